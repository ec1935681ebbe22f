/*
 * Wraps one private SharedPreferences file that keeps the player's settings and progress between
 * launches. It stores whether the acknowledgement was confirmed, the last won level, win stars,
 * user name and email, the total level count and an ads flag. A single instance is shared through
 * getInstance, and each getter and setter opens the file again from the stored application
 * Context. Setters use apply(), so later reads see the value at once while the disk write runs in
 * the background. Each getter supplies its own default for a key that was never written.
 */
package com.quabefen.puzzlejungle.database;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceManager {

    private static SharedPreferenceManager mInstance;
    /**
     * Keeps the application Context of the first Context passed to getInstance for the life of the
     * process.
     */
    private static Context mCtx;

    /**
     * Name of the preferences file. Every key below lives in this one file, so renaming it loses
     * all saved values.
     */
    static String SHARED_PREF_NAME = "spre_Puzzle_game";

    // Is Confirm
    static String IS_CONFIRM = "is_confirm";

    /**
     * Key for the int written by setLevel; getLevel returns 1 when it has never been saved.
     */
    static String LAST_WIN_LEVEL = "last_win_level";

    /**
     * Key for the star count; getWinStar returns 0 until setWinStar has been called.
     */
    static String WIN_STAR = "win_star";

    static String USER_NAME = "user_name";
    static String USER_EMAIL = "email";

    static String TOTAL_LEVEL = "total_level";

    /**
     * Key for a boolean flag that reads false until setFOR_ADS stores a value.
     */
    static String FOR_ADS = "for_ads";

    /**
     * Keeps the application Context rather than the one passed in, so an Activity handed to
     * getInstance is not held by the static field.
     */
    private SharedPreferenceManager(Context context){
        mCtx = context.getApplicationContext();
    }

    /**
     * Synchronized so two threads cannot each create an instance. Only the first call's Context is
     * used, and later arguments are ignored.
     */
    public static synchronized SharedPreferenceManager getInstance(Context context){
        if (mInstance == null){
            mInstance = new SharedPreferenceManager(context);
        }
        return mInstance;
    }

    /**
     * apply() reports no failure. Readers in this process see the new value immediately, even
     * before it reaches disk.
     */
    public void setIsConfirm(boolean isConfirm){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(IS_CONFIRM, isConfirm);
        editor.apply();
    }

    /**
     * Returns false until setIsConfirm(true) has been called, for example on a fresh install.
     */
    public boolean isConfirm(){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(IS_CONFIRM, false);
    }

    public void setLevel(int level){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(LAST_WIN_LEVEL, level);
        editor.apply();
    }

    public int getLevel(){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(LAST_WIN_LEVEL, 1);
    }

    public void setWinStar(int winStar){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(WIN_STAR, winStar);
        editor.apply();
    }

    public int getWinStar(){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(WIN_STAR, 0);
    }

    public void setUserName(String name){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(USER_NAME, name);
        editor.apply();
    }

    public String getUserName(){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(USER_NAME, "");
    }

    public void setUserEmail(String email){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(USER_EMAIL, email);
        editor.apply();
    }

    public String getUserEmail(){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(USER_EMAIL, "");
    }

    public void setTotalLevel(int totalLevel){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(TOTAL_LEVEL, totalLevel);
        editor.apply();
    }

    public int getTotalLevel(){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // Defaults to 1 when no total was saved, so callers get at least one level.
        return sharedPreferences.getInt(TOTAL_LEVEL, 1);
    }

    public void setFOR_ADS(boolean isAds){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(FOR_ADS, isAds);
        editor.apply();
    }

    public boolean getFOR_ADS(){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(FOR_ADS,false);
    }

}
