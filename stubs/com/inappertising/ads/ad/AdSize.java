// Stand-in for the ad SDK's banner sizes (com.inappertising.ads.ad.AdSize): the sizes the project names.
package com.inappertising.ads.ad;

public enum AdSize
{
    BANNER_728x90, BANNER_320x50, BANNER_300x50
}
