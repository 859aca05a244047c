// Stand-in for the support library's MultiDex (android.support.multidex.MultiDex): there is nothing to
// install on this runtime, which loads every dex file itself.
package android.support.multidex;

import android.content.Context;

public class MultiDex
{
    public static void install(Context context)
    {
    }
}
