/*
 * Activity hosting the Unity player: it forwards lifecycle changes, focus, configuration and input
 * events to the player and starts the ad bridge once the player is its content. On start it
 * reports stored push clicks and impressions as analytics events, then clears the stored values.
 * On destroy it releases the ad objects and stops the metrics before quitting the player. A static
 * method quits the whole app.
 */
package mahjong.solitaire.deluxe;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.inappertising.ads.ExternalAnalyticsManager;
import com.inappertising.ads.SDKManager;
import com.inappertising.ads.preload.services.PreloadService;
import com.inappertising.ads.utils.D;
import com.privoria.push.demo.DateTimeService;
import com.unity3d.player.UnityPlayer;
import com.yandex.metrica.YandexMetrica;

public class UnityPlayerActivity extends Activity
{
	protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Window features must be requested before any content is set, so this runs first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        getWindow().setFormat(PixelFormat.RGBX_8888);

        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        // The ad bridge is started after the player becomes the content view, so banners added
        // later through addContentView lie over the player.
        SDKProxyNew.INIT(this);
        mUnityPlayer.requestFocus();
    }
	@Override
	protected void onStart() {
		super.onStart();
		YandexMetrica.onResumeActivity(this);
		try {


			// A stored flag marks a pending push click; its id is mapped to a name through
			// DateTimeService.mapID, sent once, and then the flag and id are reset with commit.
			if (getSharedPreferences("push_runner", MODE_PRIVATE).getBoolean("is", false)) {


				MyAppMetrica.SendEventJSON("push.click", "{\"id\":\"" + DateTimeService.mapID.get(getSharedPreferences("push_runner", MODE_PRIVATE).getInt("id_push", 0)) + "\"}");
				Log.d("Push", "Click");
				getSharedPreferences("push_runner", MODE_PRIVATE).edit().putBoolean("is", false).putInt("id_push", 0).commit();
			}
		}catch (Throwable err)
		{
			err.printStackTrace();
		}
		// For each push id from 201 to 250, one impression event is sent per stored count, then
		// the count is reset to 0; each id has its own try, so one failure skips only that id.
		for (int i = 201; i <= 250; i++) {

			try {
				for (int j = 0; j < getSharedPreferences("pending_event", MODE_PRIVATE).getInt("id_" + i, 0); j++) {
					MyAppMetrica.SendEventJSON("push.impression", "{\"id\":\"" + DateTimeService.mapID.get(i) + "\"}");
				}
				getSharedPreferences("pending_event", MODE_PRIVATE).edit().putInt("id_" + i, 0).commit();

			} catch (Throwable err) {
				err.printStackTrace();
			}
		}
	}

	@Override
	protected void onStop() {
		YandexMetrica.onPauseActivity(this);
		super.onStop();
	}

	/**
	 * Ad objects are destroyed and the metrics stopped before the player quits; any exception from
	 * quit is ignored so super.onDestroy still runs.
	 */
	@Override protected void onDestroy ()
    {
		SDKManager.destroyInterstitialAd();
		SDKManager.destroyVideoAd();
		SDKManager.destroyRewardedVideoAd();
		ExternalAnalyticsManager.stopAllMetrics(this);
        try
        {
            mUnityPlayer.quit();
        }
        catch (Exception ignored)
        {

        }
        super.onDestroy();
    }

	@Override protected void onPause()
    {
        super.onPause();
        mUnityPlayer.pause();
    }

	@Override protected void onResume()
    {
        super.onResume();
        mUnityPlayer.resume();
    }

	@Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

	@Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

	/**
	 * Only ACTION_MULTIPLE key events go straight to the player here; other keys reach onKeyDown
	 * and onKeyUp through the normal dispatch.
	 */
	@Override public boolean dispatchKeyEvent(KeyEvent event)
    {
       if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
	   return super.dispatchKeyEvent(event);
    }


	/**
	 * Uses the current Unity activity, stops the metrics, then kills the process; an exception
	 * along the way is logged and the process keeps running.
	 */
	public static void QUIT_APP(){
    	Log.d("UnityPlayerActivity", "QUIT_APP");
		ExternalAnalyticsManager.stopAllMetrics(UnityPlayer.currentActivity);
		try{
			PreloadService.a(UnityPlayer.currentActivity);
			android.os.Process.killProcess(android.os.Process.myPid() );
		}
		catch (Exception e)
		{
			D.a("UnityPlayerActivity", e);
		}
	}
	/**
	 * Key and motion events go to the Unity player, and its result tells the system whether the
	 * event was handled.
	 */
	@Override public boolean onKeyUp(int keyCode, KeyEvent event)     { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onKeyDown(int keyCode, KeyEvent event)   { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onTouchEvent(MotionEvent event)          { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onGenericMotionEvent(MotionEvent event)  { return mUnityPlayer.injectEvent(event); }
}
