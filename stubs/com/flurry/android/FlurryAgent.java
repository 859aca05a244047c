// Stand-in for the Flurry analytics SDK (com.flurry.android.FlurryAgent): no analytics service is
// reached. It logs each payment under the tag "FlurryAgent".
package com.flurry.android;

import android.util.Log;

import java.util.Map;

public class FlurryAgent
{
    public static void logPayment(String productName, String productId, int quantity, double price,
                                  String currency, String transactionId, Map<String, String> parameters)
    {
        Log.d("FlurryAgent", "payment " + productName + " " + productId + " " + quantity + " " + price + " "
                + currency + " " + transactionId + " " + parameters);
    }
}
