// Stand-in for the AppMetrica analytics SDK (com.yandex.metrica.YandexMetrica): no analytics service
// is reached. It logs the activity's session calls under the tag "YandexMetrica".
package com.yandex.metrica;

import android.app.Activity;
import android.util.Log;

public class YandexMetrica
{
    /**
     * Only logs, unlike the SDK, which reports the session.
     */
    public static void onResumeActivity(Activity activity)
    {
        Log.d("YandexMetrica", "onResumeActivity");
    }

    public static void onPauseActivity(Activity activity)
    {
        Log.d("YandexMetrica", "onPauseActivity");
    }
}
