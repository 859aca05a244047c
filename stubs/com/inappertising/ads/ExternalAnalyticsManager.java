// Stand-in for the ad SDK's analytics bridge (com.inappertising.ads.ExternalAnalyticsManager): no
// analytics service is reached. It logs each call and event under the tag "ExternalAnalytics".
package com.inappertising.ads;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class ExternalAnalyticsManager
{
    private static final String TAG = "ExternalAnalytics";

    public static void initAllMetrics(Context context)
    {
        Log.d(TAG, "initAllMetrics");
    }

    public static void stopAllMetrics(Context context)
    {
        Log.d(TAG, "stopAllMetrics");
    }

    public static void sendOnlyAppMetricsEvent(Context context, String event, Map<String, ?> parameters)
    {
        Log.d(TAG, "event " + event + " " + parameters);
    }

    public static void sendOnlyAppMetricsEvent(String event, String json)
    {
        Log.d(TAG, "event " + event + " " + json);
    }
}
