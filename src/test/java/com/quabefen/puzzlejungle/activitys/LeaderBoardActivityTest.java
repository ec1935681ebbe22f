/*
 * Checks the leaderboard screen against players seeded on the game server: row order and
 * numbering, medal backgrounds for the top three, the highlighted own row, the own-rank panel, and
 * leaving by the image button or the up button. open waits until the list has laid out the
 * expected rows, since they arrive by a server call.
 */
package com.quabefen.puzzlejungle.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quabefen.puzzlejungle.AppTest;
import com.quabefen.puzzlejungle.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

public class LeaderBoardActivityTest extends AppTest {

    private LeaderBoardActivity open(int rows) throws Exception {
        LeaderBoardActivity activity = Robolectric.buildActivity(LeaderBoardActivity.class).setup().get();
        waitFor(() -> activity.rcv_leaderboard.getChildCount() == rows);
        return activity;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void leaderboardRanksTheServersPlayersAndShowsOwnRow() throws Exception {
        // Seeded out of star order so the ranking must come from stars; Bob signs in last and is
        // the device's player, third after 12 and 9 stars.
        signIn("Dan", "dan@example.com", 2, 1);
        signIn("Ann", "ann@example.com", 5, 9);
        signIn("Cat", "cat@example.com", 6, 12);
        signIn("Eve", "eve@example.com", 3, 4);
        signIn("Bob", "bob@example.com", 4, 6);
        LeaderBoardActivity activity = open(5);
        waitFor(() -> activity.tv_self_position.getText().toString().equals("3"));

        int[] medals = {R.drawable.gold_leaderboard_rank, R.drawable.silver_leaderboard_rank,
                R.drawable.braonch_leaderboard_rank, R.drawable.leaderboard_rank, R.drawable.leaderboard_rank};
        String[] names = {"Cat", "Ann", "Bob", "Eve", "Dan"};
        String[] stars = {"12", "9", "6", "4", "1"};
        for (int i = 0; i < 5; i++) {
            View row = activity.rcv_leaderboard.getChildAt(i);
            assertEquals(String.valueOf(i + 1), text(row, R.id.number_leader));
            assertEquals(names[i], text(row, R.id.tv_name_leader));
            assertEquals(stars[i], text(row, R.id.tv_trophy_leader));
            assertEquals(medals[i], shadowOf(row.findViewById(R.id.number_leader).getBackground()).getCreatedFromResId());
            // Only the third row, Bob's own, has white name text.
            assertEquals(i == 2 ? Color.WHITE : Color.BLACK, ((TextView) row.findViewById(R.id.tv_name_leader)).getCurrentTextColor());
        }
        assertEquals("Bob", activity.tv_name_self.getText().toString());
        assertEquals("6", activity.tv_self_star.getText().toString());

        // The image button opens the level grid and closes this screen.
        activity.imageButton.performClick();
        assertEquals(LevelActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unknownPlayerKeepsTheLaidOutRankAndUpGoesBack() throws Exception {
        signIn("Ann", "ann@example.com", 5, 9);
        // An email the server does not rank.
        preferences.setUserEmail("nobody@example.com");
        LeaderBoardActivity activity = open(1);
        String laidOut = activity.tv_self_position.getText().toString();
        // Gives the self-rank reply time to arrive and run; it must leave the laid-out text
        // unchanged.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(laidOut, activity.tv_self_position.getText().toString());

        // The home item is handled and finishes the screen.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(activity.isFinishing());
    }
}
