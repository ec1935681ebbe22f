/*
 * Shows the game's levels as a four-column grid. The number of levels comes from the server, and
 * the last won level comes from shared preferences. Setup is split across the lifecycle. onCreate
 * binds the views and prepares an interstitial ad and the trophy button. Each onResume registers a
 * network receiver, shows a loading dialog, refreshes the star count and the last won level, and
 * then asks the server for the total. The server's callback builds the grid from the totalLevel
 * and lastWinLevel fields. onPause undoes the receiver and the dialog. Pressing Back or losing the
 * network sends the user to WelcomeActivity.
 */
package com.quabefen.puzzlejungle.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.quabefen.puzzlejungle.R;
import com.quabefen.puzzlejungle.adapter.LevelListAdapter;
import com.quabefen.puzzlejungle.database.SharedPreferenceManager;
import com.quabefen.puzzlejungle.model.GetTotalLevelResponseModel;
import com.quabefen.puzzlejungle.networkUtil.NetworkChangeReceiver;
import com.quabefen.puzzlejungle.retrofitclass.ClientAPI;
import com.quabefen.puzzlejungle.retrofitclass.ServerCallInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LevelActivity extends AppCompatActivity implements NetworkChangeReceiver.networkchangeListnerInterface {

    RecyclerView rcv_level_list;
    RecyclerView.LayoutManager layoutManager;
    LevelListAdapter levelListAdapter;
    ImageButton lay_trophy;
    TextView tv_coin, tv_level_number_play;
    InterstitialAd interstitialAd;


    int totalLevel = 0, lastWinLevel = 1;
    ServerCallInterface serverCallInterface;
    SharedPreferenceManager sharedPreferenceManager;
    Dialog loading_dialog;

    NetworkChangeReceiver networkChangeReceiver;


    @Override
    protected void onPause() {
        super.onPause();
        // This pairs with the registration in onResume. Android throws IllegalArgumentException
        // when a receiver that is not registered is unregistered, so the two calls must stay
        // balanced.
        unregisterReceiver(networkChangeReceiver);
        // onResume shows a new loading dialog, and a finishing screen leaves none behind.
        loading_dialog.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is given this activity as its listener, so connectivity and Wi-Fi state
        // broadcasts come back here as networkOff or networkOn.
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        registerReceiver(networkChangeReceiver, intentFilter);

        // The dialog cannot be cancelled by the user. It is dismissed when the server's answer
        // arrives or when the screen pauses.
        loading_dialog = new Dialog(this);
        loading_dialog.setContentView(R.layout.loading_popup);
        loading_dialog.setCancelable(false);
        loading_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        loading_dialog.show();

        // These values are re-read on every resume, so returning from a level shows the updated
        // stars and progress.
        tv_coin.setText("" + sharedPreferenceManager.getWinStar());
        // This must be read before the request is queued, because the callback passes lastWinLevel
        // to the adapter and uses it to pick the scroll position.
        lastWinLevel = sharedPreferenceManager.getLevel();
        getTotalLevelandSetAdapter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Hide the status bar.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_level);

        intilization();

        // The first ad is requested once, at creation. After an ad opens, onAdOpened requests the
        // next one, so a later trip to the leaderboard can find a loaded ad.
        MobileAds.initialize(this,
                getResources().getString(R.string.appID));
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitialID));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        lay_trophy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoLeaderboardActivity();
            }
        });

    }


    /**
     * Every path through the callback, whether success, null total, unsuccessful response or
     * failure, dismisses the loading dialog. The toasts tell the three error cases apart.
     */
    private void getTotalLevelandSetAdapter() {
        serverCallInterface.getTotalLevelFromServer().enqueue(new Callback<GetTotalLevelResponseModel>() {
            @Override
            public void onResponse(Call<GetTotalLevelResponseModel> call, Response<GetTotalLevelResponseModel> response) {

                if (response.isSuccessful()) {
                    if (response.body().getTotalLevel() != null) {
                        loading_dialog.dismiss();
                        // The total arrives as a string. It is parsed here and also saved to
                        // preferences.
                        totalLevel = Integer.parseInt(response.body().getTotalLevel());
                        sharedPreferenceManager.setTotalLevel(totalLevel);


                        levelListAdapter = new LevelListAdapter(LevelActivity.this, totalLevel, lastWinLevel);
                        rcv_level_list.setAdapter(levelListAdapter);
                        // Positions start at zero, so level n sits at position n-1. With
                        // lastWinLevel 5 of 20, the grid scrolls to position 4, the fifth cell.
                        // With 20 of 20, or a value of 0 or less, it scrolls to the last cell,
                        // position 19.
                        if (lastWinLevel < totalLevel && lastWinLevel > 0) {
                            rcv_level_list.scrollToPosition(lastWinLevel - 1);
                        }else{
                            rcv_level_list.scrollToPosition(totalLevel-1);
                        }


                    } else {
                        loading_dialog.dismiss();
                        Toast.makeText(LevelActivity.this, "total level is null", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    loading_dialog.dismiss();
                    Toast.makeText(LevelActivity.this, "response Failed", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<GetTotalLevelResponseModel> call, Throwable t) {
                loading_dialog.dismiss();

                Toast.makeText(LevelActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });
    }

    private void intilization() {
        rcv_level_list = findViewById(R.id.rcv_level_list);
        // Four levels per row.
        layoutManager = new GridLayoutManager(this, 4);
        rcv_level_list.setLayoutManager(layoutManager);
        lay_trophy = findViewById(R.id.lay_trophy);
        tv_coin = findViewById(R.id.coin);
        sharedPreferenceManager = SharedPreferenceManager.getInstance(this);
        serverCallInterface = ClientAPI.getRetrofit().create(ServerCallInterface.class);
        networkChangeReceiver = new NetworkChangeReceiver(this);

    }

    private void gotoWelcomeActivity() {
        Intent intent = new Intent(this, WelcomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Unlike the other navigation methods, this does not call finish(). The interstitial is shown
     * only when one has finished loading and getFOR_ADS() returns false.
     */
    private void gotoLeaderboardActivity() {
        Intent intent = new Intent(this, LeaderBoardActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        if (interstitialAd.isLoaded()) {
            if (sharedPreferenceManager.getFOR_ADS() == false) {
                interstitialAd.show();
            }
        }
    }

    /**
     * Back always leads to WelcomeActivity and finishes this screen, instead of the default back
     * behaviour.
     */
    @Override
    public void onBackPressed() {
        gotoWelcomeActivity();
    }

    /**
     * Called by NetworkChangeReceiver when it reports that the connection is gone. The user is
     * sent back to the welcome screen. networkOn takes no action.
     */
    @Override
    public void networkOff() {
        gotoWelcomeActivity();
    }

    @Override
    public void networkOn() {

    }
}
