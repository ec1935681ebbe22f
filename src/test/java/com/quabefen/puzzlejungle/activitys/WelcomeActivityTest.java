package com.quabefen.puzzlejungle.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.quabefen.puzzlejungle.AppTest;
import com.quabefen.puzzlejungle.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class WelcomeActivityTest extends AppTest {

    private WelcomeActivity launch() {
        return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    }

    @Test
    public void firstLaunchAsksForAcknowledgementOnce() {
        WelcomeActivity activity = launch();
        assertTrue(activity.confirmAcknoledgeDialog.isShowing());
        assertFalse(shadowOf(activity.confirmAcknoledgeDialog).isCancelable());

        activity.confirmAcknoledgeDialog.findViewById(R.id.btn_confirm_ack).performClick();

        assertFalse(activity.confirmAcknoledgeDialog.isShowing());
        assertFalse(launch().confirmAcknoledgeDialog.isShowing());
    }

    @Test
    public void signInRestoresTheServersProgressAndOpensTheLevelGrid() throws Exception {
        signIn("Ann", "ann@example.com", 4, 9);
        preferences.setUserName("");
        preferences.setUserEmail("");
        WelcomeActivity activity = launch();

        activity.btn_play_now.performClick();
        assertTrue(activity.login_dialog.isShowing());
        activity.login_dialog.findViewById(R.id.btn_login).performClick();
        assertTrue(activity.loading_dialog.isShowing());
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(activity.REQUEST_CODE_GOOGLE_SIGN_IN, signIn.requestCode);

        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK,
                new Intent().putExtra("name", "Ann").putExtra("email", "ann@example.com"));
        waitFor(() -> !activity.loading_dialog.isShowing());

        assertEquals("Ann", preferences.getUserName());
        assertEquals("ann@example.com", preferences.getUserEmail());
        assertEquals(4, preferences.getLevel());
        assertEquals(9, preferences.getWinStar());
        assertEquals(LevelActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
