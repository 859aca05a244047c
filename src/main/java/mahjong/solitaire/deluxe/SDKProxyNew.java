/*
 * Static bridge between the Unity player and an ad SDK: it preloads and shows video and
 * interstitial ads, sends tracking and payment events, and places a bottom banner and a rotated
 * side banner over the current activity. INIT registers listeners whose callbacks only update the
 * static videoState and interstitialState codes and report a finished video to Unity. The preload
 * and show methods read those codes inside runnables posted to the UI thread. Banner methods keep
 * their created and visible flags in static fields and find their views again by fixed ids. Size
 * helpers turn screen metrics into dp to size the side banner.
 */
package mahjong.solitaire.deluxe;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.inappertising.ads.Interstitial;
import com.inappertising.ads.SDKManager;
import com.inappertising.ads.Video;
import com.inappertising.ads.ad.AdParametersBuilder;
import com.inappertising.ads.ad.AdSize;
import com.inappertising.ads.ad.models.Ad;
import com.inappertising.ads.tracking.ModernTracker;
import com.inappertising.ads.views.BannerView;
import com.unity3d.player.UnityPlayer;

public class SDKProxyNew {

    /**
     * Fixed view ids let later calls find the host layout and banners with findViewById; they must
     * not match any other view id in the activity.
     */
    private static final int SIDE_LAYOUT_ID = 974124142;
    private static final int BANNER_ID = 19827419;
    private static final int SIDE_BANNER_ID = 841245421;

    public static void finish()
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
        public void run() {
        UnityPlayer.currentActivity.finish();
        }
        });
    }
    public static void ToastCall(String msg)
    {
        Toast.makeText(UnityPlayer.currentActivity, msg, Toast.LENGTH_LONG).show();
    }
    /**
     * State codes as set here: 0 never requested, 1 preload requested, 2 load failed, 3 loaded and
     * ready, 4 video dismissed or interstitial shown. Example: PreloadVideoAd sets 1, onAdLoaded
     * sets 3, ShowVideoAd shows it, onDismiss sets 4, and the next preload is allowed again.
     */
    public static int videoState=0;
    public static int interstitialState=0;
    /**
     * Must run before any preload or show call, because only the listeners set here ever move a
     * state to 3.
     */
    public static void INIT(Activity ac)
    {
        Log.e("SDKProxy","SDK android start init");

        Log.e("SDKProxy","Create Video Ad");
        SDKManager.createVideoAd(ac);
        SDKManager.setVideoListener(new Video.VideoAdListener() {
            @Override
            public void onDismiss() {
                Log.e("SDKProxy", "Video: onDismiss");
                videoState = 4;
                // Unity is notified only while an activity exists and is not finishing; otherwise
                // the state still changes but no message is sent.
                if( (UnityPlayer.currentActivity != null) && (!UnityPlayer.currentActivity.isFinishing()) ) {
                    UnityPlayer.UnitySendMessage("AdSDK", "OnVideoFinished", "");
                }
            }

            @Override
            public void onAdFailedToLoad(String exception) {
                Log.e("SDKProxy", "Video: onAdFailedToLoad");
                // Setting 2 rather than leaving 1 lets the next PreloadVideoAd request a new load.
                videoState=2;
            }

            @Override
            public void onClicked() {
                Log.e("SDKProxy", "VIDEO: onClicked");
            }

            @Override
            public void onAdLoaded() {
                Log.e("SDKProxy", "Video: onAdLoaded");
                videoState = 3;
            }

            @Override
            public void onAdShowed() {
                Log.e("SDKProxy", "Video: onAdShowed");
            }
        });

        Log.e("SDKProxy","Create Interstitial Ad");
        SDKManager.createInterstitialAd(ac);
        SDKManager.setInterstitialListener(new Interstitial.InterstitialListener() {
            @Override
            public void onOptLoadFailed(Interstitial.ErrorCode errorCode) {
                Log.e("SDKProxy", "Interstitial: onOptLoadFailed");
                interstitialState=2;
            }

            @Override
            public void onAdReady(Ad ad) {
                Log.e("SDKProxy", "Interstitial: onAdReady");
                interstitialState=3;
            }

            @Override
            public void onAdReadyFailed(Interstitial.ErrorCode errorCode) {
                Log.e("SDKProxy", "Interstitial: onAdReadyFailed");
                interstitialState=2;
            }

            @Override
            public void onAdShow(Ad ad) {
                Log.e("SDKProxy", "Interstitial: onAdShow");
                // The interstitial moves to 4 as soon as it is shown, which frees
                // PreloadIntersisialAd to load the next one; onDismiss leaves the state as it is.
                interstitialState=4;
            }

            @Override
            public void onAdClick(Ad ad) {
                Log.e("SDKProxy", "Interstitial: onAdClick");
            }

            @Override
            public void onDismiss(Ad ad) {
                Log.e("SDKProxy", "Interstitial: onDismiss");
            }
        });
        Log.e("SDKProxy","End sdk init");
    }

    /**
     * Skips the request while a load is pending (1) or an ad is waiting (3); from 0, 2 or 4 it
     * marks the state as 1 and asks the SDK to load.
     */
    public static void PreloadVideoAd(Activity ac)
    {
        Log.e("SDKProxy","Video: PreloadVideoAd");
        ac.runOnUiThread(new Runnable() {
            public void run() {
                if((videoState==1)||(videoState==3))
                {
                    return;
                }
                videoState=1;
                SDKManager.preloadVideoAd();
            }
        });
    }

    /**
     * Shows only when the state is 3; in any other state the call does nothing and Unity gets no
     * reply.
     */
    public static void ShowVideoAd(Activity ac)
    {
        Log.e("SDKProxy", "Video: ShowVideoAd");
        ac.runOnUiThread(new Runnable() {
            public void run() {
                if (videoState == 3) {
                    SDKManager.showVideoAd();
                }
            }
        });

    }
    /**
     * Same rules as PreloadVideoAd, applied to interstitialState.
     */
    public static void PreloadIntersisialAd(Activity ac)
    {
        Log.e("SDKProxy","Interstitial: PreloadInterstitialAd");
        ac.runOnUiThread(new Runnable() {
            public void run() {
        if((interstitialState==1)||(interstitialState==3))
            {
                return;
            }
        interstitialState=1;
        SDKManager.preloadInterstitialAd();
            }
        });
    }

    /**
     * Shows only when interstitialState is 3, the value set by onAdReady.
     */
    public static void ShowIntersisialAd(Activity ac)
    {
        Log.e("SDKProxy","Interstitial: ShowIntersisialAd");
        ac.runOnUiThread(new Runnable() {
            public void run() {
                if(interstitialState==3) {
        SDKManager.showInterstitialAd();
                }
            }
        });
    }
    /**
     * Sends the conversion event together with the standard parameter map built from the activity.
     */
    public static void SendConversion(Activity ac)
    {
        Log.e("SDKProxy", "Events: conversion");
        ModernTracker.getInstance(ac).sendEvent(ModernTracker.TrackEvent.CONVERSION,
        AdParametersBuilder.createTypicalBuilder(ac)
        .build()
        .toMap());

    }

    public static void SendEvent(Activity ac,String s)
    {
        Log.e("SDKProxy", "Events: "+s);
        ModernTracker.getInstance(ac).sendEvent(s,
        AdParametersBuilder.createTypicalBuilder(ac).build().toMap());
    }
    /**
     * Passes the six arguments to Flurry in the same order, with a null extra-parameter map; only
     * the sku is logged.
     */
    public static void SendPayment(String s, String sku, int q, double p, String c, String m)
    {
        Log.e("SDKProxy", "Events: "+sku);
        FlurryAgent.logPayment(s,sku,q,p,c,m,null);
    }
    /**
     * Set on the first CreateBanner and never cleared in this class, so the bottom banner view is
     * added at most once per process.
     */
    private static  boolean bannerCreated=false;
    /**
     * Last visibility requested through SetBannerVisible; CreateBanner reads it to decide whether
     * a new banner starts hidden.
     */
    private static boolean bannerVisibility=false;
    public static void CreateBanner(Activity ac)
    {
        ac.runOnUiThread(new Runnable() {
            public void run() {
                if(!bannerCreated)
                {
                    bannerCreated=true;
                    Log.e("SDKProxy","Banner creating");
                    AdParametersBuilder paramsBuilder=AdParametersBuilder.createTypicalBuilder(ac);
                    BannerView bannerView = new BannerView(ac);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT
                    );
                    layoutParams.gravity= Gravity.BOTTOM;
                    bannerView.setId(BANNER_ID);
                    // addContentView puts the banner in a layer over the existing content, pinned
                    // to the bottom with wrap-content size.
                    ac.addContentView(bannerView,layoutParams);
                    bannerView.loadAd(paramsBuilder.build());
                    // The ad loads even when the banner starts hidden, so a later show can display
                    // it without waiting.
                    if(bannerVisibility==false)
                    {
                        bannerView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
    public static void DestroyBanner(Activity ac)
    {
        ac.runOnUiThread(new Runnable() {
            public void run() {
                Log.e("SDKProxy", "Banner destroying");
                // Finds the banner by its fixed id; when none was ever created the lookup returns
                // null and nothing happens.
                BannerView bannerView=ac.findViewById(BANNER_ID);
                if(bannerView!=null)
                {
                    bannerView.destroy();
                }
            }});
    }

    /**
     * Acts only when the requested value differs from the stored one. Showing an existing view
     * makes it visible and loads a fresh ad; hiding destroys the view instead of setting GONE;
     * showing with no view creates one. Example: a first call with true finds no view, stores true
     * and calls CreateBanner, which adds a visible banner.
     */
    public static void SetBannerVisible(Activity ac,boolean isShow)
    {

        ac.runOnUiThread(new Runnable() {
            public void run() {
                   //Only on UI thread
                if(bannerVisibility!=isShow) {
                    Log.e("SDKProxy", "Banner set visibility "+isShow);
                    bannerVisibility = isShow;
                    BannerView bannerView = ac.findViewById(BANNER_ID);
                    if (bannerView != null) {
                        if (isShow) {
                            Log.e("SDKProxy", "Banner show");
                            bannerView.setVisibility(View.VISIBLE);
                            bannerView.loadAd(AdParametersBuilder.createTypicalBuilder(ac).build());
                        } else {
                            Log.e("SDKProxy", "Banner hide - destroying");
                            bannerView.destroy();
                        }
                    } else {
                        if (isShow) {
                            Log.e("SDKProxy", "Banner try to create");
                            // CreateBanner posts another runnable, so creation happens after this
                            // one returns; bannerVisibility is already true by then, so the new
                            // banner stays visible.
                            CreateBanner(ac);
                        }
                    }
                }else
                {
                    Log.e("SDKProxy", "Banner change ignore");
                }
            }});
    }
    /**
     * Side-banner counterparts of bannerCreated and bannerVisibility, with the same roles.
     */
    private static boolean bannerSideCreated=false;
    private static boolean bannerSideVisibility=false;
    /**
     * Creates once per process a transparent full-screen FrameLayout host and a banner inside it,
     * rotated -90 degrees and pinned to the right edge, centred vertically.
     */
    public static void CreateSideBanner(Activity ac)
    {
        ac.runOnUiThread(new Runnable() {
            public void run() {
                if(!bannerSideCreated)
                {
                    bannerSideCreated=true;
         BannerView bannerView=ac.findViewById(SIDE_BANNER_ID);
         FrameLayout sideLayout=ac.findViewById(SIDE_LAYOUT_ID);
         // An existing side banner with this id is destroyed and the host emptied, so the host
         // holds only the new banner.
         if(bannerView!=null)
         {
         bannerView.destroy();
            if(sideLayout!=null)
            {
            sideLayout.removeAllViews();
            }
         }
         if(sideLayout==null)
          {
        sideLayout=new FrameLayout(ac);
        sideLayout.setId(SIDE_LAYOUT_ID);
        sideLayout.setBackgroundColor(Color.TRANSPARENT);
        FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        ac.addContentView(sideLayout,llp);
        }
        bannerView = new BannerView(ac);
        bannerView.setId(SIDE_BANNER_ID);
        // The unrotated width is the screen height in pixels, so after the -90 rotation the banner
        // runs along the full height of the screen.
        FrameLayout.LayoutParams lp=new FrameLayout.LayoutParams(
      getHeightD(ac), FrameLayout.LayoutParams.WRAP_CONTENT//width, height
        );
        lp.gravity= Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        bannerView.setRotation(-90);
         // Rotation does not move layout bounds, so the negative margin shifts the wide box right
         // until the rotated strip's centre sits half a banner height plus 2 px in from the edge.
         // Example: height 1080 px, banner 120 px gives -(1080-120)/2+2 = -478.
         lp.rightMargin =(int)(-(getHeightD(ac)-getHeightPX(ac))/2)+2;
        bannerView.setLayoutParams(lp);
        sideLayout.addView(bannerView);
                // The visibility follows the last SetSideBannerVisible request, but the ad is
                // loaded either way.
                if(bannerSideVisibility)
                {
                    bannerView.setVisibility(View.VISIBLE);
                }else
                {
                    bannerView.setVisibility(View.GONE);
                }
                bannerView.loadAd(AdParametersBuilder.createTypicalBuilder(ac).build());
            }
            }
    });
    }
    public static void DestroySideBanner(Activity ac)
    {
        ac.runOnUiThread(new Runnable() {
            public void run() {
                BannerView bannerView=ac.findViewById(SIDE_BANNER_ID);
                if(bannerView!=null)
                {
                    bannerView.destroy();
                }
            }});
    }

    /**
     * Divides the pixel width by the display density; when a ClassCastException is thrown, the
     * system resources are used instead. Example: 1080 px at density 2.625 gives about 411.4 dp.
     */
    public static float getWidthInDP(Context context) {
        float dpWidth;
        try {
            DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
            float density = context.getResources().getDisplayMetrics().density;
            dpWidth = outMetrics.widthPixels / density;
        }
        catch (ClassCastException e)
        {
            float density = Resources.getSystem().getDisplayMetrics().density;
            dpWidth = Resources.getSystem().getDisplayMetrics().widthPixels / density;
        }
        return dpWidth;
    }
    public static float getHeightInDP(Context context) {
        float dpHeight;
        try {
            DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
            float density = context.getResources().getDisplayMetrics().density;
            dpHeight = outMetrics.heightPixels / density;
        }
        catch (ClassCastException e)
        {

            float density = Resources.getSystem().getDisplayMetrics().density;
            dpHeight = Resources.getSystem().getDisplayMetrics().heightPixels / density;
        }
        return dpHeight;
    }
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
    /**
     * Returns raw pixels, not dp; the side banner uses it as its width.
     */
    public static int getHeightD(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Picks a banner height in dp from the smaller screen side: 728 and up gives 90, above 468
     * gives 60, and anything else gives 50. Example: 411 dp gives 50, and exactly 468 also gives
     * 50.
     */
    public static int getHeight(Context context)
    {
        double swidth = Math.min(getWidthInDP(context),getHeightInDP(context));
        if (swidth >= 728) {
            return 90;
        } else if (swidth > 468) {
            return 60;
        } else {
            return 50;
        }
    }
    /**
     * Converts getHeight to pixels with the context density, or the system density if anything
     * throws. Example: 50 dp at 2.625 gives 131.25 px.
     */
    public static float getHeightPX(Context context){
        float res=0;
        try {
            res=getHeight(context) * context.getResources().getDisplayMetrics().density;
        }catch (Throwable err)
        {
            res=getHeight(context) * Resources.getSystem().getDisplayMetrics().density;
        }
        return res;
    }
    /**
     * Uses different thresholds from getHeight: above 320 dp gives 320x50, so a 600 dp screen gets
     * 320x50 here but a height of 60 from getHeight; exactly 320 gives 300x50.
     */
    public static AdSize getAdSizeBanner(Context context)
    {
        double swidth = Math.min(getWidthInDP(context),getHeightInDP(context));

        if (swidth >= 728) {
            return AdSize.BANNER_728x90;
        } else if (swidth > 320) {
            return AdSize.BANNER_320x50;
        } else {
            return AdSize.BANNER_300x50;
        }
    }
    /**
     * Same flow as SetBannerVisible, applied to the side banner and its flags.
     */
    public static void SetSideBannerVisible(Activity ac,boolean isShow)
    {

        ac.runOnUiThread(new Runnable() {
            public void run() {
                //Only on UI thread
                if(bannerSideVisibility!=isShow) {
                    Log.e("SDKProxy", "SIDE Banner set visibility "+isShow);
                    bannerSideVisibility = isShow;
                    BannerView bannerView = ac.findViewById(SIDE_BANNER_ID);
                    if (bannerView != null) {
                        if (isShow) {
                            Log.e("SDKProxy", "SIDE Banner show");
                            bannerView.setVisibility(View.VISIBLE);
                            bannerView.loadAd( AdParametersBuilder.createTypicalBuilder(ac).build());
                        } else {
                            Log.e("SDKProxy", "SIDE Banner hide - destroying");
                            bannerView.destroy();
                        }
                    } else {
                        if (isShow) {
                            Log.e("SDKProxy", "SIDE Banner try to create");
                            CreateSideBanner(ac);
                        }
                    }
                }else
                {
                    Log.e("SDKProxy", "SIDE Banner change ignore");
                }
            }});
    }
}
