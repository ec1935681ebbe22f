/*
 * Drives the level grid against the game server, which AppTest starts with 12 levels: the fetched
 * total, each tile's lock state and the layout, taps on open and locked tiles, the toast for each
 * way the fetch fails, loading dialogs across pause and resume, and leaving by back, network loss
 * or the trophy. openGrid treats the loading dialog closing as the server's total having arrived,
 * and asserts it was shown so the wait cannot pass vacuously.
 */
package com.quabefen.puzzlejungle.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quabefen.puzzlejungle.AppTest;
import com.quabefen.puzzlejungle.R;
import com.quabefen.puzzlejungle.gamecode.PuzzleActivity;
import com.quabefen.puzzlejungle.retrofitclass.ClientAPI;

import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class LevelActivityTest extends AppTest {

    /** The grid as the welcome screen opens it, once the server's total has arrived. */
    private LevelActivity openGrid() throws Exception {
        LevelActivity activity = Robolectric.buildActivity(LevelActivity.class).setup().get();
        waitFor(() -> !activity.loading_dialog.isShowing());
        assertTrue(ShadowDialog.getShownDialogs().contains(activity.loading_dialog));
        // A last idle runs work queued by the reply before the grid is read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void gridShowsTheServersLevelsWithTheStoredOnesUnlocked() throws Exception {
        // Ten of the server's 12 levels unlocked, and 7 stars shown as coins.
        signIn("Ann", "ann@example.com", 10, 7);
        LevelActivity activity = openGrid();
        RecyclerView grid = activity.rcv_level_list;

        assertEquals(12, preferences.getTotalLevel());
        assertEquals(12, grid.getChildCount());
        assertEquals("7", activity.tv_coin.getText().toString());
        // Index 9 is level 10, the last unlocked; index 10 is level 11, the first locked.
        View tenth = grid.getChildAt(9), eleventh = grid.getChildAt(10);
        assertEquals("10", ((TextView) tenth.findViewById(R.id.tv_level_number)).getText().toString());
        assertTrue(tenth.isEnabled());
        assertEquals(View.GONE, tenth.findViewById(R.id.img_level_lock).getVisibility());
        assertFalse(eleventh.isEnabled());
        assertEquals(View.VISIBLE, eleventh.findViewById(R.id.img_level_lock).getVisibility());
        assertEquals(View.GONE, eleventh.findViewById(R.id.tv_level_number).getVisibility());
        // Four columns: the fifth tile starts the second row.
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(3).getTop());
        assertTrue(grid.getChildAt(4).getTop() > grid.getChildAt(3).getTop());
        // Level 10 of 12 is scrolled to.
        assertTrue(grid.getScrollY() > 0);
        assertEquals(tenth.getTop(), grid.getScrollY());
    }

    @Test
    public void unlockedTileOpensItsPuzzleAndLockedTileNothing() throws Exception {
        // Only levels 1 and 2 open: index 1 is level 2, index 2 is level 3.
        signIn("Ann", "ann@example.com", 2, 0);
        LevelActivity activity = openGrid();

        // tap sends real touch events, which the disabled locked tile ignores, so nothing starts.
        tap(activity.rcv_level_list.getChildAt(2));
        assertNull(shadowOf(activity).getNextStartedActivity());

        tap(activity.rcv_level_list.getChildAt(1));
        Intent puzzle = shadowOf(activity).getNextStartedActivity();
        assertEquals(PuzzleActivity.class.getName(), puzzle.getComponent().getClassName());
        // The level number travels as the level_number extra that PuzzleActivity reads.
        assertEquals(2, puzzle.getIntExtra("level_number", 0));
    }

    @Test
    public void gridToastsWhenTheTotalCannotBeHad() throws Exception {
        // A server holding no total leads to the null-total toast.
        startServer(null);
        LevelActivity activity = Robolectric.buildActivity(LevelActivity.class).setup().get();
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("total level is null", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.loading_dialog.isShowing());

        // Under the /missing/ prefix the server is reached but the call is refused, which the grid
        // toasts as response Failed.
        System.setProperty(ClientAPI.SERVER_URL_PROPERTY, "http://localhost:" + gameServer.getPort() + "/missing/");
        LevelActivity refused = Robolectric.buildActivity(LevelActivity.class).setup().get();
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("response Failed", ShadowToast.getTextOfLatestToast());
        assertFalse(refused.loading_dialog.isShowing());

        // With the server stopped the call fails outright, and that toast text differs from
        // response Failed. Toast counts are cumulative across the three opens.
        gameServer.stop();
        LevelActivity unreachable = Robolectric.buildActivity(LevelActivity.class).setup().get();
        waitFor(() -> ShadowToast.shownToastCount() == 3);
        assertNotEquals("response Failed", ShadowToast.getTextOfLatestToast());
        assertFalse(unreachable.loading_dialog.isShowing());
    }

    @Test
    public void pausingWhileLoadingLeavesNoDialogShowing() throws Exception {
        // A server that takes the requests and never answers them, so each dialog waits.
        ServerSocket silent = new ServerSocket(0);
        System.setProperty(ClientAPI.SERVER_URL_PROPERTY, "http://localhost:" + silent.getLocalPort() + "/");
        ActivityController<LevelActivity> controller = Robolectric.buildActivity(LevelActivity.class).setup();
        // Pausing and resuming mid-load must leave one loading dialog on screen, not one per
        // attempt.
        controller.pause().resume();
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
        // Destroying the activity must dismiss whatever dialog is still up.
        controller.pause().stop().destroy();
        assertEquals(0, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
        // Closing it fails both waiting calls before the next test starts.
        silent.close();
        // Waits for both failures to report so no call is pending when the test ends.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
    }

    @Test
    public void backAndNetworkLossReturnToWelcomeAndTrophyOpensLeaderboard() throws Exception {
        LevelActivity activity = openGrid();
        activity.lay_trophy.performClick();
        assertEquals(LeaderBoardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Without the tester flag the trophy also tries the interstitial, logged once under
        // InterstitialAd.
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());

        // With FOR_ADS set the leaderboard still opens but no ad is tried, so the count stays 1.
        preferences.setFOR_ADS(true);
        activity.lay_trophy.performClick();
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());

        activity.onBackPressed();
        assertEquals(WelcomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        LevelActivity offline = openGrid();
        // No active network plus a connectivity broadcast drives networkOff, which sends the grid
        // back to the welcome screen.
        shadowOf(offline.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        WelcomeActivityTest.broadcastConnectivity(offline);
        assertEquals(WelcomeActivity.class.getName(), shadowOf(offline).getNextStartedActivity().getComponent().getClassName());
        assertTrue(offline.isFinishing());
    }
}
