/*
 * Robolectric tests of PuzzleActivity that open a level through its launch intent and solve the
 * dealt 3x3 sliding board by tapping grid cells along a shortest solution. They then check the
 * stored progress, the server's copy, the win dialog and its buttons. solution turns the board
 * into a nine-digit string and searches breadth-first for 123456780. It converts the path it finds
 * back into the cells to tap, and play clicks those grid children in order.
 */
package com.quabefen.puzzlejungle.gamecode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quabefen.puzzlejungle.AppTest;
import com.quabefen.puzzlejungle.R;
import com.quabefen.puzzlejungle.activitys.LeaderBoardActivity;
import com.quabefen.puzzlejungle.dialog.LevelWinDialog;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class PuzzleActivityTest extends AppTest {

    /** The puzzle as a level tile opens it. */
    private PuzzleActivity open(int level) {
        // The level travels as the int extra level_number; setup() drives the activity through
        // create, start and resume so its views and board exist before the test touches them.
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("level_number", level);
        return Robolectric.buildActivity(PuzzleActivity.class, intent).setup().get();
    }

    /** The fewest cells to tap, found by a breadth-first search over boards. */
    private static List<Integer> solution(int[] board) {
        String solved = "123456780";
        Map<String, String> cameFrom = new HashMap<>();
        ArrayDeque<String> queue = new ArrayDeque<>();
        // Arrays.toString gives text like [1, 2, 0, ...]; stripping non-digits leaves one
        // character per cell, so this works only while every tile value is a single digit.
        String start = Arrays.toString(board).replaceAll("\\D", "");
        cameFrom.put(start, null);
        queue.add(start);
        // The search stops when the solved board reaches the head of the queue. The board must be
        // solvable: an exhausted queue makes peek return null, and this call then throws
        // NullPointerException.
        while (!queue.peek().equals(solved)) {
            String current = queue.poll();
            int gap = current.indexOf('0');
            // The neighbours are the cells above and below, plus left and right only when the gap
            // is not on that edge of its row; -1 marks a side that is off the grid.
            for (int cell : new int[]{gap - 3, gap + 3, gap % 3 > 0 ? gap - 1 : -1, gap % 3 < 2 ? gap + 1 : -1}) {
                if (cell < 0 || cell > 8) continue;
                char[] next = current.toCharArray();
                // Slides the neighbouring tile into the gap, leaving the gap where the tile was.
                next[gap] = next[cell];
                next[cell] = '0';
                // Only the first parent of each board is recorded, which keeps the path in
                // breadth-first order, so it is a shortest one.
                if (!cameFrom.containsKey(String.valueOf(next))) {
                    cameFrom.put(String.valueOf(next), current);
                    queue.add(String.valueOf(next));
                }
            }
        }
        List<Integer> taps = new ArrayList<>();
        // Walks parents back from the solved board to the start, whose parent is null; a board
        // dealt already solved gives an empty list.
        for (String at = solved; cameFrom.get(at) != null; at = cameFrom.get(at)) {
            // The tapped cell is where, in the parent, the tile that filled the parent's gap sits.
            // Parent 123456708 has its gap at 7, the child has 8 there, and 8 sits at cell 8 of
            // the parent, so the tap is 8. Inserting at the front puts the taps in play order.
            taps.add(0, cameFrom.get(at).indexOf(at.charAt(cameFrom.get(at).indexOf('0'))));
        }
        return taps;
    }

    private static void play(PuzzleActivity puzzle, List<Integer> cells) {
        for (int cell : cells) {
            // The grid child index is taken as the board cell index.
            puzzle.puzzle_grid.getChildAt(cell).performClick();
        }
    }

    private static LevelWinDialog winDialog() {
        // Casts whatever dialog Robolectric saw shown last, so this is called only after a win.
        return (LevelWinDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void solvingALevelFirstTimeUnlocksTheNextAndStoresTheStars() throws Exception {
        signIn("Ann", "ann@example.com", 2, 4);
        preferences.setTotalLevel(12);
        PuzzleActivity puzzle = open(2);
        assertEquals("LEVEL 2", ((TextView) puzzle.findViewById(R.id.tv_puzzle_level)).getText().toString());
        assertFalse(puzzle.isSolved());

        // A shortest solution is no longer than the deal, so the win earns 3 stars; winning level
        // 2 moves the stored level to 3 and the star total to 7.
        play(puzzle, solution(puzzle.board));

        assertEquals(3, puzzle.coin);
        assertEquals(3, preferences.getLevel());
        assertEquals(7, preferences.getWinStar());
        // The server's level is polled rather than read once, so the check allows the upload to
        // finish after play returns; only then is its star count compared.
        waitFor(() -> {
            try {
                return "3".equals(server().makeGoogleSignin("Ann", "ann@example.com").execute().body().getLevel());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals("7", server().makeGoogleSignin("Ann", "ann@example.com").execute().body().getStar());
        assertTrue(winDialog().isShowing());
    }

    @Test
    public void winDialogOffersTheNextLevelAndTheLeaderboard() {
        preferences.setTotalLevel(12);
        PuzzleActivity puzzle = open(4);
        play(puzzle, solution(puzzle.board));
        View dialog = winDialog().getWindow().getDecorView();
        assertEquals("LEVEL 4", ((TextView) dialog.findViewById(R.id.tv_LW_level_num)).getText().toString());
        assertEquals("3", ((TextView) dialog.findViewById(R.id.tv_winStar)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_noLevel).getVisibility());

        // Closing the dialog starts the next level, 5, as a new PuzzleActivity.
        dialog.findViewById(R.id.closePopupBtn).performClick();
        Intent next = shadowOf(puzzle).getNextStartedActivity();
        assertEquals(PuzzleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5, next.getIntExtra("level_number", 0));

        // A fresh win on level 4 gives a dialog whose leaderboard button can be tried on its own.
        PuzzleActivity again = open(4);
        play(again, solution(again.board));
        winDialog().findViewById(R.id.leadeerboard).performClick();
        assertEquals(LeaderBoardActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void lastLevelsWinDialogHasNoNextLevel() {
        preferences.setTotalLevel(12);
        // Level 12 equals the total of 12 set above, so there is no next level to offer.
        PuzzleActivity puzzle = open(12);
        play(puzzle, solution(puzzle.board));
        LevelWinDialog dialog = winDialog();

        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_noLevel).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.closePopupBtn).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.leadeerboard).getVisibility());
        assertTrue(shadowOf(dialog).isCancelable());
    }

    @Test
    public void replayingAWonLevelStoresNothing() {
        // Stored progress is already past level 3, so winning it leaves the level and stars as
        // they were.
        preferences.setLevel(5);
        preferences.setWinStar(11);
        PuzzleActivity puzzle = open(3);
        play(puzzle, solution(puzzle.board));

        assertTrue(winDialog().isShowing());
        assertEquals(5, preferences.getLevel());
        assertEquals(11, preferences.getWinStar());
    }

    @Test
    public void eachLevelDealsTheSameSolvableBoard() {
        // Two activities for level 7 must deal the same board, so the deal depends only on the
        // level.
        PuzzleActivity first = open(7), second = open(7);

        assertArrayEquals(first.board, second.board);
        assertFalse(first.isSolved());
        // The deal's move count bounds the shortest solution, which keeps three stars reachable.
        assertTrue(solution(first.board).size() <= first.dealMoves);
        assertFalse(Arrays.equals(first.board, open(8).board));
    }

    @Test
    public void onlyTilesBesideTheGapSlide() {
        PuzzleActivity puzzle = open(1);
        int[] dealt = puzzle.board.clone();
        int gap = Arrays.toString(dealt).replaceAll("\\D", "").indexOf('0');

        // The gap itself, and the cell four on, which is never beside it.
        play(puzzle, Arrays.asList(gap, (gap + 4) % 9));
        assertArrayEquals(dealt, puzzle.board);
        assertEquals(0, puzzle.moves);

        // Takes the left neighbour, or the right one when the gap is in the left column; either is
        // on the gap's row.
        int beside = gap % 3 > 0 ? gap - 1 : gap + 1;
        play(puzzle, Arrays.asList(beside));
        assertEquals(0, puzzle.board[beside]);
        assertEquals(dealt[beside], puzzle.board[gap]);
        assertEquals(1, puzzle.moves);
    }

    @Test
    public void starsFallWithMovesPastTheDeal() {
        // With a deal of 10, up to 10 moves give 3 stars, 11 through 20 give 2, and 21 gives 1.
        assertEquals(3, PuzzleActivity.stars(10, 10));
        assertEquals(2, PuzzleActivity.stars(11, 10));
        assertEquals(2, PuzzleActivity.stars(20, 10));
        assertEquals(1, PuzzleActivity.stars(21, 10));
    }
}
