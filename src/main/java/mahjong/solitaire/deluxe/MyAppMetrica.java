/*
 * Sends analytics events by event name, either with an empty parameter map or with a JSON string
 * attached.
 */
package mahjong.solitaire.deluxe;

import com.inappertising.ads.ExternalAnalyticsManager;

import java.util.HashMap;

public class MyAppMetrica
{

    public static final String API_key="YOUR_APPMETRICA_API_KEY";
    public static void SendEvent(String eventText)
    {
        // A null first argument and an empty map are passed, so only the event text identifies
        // this event.
        ExternalAnalyticsManager.sendOnlyAppMetricsEvent(null,eventText,new HashMap());
    }
    public static void SendEventJSON(String eventText,String json)
    {
        ExternalAnalyticsManager.sendOnlyAppMetricsEvent(eventText,json);
    }
}
