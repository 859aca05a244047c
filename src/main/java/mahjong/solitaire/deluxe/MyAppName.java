/*
 * Application subclass that enables multidex before the base context is used and starts crash
 * reporting, analytics, push and a remote config load once per process.
 */
package mahjong.solitaire.deluxe;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.inappertising.ads.ExternalAnalyticsManager;
import com.privoria.CriticalLoader;
import com.yandex.metrica.push.YandexMetricaPush;

public class MyAppName extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
    private static boolean launched=false;
    @Override
    public void onCreate()
    {

        // The static flag survives as long as the process, so a second onCreate in the same
        // process kills the process instead of initializing again.
        if(launched)
        {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        super.onCreate();
        try {
            // Class.forName runs AsyncTask's static initialization here on the main thread; any
            // failure is swallowed so startup continues.
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
            // ignored
        }
        launched=true;
        CrashReportHandler.attach(this);
        ExternalAnalyticsManager.initAllMetrics(this);
        YandexMetricaPush.init(getApplicationContext());
        CriticalLoader.loadFile(this,"https://config.example/mj_dibs/mahjong_version.json");
    }
}
