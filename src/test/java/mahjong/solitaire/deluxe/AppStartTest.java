/*
 * Starts the app the way a launcher tap does and follows it into the engine. The application class
 * is expected to install CrashReportHandler and start the analytics and push SDKs before any
 * activity exists. The manifest's launcher activity must then host a UnityPlayer and create the
 * ads. Key, touch, focus, configuration and lifecycle events must reach the engine and the SDKs in
 * order, as read back from their logs.
 */
package mahjong.solitaire.deluxe;

import static mahjong.solitaire.deluxe.TestSupport.messages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest
{
    /** Android's part of a tap on the launcher icon: the manifest's launcher activity in the app's process. */
    private static ActivityController<? extends Activity> launch() throws ClassNotFoundException
    {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher activity is resolved from the manifest rather than named in the test, so a
        // change to the manifest's launcher entry makes this test fail.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup();
    }

    @Test
    public void launcherStartsTheGame() throws Exception
    {
        // These checks run before launch, because Robolectric creates the application object when
        // it sets up the test environment and its start-up logs are already present.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyAppName);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashReportHandler);
        assertEquals(List.of("initAllMetrics"), messages("ExternalAnalytics"));
        assertEquals(List.of("init"), messages("YandexMetricaPush"));

        Activity activity = launch().get();

        assertTrue(activity instanceof UnityPlayerActivity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        // currentActivity must point at this activity, because other code reaches the game through
        // that static.
        assertSame(activity, UnityPlayer.currentActivity);
        assertEquals(List.of("createVideoAd", "createInterstitialAd"), messages("SDKManager"));
    }

    @Test
    public void inputAndLifecycleReachTheEngineAndTheSdks() throws Exception
    {
        ActivityController<? extends Activity> controller = launch();
        Activity activity = controller.get();
        long now = SystemClock.uptimeMillis();

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
        // This multi-character KeyEvent reaches the engine as action 2, ACTION_MULTIPLE, with key
        // code 0. In the two events before it, 29 is KEYCODE_A and 0 and 1 are ACTION_DOWN and
        // ACTION_UP.
        activity.dispatchKeyEvent(new KeyEvent(now, "text", 0, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        controller.windowFocusChanged(false);
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        // The expected lists show that pause reaches the engine and the metrics, while destroy
        // quits the engine, frees all three ad types and stops all metrics.
        controller.pause().stop().destroy();

        assertEquals(List.of("resume",
                "injectEvent key 0 29", "injectEvent key 1 29", "injectEvent key 2 0", "injectEvent motion 0",
                "windowFocusChanged false", "configurationChanged 2", "pause", "quit"), messages("UnityPlayer"));
        assertEquals(List.of("onResumeActivity", "onPauseActivity"), messages("YandexMetrica"));
        // The two create calls are logged at launch. The destroy calls follow in this order once
        // destroy has run.
        assertEquals(List.of("createVideoAd", "createInterstitialAd",
                "destroyInterstitialAd", "destroyVideoAd", "destroyRewardedVideoAd"), messages("SDKManager"));
        assertEquals(List.of("initAllMetrics", "stopAllMetrics"), messages("ExternalAnalytics"));
    }
}
