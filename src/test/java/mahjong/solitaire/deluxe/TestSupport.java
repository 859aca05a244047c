/*
 * Reads back, in logging order, the messages logged under one tag via Robolectric's ShadowLog. It
 * also writes private static fields by reflection so tests can reset state between runs.
 */
package mahjong.solitaire.deluxe;

import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

/** What the stand-ins logged, and the static state that one test leaves to the next in a sandbox. */
public final class TestSupport
{
    public static List<String> messages(String tag)
    {
        // Only the message text is kept. Level and throwable are dropped, and a tag that was never
        // logged gives an empty list.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    public static void setStatic(Class<?> owner, String name, Object value) throws ReflectiveOperationException
    {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        // The receiver is null because the field is static, and setAccessible lets the write reach
        // private fields. A static final field would still refuse the write with an
        // IllegalAccessException.
        field.set(null, value);
    }
}
