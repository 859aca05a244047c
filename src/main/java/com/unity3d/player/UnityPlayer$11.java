/*
 * A deferred task whose a() pushes a soft-input update to the native player: it clears or sets the
 * input string, then may report the keyboard closed.
 */
package com.unity3d.player;

final class UnityPlayer$11 extends UnityPlayer.d {
    final UnityPlayer player;
    final boolean clear;
    final String text;
    final int state;

    UnityPlayer$11(final UnityPlayer player, boolean clear, String text, int state) {
        player.super((byte)0);
        this.player = player;
        this.clear = clear;
        this.text = text;
        this.state = state;
    }

    @Override
    public final void a() {
        // Clearing wins over text, so text is ignored when clear is true, and a null text with
        // clear false sends nothing.
        if (this.clear) {
            UnityPlayer.access$6500(this.player);
        } else if (this.text != null) {
            this.player.nativeSetInputString(this.text);
        }
        // State 1 means the soft keyboard was closed
        if (this.state == 1) {
            this.player.nativeSoftInputClosed();
        }
    }
}
