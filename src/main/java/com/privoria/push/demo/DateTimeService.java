/*
 * Keeps a time-ordered set of scheduled notifications, mirrored in an id-keyed map and saved to
 * setFile.dat under path, and shows each one once it falls due. addInfoSet and delInfoSet load the
 * set lazily from disk, change both collections together and rewrite the whole file. The running
 * service registers DateTimePushReceiver for clock broadcasts. On each broadcast the receiver
 * takes the earliest entry, posts it if its time has passed, and then either reschedules it by its
 * delay or drops it. path must point at the cache directory before the first load, because both
 * reading and writing build the file name from it.
 */
package com.privoria.push.demo;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;

import com.unity3d.player.UnityPlayerNativeActivity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class DateTimeService extends Service
{
    /**
     * The set is ordered by PushInfo.compareTo, so its first element is the entry due earliest. It
     * is null until the first load.
     */
    private static Set<PushInfo> pushInfoSet = null;
    /**
     * Holds the same entries keyed by push id. It is used to find an entry for removal and to
     * reject a push whose id is already scheduled.
     */
    private static Map<Integer,PushInfo> IDintoObj = null;
    
    public static String path = "";
    
    public static String PNAME = "mahjong.solitaire.deluxe";
    public static String PUSH_INTENT;
    
    /**
     * Labels for push ids 210 to 215.
     */
    public final static Map<Integer,String> mapID = new HashMap<Integer,String>();
    static
    {
        mapID.put(210,"2day");
        mapID.put(211,"3day");
        mapID.put(212,"7day");
        mapID.put(213,"chests");
        mapID.put(214,"calendar");
        mapID.put(215,"mine");
        // PUSH_INTENT is built here so it follows PNAME; the receiver prefixes it with
        // "android.intent." to form the tap action.
        PUSH_INTENT = "OPEN_PUSH_"+PNAME;
    }
    
    /**
     * A push whose id is already scheduled is ignored and the earlier entry is kept. Otherwise the
     * push goes into both collections and the file is rewritten.
     */
    public static void addInfoSet(PushInfo pushInfo)
    {
        if(pushInfoSet == null)
        {
            loadSetFromFile();
        }
        
        if(!IDintoObj.containsKey(pushInfo.id))
        {
            IDintoObj.put(pushInfo.id, pushInfo);
            pushInfoSet.add(pushInfo);
            writeSetInFile(0);
        }
    }
    
    /**
     * An unknown id is ignored and the file is left untouched.
     */
    public static void delInfoSet(int id)
    {
        if(pushInfoSet == null)
        {
            loadSetFromFile();
        }
        
        if(IDintoObj.containsKey(id))
        {
            pushInfoSet.remove(IDintoObj.get(id));
            IDintoObj.remove(id);
            writeSetInFile(0);
        }
    }
    
    /**
     * REPEAT is the number of extra attempts after a failed write. Every caller passes 0, so a
     * failed write is not retried. The file is setFile.dat in the directory path.
     */
    private static void writeSetInFile(final int REPEAT)
    {
        final String FILE_NAME = path+"/setFile.dat";
        BufferedWriter out = null;
        try
        {
            File tempFile = new File(FILE_NAME);
            tempFile.deleteOnExit();
            out = new BufferedWriter(new FileWriter(FILE_NAME));
            
            // File layout: a count line, then eight lines per entry in the order time, title,
            // description, icon, iconBig, id, delay, countLeft. loadSetFromFile reads them back in
            // that same order.
            StringBuilder strToWrite = new StringBuilder();
            strToWrite.append(pushInfoSet.size()).append("\n");
            
            for(PushInfo temp:pushInfoSet)
            {
                strToWrite.append(temp.time).append("\n");
                strToWrite.append(temp.title).append("\n");
                strToWrite.append(temp.description).append("\n");
                strToWrite.append(temp.icon).append("\n");
                strToWrite.append(temp.iconBig).append("\n");
                strToWrite.append(temp.id).append("\n");
                strToWrite.append(temp.delay).append("\n");
                strToWrite.append(temp.countLeft).append("\n");
            }
            
            out.write(strToWrite.toString());
        } catch (Exception e)
        {
            if(REPEAT > 0)
                writeSetInFile(REPEAT-1);
        }
        finally
        {
            if(out!=null)
            {
                try
                {
                    out.close();
                } catch (Exception e){}
            }
        }
    }
    
    /**
     * Replaces both collections with fresh ones before reading, so a missing file yields an empty
     * schedule. If a line fails to parse, entries read before it are kept and the rest are lost.
     */
    public static void loadSetFromFile()
    {
        IDintoObj = new TreeMap<Integer, PushInfo>();
        String FILE_NAME = path+"/setFile.dat";
        File file = new File(FILE_NAME);
        pushInfoSet = new TreeSet<PushInfo>();
        if(file.exists())
        {
            BufferedReader in = null;
            try
            {
                in = new BufferedReader(new FileReader(FILE_NAME));
                int count = Integer.parseInt(in.readLine());
                for(int i=0;i<count;i++)
                {
                    PushInfo temp = new PushInfo();
                    temp.time = Long.parseLong(in.readLine());
                    temp.title = in.readLine();
                    temp.description = in.readLine();
                    temp.icon = in.readLine();
                    temp.iconBig = in.readLine();
                    temp.id = Integer.parseInt(in.readLine());
                    temp.delay = Long.parseLong(in.readLine());
                    temp.countLeft = Integer.parseInt(in.readLine());
                    
                    IDintoObj.put(temp.id,temp);
                   	pushInfoSet.add(temp);
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                if(in!=null)
                {
                    try
                    {
                        in.close();
                    } catch (Exception e){}
                }
            }
        }
        if(pushInfoSet!=null)
            System.out.println("New pushInfoSet size: "+pushInfoSet.size());
    }
    
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	private DateTimePushReceiver dateTimeReceiver = null;

	/**
	 * The first start registers a receiver for tick, date and time changes, so due pushes are
	 * checked about once a minute; onDestroy unregisters it. START_STICKY asks the system to
	 * recreate the service after it is killed.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
        // Each start refreshes path, because the static fields start empty again whenever the
        // process is recreated.
        path = getCacheDir().getPath();
        if(pushInfoSet == null)
        	loadSetFromFile();
        
        // The null check keeps repeated starts of the same instance from registering the receiver
        // again.
        if(dateTimeReceiver == null)
        {
            dateTimeReceiver = new DateTimePushReceiver();
            registerReceiver(dateTimeReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
            registerReceiver(dateTimeReceiver, new IntentFilter(Intent.ACTION_DATE_CHANGED));
            registerReceiver(dateTimeReceiver, new IntentFilter(Intent.ACTION_TIME_CHANGED));
        }
        
		return START_STICKY;
	}

    @Override
	public void onDestroy()
	{
        if(dateTimeReceiver != null)
            unregisterReceiver(dateTimeReceiver);
        super.onDestroy();
    }

    public static class DateTimePushReceiver extends BroadcastReceiver
    {
		@Override
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		public void onReceive(Context context, Intent intent)
		{
		    // While nothing is scheduled in memory, the file is read again on every broadcast.
		    if(pushInfoSet == null || pushInfoSet.size() == 0)
		    	loadSetFromFile();

        	if(pushInfoSet!=null && pushInfoSet.size() > 0)
            {
                // Only the earliest entry is checked, so when several are overdue they are shown
                // one per broadcast.
                PushInfo pushInfo = pushInfoSet.iterator().next();
                if (new Date().getTime() >= pushInfo.time)
                {
                    // Icons are looked up by drawable name, and an unknown name yields 0.
                    int idIcon = context.getResources().getIdentifier(pushInfo.icon, "drawable",context.getPackageName());
                    int idIconBig = context.getResources().getIdentifier(pushInfo.iconBig, "drawable", context.getPackageName());
                    NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                
                    // Cancelling first replaces any notification still shown for this id.
                    mNotificationManager.cancel(pushInfo.id);
                    Intent resultIntent = new Intent(context, UnityPlayerNativeActivity.class);
                    try
                    {
                        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
                        stackBuilder.addNextIntent(resultIntent);
                        
                        Intent intentPush = new Intent("android.intent."+DateTimeService.PUSH_INTENT);
                        intentPush.putExtra("id_push",pushInfo.id);
                        
                        // Request code 0 with FLAG_UPDATE_CURRENT makes every push share one
                        // PendingIntent, whose id_push extra is overwritten by the latest push
                        // shown.
                        PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, intentPush, PendingIntent.FLAG_UPDATE_CURRENT);
                        Notification.Builder mBuilder = new Notification.Builder(context)
                                .setSmallIcon(idIcon)
                                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), idIconBig))
                                .setContentTitle(pushInfo.title)
                                .setContentText(pushInfo.description);
            		
                        mBuilder.setContentIntent(pIntent);
            		
                        mNotificationManager.notify(pushInfo.id, mBuilder.build());
                    } catch (Throwable t)
                    {
                        t.printStackTrace();
                    }
                
                    // Counts how many times each push id has been shown, under the key id_<id>.
                    context.getSharedPreferences("pending_event", Context.MODE_PRIVATE).edit().putInt("id_" + pushInfo.id, context.getSharedPreferences("pending_event", Context.MODE_PRIVATE).getInt("id_" + pushInfo.id, 0) + 1).commit();
                
                    // The entry is removed before its time changes, because a TreeSet must not
                    // hold an entry whose sort key is altered in place.
                    pushInfoSet.remove(pushInfo);
                    IDintoObj.remove(pushInfo.id);
                
                    // countLeft 1 means this was the last showing, 0 repeats forever, and larger
                    // counts drop by one per showing. For example, countLeft 3 with delay 60000
                    // shows at t, t+60000 and t+120000, then stops.
                    if (pushInfo.countLeft != 1)
                    {
                        pushInfo.time += pushInfo.delay;
                        if (pushInfo.countLeft != 0)
                            --pushInfo.countLeft;
                        // Re-adding the entry also rewrites the file with the new time and count.
                        DateTimeService.addInfoSet(pushInfo);
                    }
            		else
            		{
            			// The entry is gone for good, so the file is rewritten without it.
            			writeSetInFile(0);
            		}
                }
            }
		}
	}
}
