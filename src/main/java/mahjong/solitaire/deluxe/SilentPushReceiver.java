/*
 * Broadcast receiver that reads the payload string extra from each intent it receives.
 */
package mahjong.solitaire.deluxe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SilentPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String payload = intent.getStringExtra(".extra.payload");
    }
}
