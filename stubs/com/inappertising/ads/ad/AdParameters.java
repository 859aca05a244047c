// Stand-in for the ad SDK's built request parameters (com.inappertising.ads.ad.AdParameters).
package com.inappertising.ads.ad;

import java.util.HashMap;
import java.util.Map;

public class AdParameters
{
    private final Map<String, String> parameters;

    AdParameters(Map<String, String> parameters)
    {
        this.parameters = parameters;
    }

    public Map<String, String> toMap()
    {
        return new HashMap<>(parameters);
    }
}
