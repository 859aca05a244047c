// Stand-in for the ad SDK's preload service (com.inappertising.ads.preload.services.PreloadService):
// a() tells it that the app is quitting; it logs that under the tag "PreloadService".
package com.inappertising.ads.preload.services;

import android.content.Context;
import android.util.Log;

public class PreloadService
{
    public static void a(Context context)
    {
        Log.d("PreloadService", "app quitting");
    }
}
