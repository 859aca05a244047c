// Stand-in for the ad SDK's request parameter builder (com.inappertising.ads.ad.AdParametersBuilder):
// the typical parameters are the app's package name.
package com.inappertising.ads.ad;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class AdParametersBuilder
{
    private final Map<String, String> parameters = new HashMap<>();

    public static AdParametersBuilder createTypicalBuilder(Context context)
    {
        AdParametersBuilder builder = new AdParametersBuilder();
        builder.parameters.put("package", context.getPackageName());
        return builder;
    }

    public AdParameters build()
    {
        return new AdParameters(parameters);
    }
}
