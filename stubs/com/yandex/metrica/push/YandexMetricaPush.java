// Stand-in for the AppMetrica push SDK (com.yandex.metrica.push.YandexMetricaPush): no push service is
// reached. It logs its start under the tag "YandexMetricaPush".
package com.yandex.metrica.push;

import android.content.Context;
import android.util.Log;

public class YandexMetricaPush
{
    /**
     * Logs only; the SDK initializes push.
     */
    public static void init(Context context)
    {
        Log.d("YandexMetricaPush", "init");
    }
}
