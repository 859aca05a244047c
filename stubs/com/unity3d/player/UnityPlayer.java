// Stand-in for the Unity engine's player view (com.unity3d.player.UnityPlayer): the engine itself is
// not rebuilt. It holds the calls the project makes, logs them under the tag "UnityPlayer", and keeps
// the soft keyboard's input string and closed state where a run can read them.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout
{
    private static final String TAG = "UnityPlayer";

    public static Activity currentActivity;

    String inputString = "";
    boolean softInputClosed = false;

    public UnityPlayer(Context context)
    {
        super(context);
        currentActivity = (Activity) context;
    }

    /**
     * Only logs here, unlike Unity, where it delivers the message to the named GameObject's
     * method.
     */
    public static void UnitySendMessage(String gameObject, String method, String message)
    {
        Log.d(TAG, "UnitySendMessage " + gameObject + " " + method + " " + message);
    }

    /**
     * Only logs, unlike Unity, where quit shuts the engine down.
     */
    public void quit()
    {
        Log.d(TAG, "quit");
    }

    /**
     * Pause and resume only log, unlike Unity, where they pause and resume the engine.
     */
    public void pause()
    {
        Log.d(TAG, "pause");
    }

    public void resume()
    {
        Log.d(TAG, "resume");
    }

    public void configurationChanged(Configuration configuration)
    {
        Log.d(TAG, "configurationChanged " + configuration.orientation);
    }

    public void windowFocusChanged(boolean hasFocus)
    {
        Log.d(TAG, "windowFocusChanged " + hasFocus);
    }

    public boolean injectEvent(KeyEvent event)
    {
        Log.d(TAG, "injectEvent key " + event.getAction() + " " + event.getKeyCode());
        return true;
    }

    public boolean injectEvent(MotionEvent event)
    {
        Log.d(TAG, "injectEvent motion " + event.getActionMasked());
        return true;
    }

    static void access$6500(UnityPlayer player)
    {
        player.inputString = "";
        Log.d(TAG, "input string cleared");
    }

    void nativeSetInputString(String text)
    {
        inputString = text;
        Log.d(TAG, "input string " + text);
    }

    void nativeSoftInputClosed()
    {
        softInputClosed = true;
        Log.d(TAG, "soft input closed");
    }

    /** A task for the engine's thread: run() calls a(). */
    abstract class d implements Runnable
    {
        d(byte unused)
        {
        }

        public abstract void a();

        @Override
        public final void run()
        {
            a();
        }
    }
}
