/*
 * Static entry points, reached through UnityPlayer.currentActivity, that schedule or cancel
 * notifications in DateTimeService. Each one starts the service so its clock receiver runs, points
 * DateTimeService.path at the cache directory, and then adds or removes an entry. Delays arrive in
 * seconds and are stored in milliseconds.
 */
package com.privoria.push.demo;

import android.content.Intent;
import android.util.Log;

import com.inappertising.ads.utils.D;
import com.unity3d.player.UnityPlayer;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class PushManager
{
    public static void StopPush(int id)
    {
        // path is set directly because startService returns before the service's onStartCommand
        // has run.
        UnityPlayer.currentActivity.getApplicationContext().startService(new Intent(UnityPlayer.currentActivity.getApplicationContext(), DateTimeService.class));
        DateTimeService.path = UnityPlayer.currentActivity.getApplicationContext().getCacheDir().getPath();
        DateTimeService.delInfoSet(id);
        
    }
    
    /**
     * A one-shot push: countLeft 1 and no repeat delay.
     */
    public static void StartPush(int id,long delay,String title,String message)
    {
        D.a("PushManager", "StartPush: " + id);
        UnityPlayer.currentActivity.getApplicationContext().startService(new Intent(UnityPlayer.currentActivity.getApplicationContext(), DateTimeService.class));
        DateTimeService.path = UnityPlayer.currentActivity.getApplicationContext().getCacheDir().getPath();
        DateTimeService.addInfoSet(new PushInfo(new Date().getTime()+(delay*1000),id,title,message,"notify_icon","app_icon",1,0));
    }
    
    /**
     * countLeft 0 makes the push repeat every repeatDelay seconds until StopPush removes it.
     */
    public static void StartRepeatPush(int id,final long delay,final long repeatDelay,String title,String message)
    {
        D.a("PushManager", "StartRepeatPush: " + id);
        UnityPlayer.currentActivity.getApplicationContext().startService(new Intent(UnityPlayer.currentActivity.getApplicationContext(), DateTimeService.class));
        DateTimeService.path = UnityPlayer.currentActivity.getApplicationContext().getCacheDir().getPath();
        DateTimeService.addInfoSet(new PushInfo(new Date().getTime() + 1000 * delay, id, title, message, "notify_icon", "app_icon", 0, repeatDelay*1000));
    }
    
    public static void StartPushInTime(int id,int hour,String title,String message)
    {
        D.a("PushManager", "StartPushInTime: " + id);
        Calendar calendar = new GregorianCalendar();
        // Seconds until the next hour:00:00. At 21:30:15 with hour 9: ((9-21)*60-30)*60-15 =
        // -45015, and adding 86400 gives 41385, which lands at 09:00:00 the next day.
        long delay = ((hour - calendar.get(Calendar.HOUR_OF_DAY))*60 - calendar.get(Calendar.MINUTE))*60 - calendar.get(Calendar.SECOND);
        // A time already past today moves to tomorrow, and a delay of exactly 0 fires at once.
        if(delay < 0)
            delay += 24*3600;
        Log.d("PushManager",""+delay);
        UnityPlayer.currentActivity.getApplicationContext().startService(new Intent(UnityPlayer.currentActivity.getApplicationContext(), DateTimeService.class));
        DateTimeService.path = UnityPlayer.currentActivity.getApplicationContext().getCacheDir().getPath();
        DateTimeService.addInfoSet(new PushInfo(new Date().getTime() + 1000 * delay, id, title, message, "notify_icon", "app_icon", 1, 0));
    }

}
