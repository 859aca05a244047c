// Stand-in for the ad SDK's ad model (com.inappertising.ads.ad.models.Ad), handed to listeners.
package com.inappertising.ads.ad.models;

public class Ad
{
}
