// Stand-in for the ad SDK's banner view (com.inappertising.ads.views.BannerView): an empty view that
// logs loadAd and destroy with its id under the tag "BannerView".
package com.inappertising.ads.views;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.inappertising.ads.ad.AdParameters;

public class BannerView extends View
{
    private static final String TAG = "BannerView";

    public BannerView(Context context)
    {
        super(context);
    }

    public void loadAd(AdParameters parameters)
    {
        Log.d(TAG, "loadAd " + getId() + " " + parameters.toMap());
    }

    public void destroy()
    {
        Log.d(TAG, "destroy " + getId());
    }
}
