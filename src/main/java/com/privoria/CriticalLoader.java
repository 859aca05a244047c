/*
 * Fetches a JSON document from a URL on a background thread and, when its "version" field is newer
 * than the built-in 7.19, copies its "en" and "ru" strings into the static fields EN and RU.
 * loadFile starts the thread, reads the whole response into one string and hands it to parse,
 * which compares the versions. Any failure, whether network, JSON or a non-numeric version part,
 * is caught and dropped, leaving EN and RU unchanged.
 */
package com.privoria;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class CriticalLoader
{
    /**
     * EN and RU stay empty unless a newer remote version has been seen, and they are written from
     * the loader thread.
     */
    public static String EN = "";
    public static String RU = "";
    
    private static void parse(Context context,String input) throws JSONException
    {
        JSONObject jsonObject = new JSONObject(input);
        String v = "7.19";
        String v2 = jsonObject.getString("version");
        
        String[]a = v.split("\\.");
        String[]b = v2.split("\\.");
        
        for(String t:a)
            Log.d("aa",t);
        for(String t:b)
            Log.d("aaa",t);
        
        // Parts are compared left to right and the first differing part decides. For example, 7.19
        // against 7.20 reaches 19 < 20 and copies the texts, while 7.19 against 7.18 returns at 19
        // > 18.
        for(int i=0;i<Math.min(a.length,b.length);i++)
        {
            if(Integer.parseInt(a[i]) > Integer.parseInt(b[i]))
                return;
            else if(Integer.parseInt(a[i]) < Integer.parseInt(b[i]))
            {
                EN = jsonObject.getString("en");
                RU = jsonObject.getString("ru");
                return;
            }
        }
        
        // When all shared parts are equal, a longer remote version counts as newer: 7.19 against
        // 7.19.1 copies the texts, but an equal 7.19 leaves them as they are.
        if(a.length < b.length)
        {
            EN = jsonObject.getString("en");
            RU = jsonObject.getString("ru");
        }

    }
    
    public static void loadFile(final Context context,final String path)
    {
        Thread t = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                InputStream is = null;
                try
                {
                    URL url = new URL(path);
                    is = url.openStream();
                    int    readlen = 0;
                    byte   buff[] = new byte[1024];
                    String data = "";
                    
                    // read returns -1 at end of stream, which ends the loop.
                    while ((readlen = is.read(buff)) > 0)
                    {
                        data += new String(buff,0,readlen);
                    }
                    parse(context,data);
                } catch (Throwable t)
                {
                    
                }
                finally
                {
                    if(is!=null)
                    {
                        try
                        {
                            is.close();
                        } catch (Exception e){}
                    }
                }
            }
        });
        
        t.start();
    }
}
