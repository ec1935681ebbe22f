package com.google.android.gms.ads;

/** Stand-in for the ad service's listener: every event does nothing unless overridden. */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
