// Stand-in for the ad SDK's debug logger (com.inappertising.ads.utils.D): writes to android.util.Log.
package com.inappertising.ads.utils;

import android.util.Log;

public class D
{
    public static void a(String tag, String message)
    {
        Log.d(tag, message);
    }

    public static void a(String tag, Throwable error)
    {
        Log.e(tag, "error", error);
    }
}
