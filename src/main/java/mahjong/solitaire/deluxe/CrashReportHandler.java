/*
 * Logs every uncaught exception with its thread name and stack trace, then forwards it to
 * whichever default handler was in place when attach ran.
 */
package mahjong.solitaire.deluxe;

import android.content.Context;
import android.util.Log;

/**
 * Reports an uncaught exception (logs it with its stack trace) and hands it on to the handler that
 * was the default before.
 */
public class CrashReportHandler implements Thread.UncaughtExceptionHandler
{
    private final Thread.UncaughtExceptionHandler previous;

    private CrashReportHandler(Thread.UncaughtExceptionHandler previous)
    {
        this.previous = previous;
    }

    public static void attach(Context context)
    {
        // The current default is read before it is replaced, so calling attach twice chains two of
        // these handlers and each exception is logged twice before reaching the original handler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(Thread.getDefaultUncaughtExceptionHandler()));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error)
    {
        Log.e("CrashReportHandler", "Uncaught exception in thread " + thread.getName(), error);
        if (previous != null)
            previous.uncaughtException(thread, error);
    }
}
