/*
 * Runs the engine-side task that applies soft-keyboard results to the UnityPlayer. The clear flag
 * empties inputString, a null text leaves inputString unchanged, and state 1 sets softInputClosed.
 * Each change is logged under the UnityPlayer tag, and the test reads those logs in order.
 */
package com.unity3d.player;

import static mahjong.solitaire.deluxe.TestSupport.messages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import mahjong.solitaire.deluxe.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SoftInputTextTest
{
    private UnityPlayer player;

    @Before
    public void launch()
    {
        UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // The game's UnityPlayer is the first child of the activity's content view.
        player = (UnityPlayer) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        // Logs from the launch are dropped so that messages() sees only the task's own output.
        ShadowLog.clear();
    }

    /** The engine's part: the task is queued on its thread, which runs it. */
    private void runOnEngine(boolean clear, String text, int state)
    {
        // Known starting values make it visible what the task left alone: a kept "old" string or a
        // closed flag that is still false.
        player.inputString = "old";
        player.softInputClosed = false;
        // The task runs directly on the test thread, so its effects are visible as soon as run
        // returns.
        new UnityPlayer$11(player, clear, text, state).run();
    }

    @Test
    public void textIsSetAndThenTheClosedKeyboardReported()
    {
        runOnEngine(false, "abc", 1);
        assertEquals("abc", player.inputString);
        assertEquals(List.of("input string abc", "soft input closed"), messages("UnityPlayer"));
    }

    @Test
    public void clearWinsOverTextAndNullTextLeavesTheString()
    {
        // With clear set, "abc" is ignored and the string becomes empty, and state 0 leaves the
        // keyboard flag false.
        runOnEngine(true, "abc", 0);
        assertEquals("", player.inputString);
        assertFalse(player.softInputClosed);

        // State 1 sets the closed flag even though the null text leaves the string as it was.
        runOnEngine(false, null, 1);
        assertEquals("old", player.inputString);
        assertTrue(player.softInputClosed);
    }
}
