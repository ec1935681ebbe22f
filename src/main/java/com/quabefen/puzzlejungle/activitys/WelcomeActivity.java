/*
 * Serves as the app's start screen: it shows the welcome layout, runs Google sign-in, registers
 * the account with the game server, and then moves the player on to LevelActivity. In onCreate,
 * intilization has to run first, because it creates the preferences manager, the API interface and
 * the network receiver that later steps use. Play Now reads the name and email cached from
 * SharedPreferenceManager, and if either is empty it opens the login dialog instead. That dialog's
 * button starts the sign-in intent, whose result passes through onActivityResult,
 * handleSignInResult and updateUI. A connectivity receiver toggles a no-internet label while the
 * screen is resumed, and a tester check stores a flag that controls whether the interstitial shows
 * before the leaderboard.
 */
package com.quabefen.puzzlejungle.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.quabefen.puzzlejungle.R;
import com.quabefen.puzzlejungle.database.SharedPreferenceManager;
import com.quabefen.puzzlejungle.dialog.ConfirmAcknoledgeDialog;
import com.quabefen.puzzlejungle.model.GoogleLoginResponseModel;
import com.quabefen.puzzlejungle.model.ResponseMessageModel;
import com.quabefen.puzzlejungle.networkUtil.NetworkChangeReceiver;
import com.quabefen.puzzlejungle.retrofitclass.ClientAPI;
import com.quabefen.puzzlejungle.retrofitclass.ServerCallInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the receiver's listener interface so that NetworkChangeReceiver can call networkOn
 * and networkOff back on this activity.
 */
public class WelcomeActivity extends AppCompatActivity implements NetworkChangeReceiver.networkchangeListnerInterface {
    /**
     * A single ad instance is loaded in onCreate, reloaded after each close, and shown only from
     * gotoLeaderBoardActivit.
     */
    InterstitialAd mInterstitialAd;


    /**
     * onActivityResult compares against this code to pick out the Google sign-in result from any
     * other activity result.
     */
    int REQUEST_CODE_GOOGLE_SIGN_IN=121;
    Button btn_play_now;
    TextView tv_no_internet;
    TextView tv_welcome_score;
    GoogleSignInClient googleSignInClient;


    /**
     * The loading dialog is shown when sign-in or level navigation starts, and it is dismissed on
     * each handled outcome of the sign-in chain: cancellation, ApiException, null account, server
     * response or network failure.
     */
    Dialog loading_dialog;
    Dialog closing_dialog;
    Dialog login_dialog;

    NetworkChangeReceiver networkChangeReceiver;
    SharedPreferenceManager sharedPreferenceManager;
    ConfirmAcknoledgeDialog confirmAcknoledgeDialog;
    ConstraintLayout roo_welcome;
    ImageButton goLeader, shareNow, rateNow;
    ServerCallInterface serverCallInterface;

    /**
     * Both values start from preferences in onCreate, and an empty string means no login has been
     * stored yet; updateUI replaces them only after the server reports success.
     */
    String email, name;
    @Override
    protected void onPause() {
        super.onPause();

        // Unregistering here pairs with the registration in onResume, so the receiver only
        // delivers callbacks while the activity is in the foreground.
        unregisterReceiver(networkChangeReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver fires on general connectivity changes and also when the Wi-Fi state
        // changes.
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);

        registerReceiver(networkChangeReceiver, intentFilter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //For Full Screen
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            // On KitKat and later, the window is allowed to extend past the screen decorations
            // instead of using the title and fullscreen flags.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        setContentView(R.layout.activity_welcome);
        intilization();


        // The exit dialog cannot be cancelled, so only its two buttons close it: one just
        // dismisses it, the other also finishes the activity.
        closing_dialog = new Dialog(this);
        closing_dialog.setContentView(R.layout.close_dialoge);
        closing_dialog.setCancelable(false);
        closing_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        ImageButton close_button = closing_dialog.findViewById(R.id.close_button);
        ImageButton check_button = closing_dialog.findViewById(R.id.check_button);

        close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closing_dialog.dismiss();
            }
        });

        check_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closing_dialog.dismiss();
                finish();
            }
        });

        loading_dialog = new Dialog(this);
        loading_dialog.setContentView(R.layout.loading_popup);
        loading_dialog.setCancelable(false);
        loading_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        login_dialog = new Dialog(this);
        login_dialog.setContentView(R.layout.login_dialog);
        // Unlike the other two dialogs, this one can be cancelled, so the user can back out
        // without signing in and the loading dialog is never shown.
        login_dialog.setCancelable(true);
        login_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        Button btn_login = login_dialog.findViewById(R.id.btn_login);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The loading dialog stays up until onActivityResult, handleSignInResult or
                // updateUI dismisses it.
                loading_dialog.show();


                    if(googleSignInClient!=null)
                    {
                        // Signs out of any earlier Google session first, so the sign-in intent is
                        // started without reusing the previously chosen account.
                        googleSignInClient.signOut();
                    }

                    // googleSignInClient is assigned by manageGooglelLogin later in onCreate;
                    // clicks only arrive after onCreate returns, so it is set by the time this
                    // runs.
                    Intent intent = googleSignInClient.getSignInIntent();
                    startActivityForResult(intent, REQUEST_CODE_GOOGLE_SIGN_IN);


            }
        });



        // The acknowledgement dialog appears on every launch until isConfirm returns true, and
        // intilization has made it non-cancelable.
        if (!sharedPreferenceManager.isConfirm())
            confirmAcknoledgeDialog.show();



        name= sharedPreferenceManager.getUserName();
        email=sharedPreferenceManager.getUserEmail();



        btn_play_now.setEnabled(true);


        btn_play_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: on a fresh install both stored values are empty, so a tap opens the
                // login dialog; after a successful login updateUI fills the fields, and the next
                // tap shows loading and calls gotoLevelActivity.
                if (name.equals("") || email.equals("")) {
                    login_dialog.show();


                }
                else
                {
                    loading_dialog.show();
                    gotoLevelActivity();
                }


            }
        });


        // Mobile Ads is initialised with the app ID before the interstitial is created and its
        // first request is loaded.
        MobileAds.initialize(this, getResources().getString(R.string.appID));
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitialID));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

                // Reloading after every close means a later leaderboard visit can find isLoaded
                // true again.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });


        // Whether the leaderboard button is visible is decided once here, from the email stored at
        // launch.
        if(!email.equals(""))
        {
            goLeader.setVisibility(View.VISIBLE);
        }
        else {
            goLeader.setVisibility(View.GONE);

        }

        manageGooglelLogin();

        goLeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gotoLeaderBoardActivit();
            }
        });




        shareNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share();
            }
        });

        rateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rate();
            }
        });
        // Runs an asynchronous check of the stored email, and only when one exists; its answer is
        // written to preferences rather than returned.
        isUserTesterOrNot();


    }

    private void hideSystemUI() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                |View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }
    private void rate() {

        // Opens the app's Play Store listing through an ACTION_VIEW intent.
        Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.quabefen.puzzlejungle"));
        intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void isUserTesterOrNot() {
        if (!email.equals(""))
        {
            // Example: if the body's message is "yes", FOR_ADS is set to true and
            // gotoLeaderBoardActivit skips the interstitial; any other message, or a null body,
            // stores false. An unsuccessful response or a network failure leaves the stored value
            // unchanged.
            serverCallInterface.IsTesterOrNot(email).enqueue(new Callback<ResponseMessageModel>() {
                @Override
                public void onResponse(Call<ResponseMessageModel> call, Response<ResponseMessageModel> response) {
                    if(response.isSuccessful())
                    {
                        if (response.body()!=null) {
                            if(response.body().getMessage().equals("yes"))
                            {
                                sharedPreferenceManager.setFOR_ADS(true);
                            }
                            else
                            {
                                sharedPreferenceManager.setFOR_ADS(false);

                            }
                        }
                        else
                        {
                            sharedPreferenceManager.setFOR_ADS(false);
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseMessageModel> call, Throwable t) {

                }
            });
        }

    }

    private void gotoLeaderBoardActivit() {
        Intent intent=new Intent(WelcomeActivity.this,LeaderBoardActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // The leaderboard is started first, and the ad is shown afterwards only if one has
        // finished loading and FOR_ADS is false.
        if(mInterstitialAd!=null) {
            if (mInterstitialAd.isLoaded()) {
                if (!sharedPreferenceManager.getFOR_ADS()){
                    mInterstitialAd.show();}
            }
        }

    }

    public void share() {
        // Sends plain text through a chooser; any exception is swallowed, so a failure leaves the
        // screen unchanged.
        try
        {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            String shareBody ="\nLet me recommend you this application\n\n" + "https://play.google.com/store/apps/details?id=com.quabefen.puzzlejungle";
            i.putExtra(Intent.EXTRA_SUBJECT, "How old am I?");
            i.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(i, "choose one"));
        }catch (Exception e){}
    }

    private void manageGooglelLogin() {
        // Email is requested on top of the default sign-in, because updateUI reads
        // account.getEmail and the server call needs it.
        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        googleSignInClient = GoogleSignIn.getClient(this, googleSignInOptions);

    }


    public void gotoLevelActivity()
    {
        Intent intent = new Intent(WelcomeActivity.this, LevelActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        WelcomeActivity.this.startActivity(intent);
        // After finishing, the loading dialog is dismissed so it does not remain on screen while
        // this activity closes.
        finish();

        if (loading_dialog.isShowing())
            loading_dialog.dismiss();

    }


    @Override
    public void onBackPressed() {

        // Back does not close the screen directly; it opens the exit confirmation instead.
        closing_dialog.show();

    }

    private void intilization() {

        // These objects must exist before the rest of onCreate and before onResume registers
        // networkChangeReceiver.
        sharedPreferenceManager= SharedPreferenceManager.getInstance(this);
        confirmAcknoledgeDialog= new ConfirmAcknoledgeDialog(this);
        confirmAcknoledgeDialog.setCancelable(false);
        serverCallInterface= ClientAPI.getRetrofit().create(ServerCallInterface.class);

        btn_play_now= findViewById(R.id.btn_min_play);
        tv_no_internet= findViewById(R.id.tv_no_internet);
        networkChangeReceiver=new NetworkChangeReceiver(this);
        roo_welcome=findViewById(R.id.roo_welcome);
        goLeader=findViewById(R.id.goLeaderboard);
        shareNow=findViewById(R.id.btn_share);
        rateNow=findViewById(R.id.btn_rate);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);



        // Only an OK result for the sign-in request code reaches handleSignInResult; a
        // cancellation or any other request just dismisses the loading dialog here.
        if (requestCode == REQUEST_CODE_GOOGLE_SIGN_IN && resultCode == Activity.RESULT_OK) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

            handleSignInResult(task);

        }

        else{
            if (loading_dialog.isShowing())
                loading_dialog.dismiss();
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult rethrows a sign-in failure as ApiException, and the catch below then only
            // dismisses the loading dialog.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);


            updateUI(account);
        } catch (ApiException e) {



            if (loading_dialog != null) {
                if (loading_dialog.isShowing())
                    loading_dialog.dismiss();
            }


        }

    }

    private void updateUI(GoogleSignInAccount account) {


        if (account != null) {
            // The fields, which Play Now reads, take these only once the server accepts the login.
            String name = account.getDisplayName();
            String email = account.getEmail();

            Log.d("email", email);
            Log.d("name", "" + name);


            // Posts the Google name and email to the server; Retrofit on Android delivers this
            // callback on the main thread, so the dialog and preferences can be touched directly.
            serverCallInterface.makeGoogleSignin(name, email).enqueue(new Callback<GoogleLoginResponseModel>() {
                @Override
                public void onResponse(Call<GoogleLoginResponseModel> call, Response<GoogleLoginResponseModel> response) {
                    if (response.isSuccessful()) {
                        GoogleLoginResponseModel googleLoginResponseModel = response.body();

                        if (googleLoginResponseModel != null) {
                            if (googleLoginResponseModel.getMessage() != null) {
                                // Only "Success" stores anything and "Failed" shows a toast; any
                                // other message, or a null one, falls through to the dialog
                                // dismissal below.
                                if (googleLoginResponseModel.getMessage().equals("Success")) {

                                    //write in sharedPref
                                    sharedPreferenceManager.setUserName(name);
                                    sharedPreferenceManager.setUserEmail(email);
                                    WelcomeActivity.this.name = name;
                                    WelcomeActivity.this.email = email;

                                    Log.d("level ",googleLoginResponseModel.getLevel());
                                    // Level and stars arrive as strings and are parsed to int
                                    // here; a non-numeric value throws NumberFormatException
                                    // before the dismissal below runs.
                                    sharedPreferenceManager.setLevel(Integer.parseInt(googleLoginResponseModel.getLevel()));
                                    sharedPreferenceManager.setWinStar(Integer.parseInt(googleLoginResponseModel.getStar()));
                                    // Unlike gotoLevelActivity, this start sets no flags and does
                                    // not finish, so the welcome screen stays beneath
                                    // LevelActivity.
                                    Intent intent = new Intent(WelcomeActivity.this, LevelActivity.class);
                                    startActivity(intent);

                                } else if (googleLoginResponseModel.getMessage().equals("Failed")) {
                                    Toast.makeText(WelcomeActivity.this, "Login Failed....", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }


                    }

                    // The dialog is dismissed after any response, whether or not it was
                    // successful.
                    if (loading_dialog != null) {
                        if (loading_dialog.isShowing())
                            loading_dialog.dismiss();
                    }

                }

                @Override
                public void onFailure(Call<GoogleLoginResponseModel> call, Throwable t) {
                    if (loading_dialog != null) {
                        if (loading_dialog.isShowing())
                            loading_dialog.dismiss();
                    }
                }
            });


        } else {

            if (loading_dialog != null) {
                if (loading_dialog.isShowing())
                    loading_dialog.dismiss();
            }

        }

    }



    @Override
    public void networkOn() {

        // The receiver calls this when connectivity returns, and it hides the no-internet label.
        tv_no_internet.setVisibility(View.GONE);
    }

    @Override
    public void networkOff() {

        // The receiver calls this when connectivity is lost, and it shows the no-internet label
        // over the welcome screen.
        tv_no_internet.setVisibility(View.VISIBLE);

    }
}
