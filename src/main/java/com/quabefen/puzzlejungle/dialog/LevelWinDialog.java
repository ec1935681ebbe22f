/*
 * Shows the win popup for a finished puzzle level. It reads the coin count, current level number,
 * total level count and interstitial ad directly from the PuzzleActivity that opened it. Back
 * cannot close the popup except on the last level, where its buttons are hidden and a
 * no-more-levels message is shown. Otherwise the close button moves on to the next level and the
 * leaderboard button opens LeaderBoardActivity; each then shows the interstitial ad if one has
 * loaded.
 */
package com.quabefen.puzzlejungle.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quabefen.puzzlejungle.R;
import com.quabefen.puzzlejungle.activitys.LeaderBoardActivity;
import com.quabefen.puzzlejungle.gamecode.PuzzleActivity;

public class LevelWinDialog extends Dialog {
    Context context;
    PuzzleActivity activity;
    ImageButton closePopupBtn,btnLeaderboard;
    TextView tv_winStar,tv_noLevel,tv_LW_level_num;

    public LevelWinDialog(Context context) {
        super(context);
        this.context = context;
        // The cast throws ClassCastException unless the dialog is built with a PuzzleActivity as
        // its Context.
        activity = (PuzzleActivity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.win_popup);

        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);

        closePopupBtn = findViewById(R.id.closePopupBtn);
        btnLeaderboard = findViewById(R.id.leadeerboard);
        tv_winStar = findViewById(R.id.tv_winStar);
        tv_winStar.setText(String.valueOf(activity.coin));
        tv_noLevel = findViewById(R.id.tv_noLevel);
        tv_LW_level_num = findViewById(R.id.tv_LW_level_num);
        tv_LW_level_num.setText("LEVEL "+activity.current_level_number);

        // On the last level the dialog becomes cancelable again, because with both buttons hidden
        // Back is the only way to close it.
        if (activity.current_level_number == activity.total_level){

            tv_noLevel.setVisibility(View.VISIBLE);
            closePopupBtn.setVisibility(View.GONE);
            btnLeaderboard.setVisibility(View.GONE);
            setCancelable(true);

        }

        btnLeaderboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();

                Intent intent = new Intent(context ,LeaderBoardActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The puzzle screen is finished after the leaderboard starts, so Back from the
                // leaderboard does not return to the won level.
                activity.startActivity(intent);
                activity.finish();

                if (activity.interstitialAd.isLoaded()){
                    activity.interstitialAd.show();
                }

            }
        });

        closePopupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Guards against asking for a level past total_level. Equal values never reach
                // this point because the button is hidden then.
                if (activity.current_level_number < activity.total_level){
                    openNextLevel();
                }
            }
        });

    }

    public void openNextLevel(){

        Intent intent = new Intent(context, PuzzleActivity.class);
        // Next level number: finishing level 4 starts level 5 through the same "level_number"
        // extra the level list sends.
        intent.putExtra("level_number",activity.current_level_number+1);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);

        if (activity.interstitialAd.isLoaded()){
            activity.interstitialAd.show();
        }
    }
}
