/*
 * Turns each broadcast it receives into one of two listener calls, so the screen holding the
 * listener can react to gaining or losing a network. It registers nothing itself; whoever creates
 * it must register it to receive broadcasts.
 */
package com.quabefen.puzzlejungle.networkUtil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells its listener on every connectivity broadcast whether a network is connected.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    networkchangeListnerInterface listener;

    public NetworkChangeReceiver(networkchangeListnerInterface listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null, which counts as off, as does a network not yet connected.
        if (networkInfo != null && networkInfo.isConnected()) {
            listener.networkOn();
        } else {
            listener.networkOff();
        }
    }

    public interface networkchangeListnerInterface {
        void networkOn();

        void networkOff();
    }
}
