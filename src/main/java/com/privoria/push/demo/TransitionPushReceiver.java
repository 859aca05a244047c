/*
 * Handles a tap on a scheduled notification. It stores a flag and the tapped push id in the
 * push_runner preferences, opens the Unity activity in a new task kept out of recents, and clears
 * every notification this app has posted.
 */
package com.privoria.push.demo;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import mahjong.solitaire.deluxe.UnityPlayerActivity;

public class TransitionPushReceiver extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Intent startActivity = new Intent();
        startActivity.setClass(context,UnityPlayerActivity.class);
        startActivity.setAction(UnityPlayerActivity.class.getName());
        startActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        // Falls back to 0 when the intent carries no id_push extra.
        int idPush = 0;
        try
        {
            idPush = intent.getIntExtra("id_push",0);
        }
        catch(Throwable e)
        {
            
        }
        
        Log.d("Push","SendEventPushBefore");
        try
        {
            // Both values are committed before the activity is started, so they are already stored
            // when it launches.
            context.getSharedPreferences("push_runner",Context.MODE_PRIVATE).edit().putBoolean("is",true).commit();
            context.getSharedPreferences("push_runner",Context.MODE_PRIVATE).edit().putInt("id_push",idPush).commit();
        }
        catch (Throwable t)
        {
            t.printStackTrace();
        }
        Log.d("Push", "SendEventPushAfter");

        context.startActivity(startActivity);
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancelAll();
    }
}
