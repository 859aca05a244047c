/*
 * Holds constant strings naming the app's own message permission and a system permission.
 */
package mahjong.solitaire.deluxe;

public final class Manifest
{
    public static final class permission
    {
        public static final String C2D_MESSAGE="mahjong.solitaire.deluxe.permission.C2D_MESSAGE";
        public static final String INTERACT_ACROSS_USERS_FULL="android.permission.INTERACT_ACROSS_USERS_FULL";
    }
}
