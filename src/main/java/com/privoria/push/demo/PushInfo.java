/*
 * Holds one scheduled notification: its due time and repeat gap in epoch milliseconds, its id,
 * texts, drawable names and remaining showings. compareTo orders entries by due time alone.
 */
package com.privoria.push.demo;

public class PushInfo implements Comparable<PushInfo>
{
    public long time;
    public int id;
    public String title;
    public String description;
    public String icon;
    public String iconBig;
    
    /**
     * 1 means one showing is left, and 0 means the push repeats without end.
     */
    public int countLeft;
    
    public long delay;
    public PushInfo(long time,int id,String title,String description,String icon,String iconBig,int countLeft,long delay)
    {
        this.time = time;
        this.id = id;
        this.title = title;
        this.description = description;
        this.icon = icon;
        this.countLeft = countLeft;
        this.delay = delay;
        this.iconBig = iconBig;
    }
    public PushInfo()
    {
        
    }

    @Override
    public int compareTo(PushInfo pushInfo)
    {
        return Long.compare(this.time, pushInfo.time);
    }
}
