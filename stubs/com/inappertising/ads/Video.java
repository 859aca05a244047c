// Stand-in for the ad SDK's video ad types (com.inappertising.ads.Video): only the listener.
package com.inappertising.ads;

public class Video
{
    public interface VideoAdListener
    {
        void onDismiss();

        void onAdFailedToLoad(String exception);

        void onClicked();

        void onAdLoaded();

        void onAdShowed();
    }
}
