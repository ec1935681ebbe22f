/*
 * Plays one level of a 3x3 sliding puzzle. onCreate reads the level number from the intent, starts
 * an interstitial ad loading, deals the board, and adds nine buttons whose clicks go to slide. The
 * board array is the shared state: move writes it, the other helpers read it, and showBoard copies
 * it into the buttons by child index. A solving slide calls win, which scores stars and opens
 * LevelWinDialog.
 */
package com.quabefen.puzzlejungle.gamecode;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.quabefen.puzzlejungle.R;
import com.quabefen.puzzlejungle.database.SharedPreferenceManager;
import com.quabefen.puzzlejungle.dialog.LevelWinDialog;
import com.quabefen.puzzlejungle.model.ResponseMessageModel;
import com.quabefen.puzzlejungle.retrofitclass.ClientAPI;
import com.quabefen.puzzlejungle.retrofitclass.ServerCallInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One level: a 3x3 sliding-tile puzzle of tiles 1 to 8 and a gap. Each level deals the same board
 * every time, level_number x 5 random slides away from the solved board.
 */
public class PuzzleActivity extends AppCompatActivity {

    // LevelWinDialog reads these four.
    public int current_level_number, total_level, coin;
    public InterstitialAd interstitialAd;

    SharedPreferenceManager sharedPreferenceManager;
    ServerCallInterface serverCallInterface;
    GridLayout puzzle_grid;

    /**
     * The tile in each cell, row by row; 0 is the gap. Solved reads 1 to 8 with the gap last.
     */
    int[] board = {1, 2, 3, 4, 5, 6, 7, 8, 0};
    /**
     * moves counts accepted slides; dealMoves, set by deal, is the par that stars compares it
     * with.
     */
    int moves, dealMoves;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puzzle);

        sharedPreferenceManager = SharedPreferenceManager.getInstance(this);
        serverCallInterface = ClientAPI.getRetrofit().create(ServerCallInterface.class);
        // Defaults to 1 when the extra is missing; deal seeds its Random with it, so it must be
        // set first.
        current_level_number = getIntent().getIntExtra("level_number", 1);
        total_level = sharedPreferenceManager.getTotalLevel();
        ((TextView) findViewById(R.id.tv_puzzle_level)).setText("LEVEL " + current_level_number);

        MobileAds.initialize(this, getResources().getString(R.string.appID));
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitialID));
        interstitialAd.loadAd(new AdRequest.Builder().build());

        deal();
        puzzle_grid = findViewById(R.id.puzzle_grid);
        // Buttons go in cell order, so child i of the grid stands for cell i, as showBoard
        // expects.
        for (int cell = 0; cell < board.length; cell++) {
            final int tappedCell = cell;
            Button tile = new Button(this);
            tile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    slide(tappedCell);
                }
            });
            puzzle_grid.addView(tile);
        }
        showBoard();
    }

    /**
     * Random slides seeded by the level number, never undoing the slide just made; dealt again
     * while it ends solved.
     */
    void deal() {
        dealMoves = current_level_number * 5;
        Random random = new Random(current_level_number);
        do {
            // -1 matches no cell, so the first slide may go any way; Integer.valueOf makes remove
            // drop a value rather than an index.
            int undoCell = -1;
            for (int n = 0; n < dealMoves; n++) {
                List<Integer> cells = cellsBesideGap();
                cells.remove(Integer.valueOf(undoCell));
                // Taken before the move, so next round strikes the moved tile's cell and that tile
                // cannot slide straight back; the gap has at least two neighbours, so one always
                // remains to pick.
                undoCell = gap();
                move(cells.get(random.nextInt(cells.size())));
            }
        } while (isSolved());
    }

    /**
     * A tap on a tile beside the gap slides it there; any other tap does nothing.
     */
    void slide(int cell) {
        // Once solved, slide ignores taps, so win runs once; the gap's own cell and far tiles fail
        // the contains test.
        if (isSolved() || !cellsBesideGap().contains(cell)) {
            return;
        }
        move(cell);
        moves++;
        showBoard();
        if (isSolved()) {
            win();
        }
    }

    void win() {
        coin = stars(moves, dealMoves);
        // Only a level's first win unlocks the next one and adds its stars.
        if (current_level_number == sharedPreferenceManager.getLevel()) {
            // Replaying level 2 with level 4 unlocked stores nothing but still shows the dialog.
            sharedPreferenceManager.setLevel(current_level_number + 1);
            sharedPreferenceManager.setWinStar(sharedPreferenceManager.getWinStar() + coin);
            // Sends the values just stored; the reply is not read.
            serverCallInterface.updateLevelAndStar(sharedPreferenceManager.getUserEmail(),
                    sharedPreferenceManager.getLevel(), sharedPreferenceManager.getWinStar())
                    .enqueue(new Callback<ResponseMessageModel>() {
                        @Override
                        public void onResponse(Call<ResponseMessageModel> call, Response<ResponseMessageModel> response) {
                        }

                        @Override
                        public void onFailure(Call<ResponseMessageModel> call, Throwable t) {
                        }
                    });
        }
        new LevelWinDialog(this).show();
    }

    /**
     * 3 stars in no more moves than the deal made, 2 within twice that, else 1.
     */
    static int stars(int moves, int dealMoves) {
        // With dealMoves 10: 10 moves give 3 stars, 20 give 2, 21 give 1.
        if (moves <= dealMoves) {
            return 3;
        }
        return moves <= 2 * dealMoves ? 2 : 1;
    }

    private void move(int cell) {
        // gap() is found before the write, while one 0 remains; writing the 0 first would leave
        // two. Callers pass a cell beside the gap.
        board[gap()] = board[cell];
        board[cell] = 0;
    }

    private int gap() {
        int cell = 0;
        while (board[cell] != 0) {
            cell++;
        }
        return cell;
    }

    private List<Integer> cellsBesideGap() {
        int gap = gap();
        List<Integer> cells = new ArrayList<>();
        // ±3 moves a row; ±1 stays within the row, checked by gap % 3. Gap 4 gives 1, 7, 3, 5; gap
        // 8 gives 5, 7.
        if (gap >= 3) cells.add(gap - 3);
        if (gap < 6) cells.add(gap + 3);
        if (gap % 3 > 0) cells.add(gap - 1);
        if (gap % 3 < 2) cells.add(gap + 1);
        return cells;
    }

    boolean isSolved() {
        for (int cell = 0; cell < board.length; cell++) {
            // Cell 0 must hold 1, cell 7 hold 8, and cell 8 hold 0.
            if (board[cell] != (cell + 1) % board.length) {
                return false;
            }
        }
        return true;
    }

    private void showBoard() {
        for (int cell = 0; cell < board.length; cell++) {
            Button tile = (Button) puzzle_grid.getChildAt(cell);
            tile.setText(String.valueOf(board[cell]));
            // INVISIBLE, unlike GONE, keeps the gap's slot so the other tiles hold their cells.
            tile.setVisibility(board[cell] == 0 ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
