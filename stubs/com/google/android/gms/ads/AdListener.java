/* Stand-in for the ad SDK's AdListener (no ad service is reached): callbacks that do nothing unless overridden. */
package com.google.android.gms.ads;

/**
 * Concrete here, unlike the ad SDK's abstract AdListener.
 */
public class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
