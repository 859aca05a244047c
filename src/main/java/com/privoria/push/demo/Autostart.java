/*
 * Starts DateTimeService whenever this receiver gets a broadcast, so the service registers its
 * clock receiver and scheduled pushes keep firing.
 */
package com.privoria.push.demo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Autostart extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        Intent myintent = new Intent(context,DateTimeService.class);
        context.startService(myintent);
    }
}
