// Stand-in for the ad SDK's manager (com.inappertising.ads.SDKManager): no ads are fetched or shown.
// It logs each call under the tag "SDKManager"; a preload reports "loaded" to the listener and a show
// reports "shown" then "dismissed", each posted to the main thread as the SDK's callbacks would be.
package com.inappertising.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.inappertising.ads.ad.models.Ad;

/**
 * Preload and show read the stored listener when they are called, so a listener set later does not
 * receive callbacks already posted, and with no listener set they only log.
 */
public class SDKManager
{
    private static final String TAG = "SDKManager";

    private static Video.VideoAdListener videoListener;
    private static Interstitial.InterstitialListener interstitialListener;

    private static void report(Runnable callback)
    {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    public static void createVideoAd(Activity activity)
    {
        Log.d(TAG, "createVideoAd");
    }

    public static void setVideoListener(Video.VideoAdListener listener)
    {
        videoListener = listener;
    }

    public static void preloadVideoAd()
    {
        Log.d(TAG, "preloadVideoAd");
        final Video.VideoAdListener listener = videoListener;
        if (listener != null)
            report(listener::onAdLoaded);
    }

    public static void showVideoAd()
    {
        Log.d(TAG, "showVideoAd");
        final Video.VideoAdListener listener = videoListener;
        if (listener != null)
            report(() -> {
                listener.onAdShowed();
                listener.onDismiss();
            });
    }

    public static void destroyVideoAd()
    {
        Log.d(TAG, "destroyVideoAd");
    }

    public static void destroyRewardedVideoAd()
    {
        Log.d(TAG, "destroyRewardedVideoAd");
    }

    public static void createInterstitialAd(Activity activity)
    {
        Log.d(TAG, "createInterstitialAd");
    }

    public static void setInterstitialListener(Interstitial.InterstitialListener listener)
    {
        interstitialListener = listener;
    }

    public static void preloadInterstitialAd()
    {
        Log.d(TAG, "preloadInterstitialAd");
        final Interstitial.InterstitialListener listener = interstitialListener;
        if (listener != null)
            report(() -> listener.onAdReady(new Ad()));
    }

    public static void showInterstitialAd()
    {
        Log.d(TAG, "showInterstitialAd");
        final Interstitial.InterstitialListener listener = interstitialListener;
        if (listener != null)
            report(() -> {
                Ad ad = new Ad();
                listener.onAdShow(ad);
                listener.onDismiss(ad);
            });
    }

    public static void destroyInterstitialAd()
    {
        Log.d(TAG, "destroyInterstitialAd");
    }
}
