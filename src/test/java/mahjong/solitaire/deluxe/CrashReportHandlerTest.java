/*
 * Installs CrashReportHandler over a recording default handler, lets an exception escape a worker
 * thread, and checks for exactly one log entry holding the thread name and the same Throwable. It
 * also checks that the exception was forwarded once to the earlier handler.
 */
package mahjong.solitaire.deluxe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CrashReportHandlerTest
{
    /**
     * The default is captured when the test instance is built, before the test replaces it. It is
     * restored after the test so that the chained handler does not leak into later tests.
     */
    private final Thread.UncaughtExceptionHandler appDefault = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restore()
    {
        Thread.setDefaultUncaughtExceptionHandler(appDefault);
    }

    @Test
    public void uncaughtExceptionIsReportedAndHandedOn() throws Exception
    {
        List<Throwable> handedOn = new ArrayList<>();
        // This recording handler becomes the earlier handler that attach wraps, which makes the
        // forwarding observable.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> handedOn.add(error));
        CrashReportHandler.attach(RuntimeEnvironment.getApplication());

        RuntimeException crash = new IllegalStateException("boom");
        // The exception escapes run, so the JVM hands it to the default handler on this dying
        // thread. Because that handler runs before the thread ends, join also waits for the
        // report.
        Thread thread = new Thread(() -> {
            throw crash;
        }, "worker");
        thread.start();
        thread.join();

        List<ShadowLog.LogItem> reports = ShadowLog.getLogsForTag("CrashReportHandler");
        assertEquals(1, reports.size());
        assertEquals("Uncaught exception in thread worker", reports.get(0).msg);
        assertSame(crash, reports.get(0).throwable);
        assertEquals(List.of(crash), handedOn);
    }
}
