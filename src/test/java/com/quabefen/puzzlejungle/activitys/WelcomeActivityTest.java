/*
 * Exercises the welcome screen against the game server: the one-time acknowledgement, Google
 * sign-in through the login and loading dialogs, the server refusing a sign-in, testers skipping
 * interstitials, when the leaderboard button shows, the share and rate intents, the close
 * confirmation and the no-internet text. Sign-in results are injected with receiveResult carrying
 * name and email extras, and server replies are awaited with waitFor. broadcastConnectivity is
 * shared with LevelActivityTest for simulating network loss.
 */
package com.quabefen.puzzlejungle.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.quabefen.puzzlejungle.AppTest;
import com.quabefen.puzzlejungle.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class WelcomeActivityTest extends AppTest {

    /**
     * The store page that both share and rate point to.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.quabefen.puzzlejungle";

    private WelcomeActivity launch() {
        return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    }

    @Test
    public void firstLaunchAsksForAcknowledgementOnce() {
        WelcomeActivity activity = launch();
        assertTrue(activity.confirmAcknoledgeDialog.isShowing());
        // Not cancelable, so back cannot dismiss it unacknowledged.
        assertFalse(shadowOf(activity.confirmAcknoledgeDialog).isCancelable());

        activity.confirmAcknoledgeDialog.findViewById(R.id.btn_confirm_ack).performClick();

        assertFalse(activity.confirmAcknoledgeDialog.isShowing());
        // A second launch reads the stored acknowledgement and keeps the dialog closed.
        assertFalse(launch().confirmAcknoledgeDialog.isShowing());
    }

    @Test
    public void signInRestoresTheServersProgressAndOpensTheLevelGrid() throws Exception {
        // The server holds Ann's progress, but clearing name and email leaves the device signed
        // out, so Play Now must ask to log in.
        signIn("Ann", "ann@example.com", 4, 9);
        preferences.setUserName("");
        preferences.setUserEmail("");
        WelcomeActivity activity = launch();

        activity.btn_play_now.performClick();
        assertTrue(activity.login_dialog.isShowing());
        activity.login_dialog.findViewById(R.id.btn_login).performClick();
        // The loading dialog stays up while the sign-in screen runs and the server answers.
        assertTrue(activity.loading_dialog.isShowing());
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        // The request code lets the activity tell the sign-in result apart from others.
        assertEquals(activity.REQUEST_CODE_GOOGLE_SIGN_IN, signIn.requestCode);

        // The sign-in result carries plain name and email extras.
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK,
                new Intent().putExtra("name", "Ann").putExtra("email", "ann@example.com"));
        waitFor(() -> !activity.loading_dialog.isShowing());

        // Name and email were cleared, so these come from the completed sign-in.
        assertEquals("Ann", preferences.getUserName());
        assertEquals("ann@example.com", preferences.getUserEmail());
        assertEquals(4, preferences.getLevel());
        assertEquals(9, preferences.getWinStar());
        // A successful sign-in goes straight to the level grid.
        assertEquals(LevelActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedOrCancelledSignInOnlyEndsTheWait() {
        WelcomeActivity activity = launch();
        activity.login_dialog.findViewById(R.id.btn_login).performClick();
        Intent signIn = shadowOf(activity).getNextStartedActivity();

        // A cancelled sign-in just closes the loading dialog.
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        assertFalse(activity.loading_dialog.isShowing());

        // Shown again so the second case, OK with no extras, is seen to close it too and start
        // nothing.
        activity.loading_dialog.show();
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, new Intent());
        assertFalse(activity.loading_dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void serverRefusingTheSignInToastsLoginFailed() throws Exception {
        WelcomeActivity activity = launch();
        activity.login_dialog.findViewById(R.id.btn_login).performClick();
        Intent signIn = shadowOf(activity).getNextStartedActivity();

        // An account without a display name, which the server refuses.
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK,
                new Intent().putExtra("email", "ann@example.com"));
        waitFor(() -> !activity.loading_dialog.isShowing());

        // Nothing is stored, so the player remains signed out.
        assertEquals("Login Failed....", ShadowToast.getTextOfLatestToast());
        assertEquals("", preferences.getUserEmail());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Play Now still asks to log in.
        activity.btn_play_now.performClick();
        assertTrue(activity.login_dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void playNowWhenSignedInOpensTheLevelGrid() throws Exception {
        // A stored email lets Play Now skip the login dialog.
        signIn("Ann", "ann@example.com", 1, 0);
        WelcomeActivity activity = launch();

        activity.btn_play_now.performClick();

        assertEquals(LevelActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The welcome screen finishes behind the grid.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void testersSeeNoInterstitial() throws Exception {
        // TESTER is on the server's tester list, and the check answers asynchronously, hence the
        // wait for FOR_ADS.
        signIn("Tess", TESTER, 1, 0);
        WelcomeActivity tester = launch();
        waitFor(() -> preferences.getFOR_ADS());
        tester.goLeader.performClick();
        assertEquals(LeaderBoardActivity.class.getName(), shadowOf(tester).getNextStartedActivity().getComponent().getClassName());
        // Testers get no interstitial attempt, so no InterstitialAd log.
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());

        signIn("Ann", "ann@example.com", 1, 0);
        WelcomeActivity player = launch();
        // A non-tester's launch clears the flag, and the same click then tries one interstitial.
        waitFor(() -> !preferences.getFOR_ADS());
        player.goLeader.performClick();
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
    }

    @Test
    public void leaderboardButtonShowsOnlyWithAStoredEmail() throws Exception {
        // Fresh preferences hold no email, so the button is hidden.
        assertEquals(View.GONE, launch().goLeader.getVisibility());

        signIn("Ann", "ann@example.com", 1, 0);
        assertEquals(View.VISIBLE, launch().goLeader.getVisibility());
    }

    @Test
    public void shareOffersTheStoreLinkAsText() {
        WelcomeActivity activity = launch();
        activity.shareNow.performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The text is offered through a chooser wrapping an ACTION_SEND.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(STORE_PAGE));
    }

    @Test
    public void rateOpensTheStorePage() {
        WelcomeActivity activity = launch();
        activity.rateNow.performClick();

        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(STORE_PAGE, view.getDataString());
    }

    @Test
    public void backAsksBeforeClosing() {
        WelcomeActivity activity = launch();
        // The first back only asks; it does not finish.
        activity.onBackPressed();
        assertTrue(activity.closing_dialog.isShowing());

        // close_button dismisses and keeps the screen; check_button finishes it.
        activity.closing_dialog.findViewById(R.id.close_button).performClick();
        assertFalse(activity.closing_dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        activity.closing_dialog.findViewById(R.id.check_button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void connectivityBroadcastsShowAndHideTheNoInternetText() {
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity activity = controller.get();
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        // Kept to restore the connected state later.
        NetworkInfo online = connectivity.getActiveNetworkInfo();

        shadowOf(connectivity).setActiveNetworkInfo(null);
        broadcastConnectivity(activity);
        assertEquals(View.VISIBLE, activity.tv_no_internet.getVisibility());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        broadcastConnectivity(activity);
        assertEquals(View.GONE, activity.tv_no_internet.getVisibility());

        // Once paused, a lost network no longer shows the text, so the screen stops reacting to
        // broadcasts while paused.
        controller.pause();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        broadcastConnectivity(activity);
        assertEquals(View.GONE, activity.tv_no_internet.getVisibility());
    }

    static void broadcastConnectivity(Activity activity) {
        // Idling the main looper delivers the broadcast to registered receivers before the caller
        // asserts.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
