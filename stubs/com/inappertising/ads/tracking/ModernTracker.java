// Stand-in for the ad SDK's event tracker (com.inappertising.ads.tracking.ModernTracker): no tracking
// server is reached. It logs each event with its parameters under the tag "ModernTracker".
package com.inappertising.ads.tracking;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class ModernTracker
{
    private static final String TAG = "ModernTracker";
    private static final ModernTracker INSTANCE = new ModernTracker();

    public enum TrackEvent
    {
        CONVERSION
    }

    public static ModernTracker getInstance(Context context)
    {
        return INSTANCE;
    }

    public void sendEvent(TrackEvent event, Map<String, String> parameters)
    {
        sendEvent(event.name(), parameters);
    }

    public void sendEvent(String event, Map<String, String> parameters)
    {
        Log.d(TAG, "event " + event + " " + parameters);
    }
}
