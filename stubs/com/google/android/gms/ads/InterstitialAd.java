/* Stand-in for the ad SDK's InterstitialAd (no ad service is reached): a load reports onAdLoaded on the
 * main looper, and show() puts up a plain dialog naming the ad unit id whose dismissal calls onAdClosed(). */
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener adListener = new AdListener();
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The request is ignored, loading always succeeds and onAdFailedToLoad is never called,
     * whereas a load in the SDK can fail.
     */
    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                adListener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Shows even when the ad is not loaded, whereas the SDK shows nothing in that case.
     */
    public void show() {
        new AlertDialog.Builder(context)
                .setMessage("Ad: " + adUnitId)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        adListener.onAdClosed();
                    }
                })
                .show();
    }
}
