/*
 * Runs the local-notification scheduler end to end under Robolectric. PushManager requests a
 * DateTimeService start, the test starts that service, and each ACTION_TIME_TICK broadcast posts
 * whatever is due. Firings are counted in the pending_event preferences and the schedule is saved
 * in setFile.dat in the cache directory. Later tests cover repeats, counts, boot restore, and the
 * tap that opens the game and reports click and impression events.
 */
package com.privoria.push.demo;

import static mahjong.solitaire.deluxe.TestSupport.messages;
import static mahjong.solitaire.deluxe.TestSupport.setStatic;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import mahjong.solitaire.deluxe.R;
import mahjong.solitaire.deluxe.SilentPushReceiver;
import mahjong.solitaire.deluxe.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest
{
    private Application app;
    private NotificationManager notifications;

    @Before
    public void launchAsANewProcess() throws Exception
    {
        // DateTimeService keeps its schedule in statics that survive from one test to the next in
        // the sandbox. Clearing pushInfoSet and path makes each test start as a fresh process
        // would, and building the activity runs the game's normal start-up.
        setStatic(DateTimeService.class, "pushInfoSet", null);
        DateTimeService.path = "";
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Android's part of the startService call that the code made. */
    private void startRequestedService()
    {
        // Robolectric records the intent passed to startService but never runs the service. The
        // test therefore asserts it names DateTimeService, then creates and starts the service
        // with that same intent.
        Intent requested = shadowOf(app).getNextStartedService();
        assertEquals(DateTimeService.class.getName(), requested.getComponent().getClassName());
        Robolectric.buildService(DateTimeService.class, requested).create().startCommand(0, 0);
    }

    private void broadcast(Intent intent)
    {
        app.sendBroadcast(intent);
        // Receivers run on the main looper, which Robolectric holds paused, so it is idled to
        // deliver the broadcast before this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tick()
    {
        broadcast(new Intent(Intent.ACTION_TIME_TICK));
    }

    private int firings(int id)
    {
        // Returns how many times push id has fired, as stored under id_<id>. The result is 0 when
        // it never fired or when its count was reset, as after the tap test opens the game.
        return app.getSharedPreferences("pending_event", Context.MODE_PRIVATE).getInt("id_" + id, 0);
    }

    private List<String> savedSchedule() throws Exception
    {
        return Files.readAllLines(new File(app.getCacheDir(), "setFile.dat").toPath());
    }

    @Test
    public void startPushIsPostedOnTheNextTick()
    {
        // A delay of 0 makes the push due at once, yet nothing is posted until the next minute
        // tick reaches the service.
        PushManager.StartPush(210, 0, "title", "text");
        startRequestedService();
        tick();

        Notification notification = shadowOf(notifications).getNotification(210);
        assertEquals("title", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("text", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.notify_icon, notification.getSmallIcon().getResId());
        assertEquals(1, firings(210));

        // Cancelling empties the shade, so the next tick shows whether the push fires a second
        // time. With a single firing allowed it must not, and the count stays 1.
        notifications.cancelAll();
        tick();
        assertEquals("countLeft 1 fires once", 0, shadowOf(notifications).size());
        assertEquals(1, firings(210));
    }

    @Test
    public void repeatPushFiresEachDelayUntilStopped() throws Exception
    {
        // The arguments are id 211, first delay 0 and repeat delay 1. A tick right after the first
        // firing adds nothing, but a tick after a 1.1 s sleep fires again, so the repeat delay is
        // counted in seconds.
        PushManager.StartRepeatPush(211, 0, 1, "title", "text");
        startRequestedService();
        tick();
        tick();
        assertEquals("not due again before its delay", 1, firings(211));

        Thread.sleep(1100);
        tick();
        assertEquals(2, firings(211));

        // The test sleeps past the delay before stopping, so a missing third firing comes from
        // StopPush rather than an unmet delay. The saved schedule then holds only the zero count.
        Thread.sleep(1100);
        PushManager.StopPush(211);
        tick();
        assertEquals(2, firings(211));
        assertEquals(List.of("0"), savedSchedule());
    }

    @Test
    public void countLeftThreeFiresThreeTimesDelayApart()
    {
        // The service is started directly with no intent, because these pushes are added through
        // addInfoSet instead of PushManager.
        Robolectric.buildService(DateTimeService.class).create().startCommand(0, 0);
        long now = System.currentTimeMillis();
        // Start is 150 s ago with 3 firings 60 000 ms apart, so the firing times of -150, -90 and
        // -30 s are all past. Four ticks reach all three and no more.
        DateTimeService.addInfoSet(new PushInfo(now - 150_000, 213, "title", "text", "notify_icon", "app_icon", 3, 60_000));
        for (int i = 0; i < 4; i++)
            tick();
        assertEquals(3, firings(213));

        // Starting 70 s ago, the firings fall at -70 s, -10 s and +50 s, so three ticks yield only
        // two.
        DateTimeService.addInfoSet(new PushInfo(now - 70_000, 214, "title", "text", "notify_icon", "app_icon", 3, 60_000));
        for (int i = 0; i < 3; i++)
            tick();
        assertEquals("the third firing is 50 s ahead", 2, firings(214));
    }

    @Test
    public void aServiceStartedTwiceFiresOnePushATickAndNoneOnceDestroyed()
    {
        // One service instance receives two start commands, with start ids 1 and 2. A single tick
        // must still fire only 213, the push added first and due earlier, and leave 214 for a
        // later tick.
        ServiceController<DateTimeService> service = Robolectric.buildService(DateTimeService.class).create().startCommand(0, 1).startCommand(0, 2);
        long now = System.currentTimeMillis();
        DateTimeService.addInfoSet(new PushInfo(now - 2000, 213, "title", "text", "notify_icon", "app_icon", 1, 0));
        DateTimeService.addInfoSet(new PushInfo(now - 1000, 214, "title", "text", "notify_icon", "app_icon", 1, 0));
        tick();
        assertEquals(List.of(1, 0), List.of(firings(213), firings(214)));

        // Once the service is destroyed its tick handling must stop, so 214 stays unfired even
        // though it is due.
        service.destroy();
        tick();
        assertEquals(0, firings(214));
    }

    @Test
    public void pushInTimeIsSavedForTheNextHour() throws Exception
    {
        // The due time is the top of the next hour, because StartPushInTime takes only an hour of
        // day. Milliseconds are not zeroed, so due keeps the current milliseconds.
        Calendar due = Calendar.getInstance();
        due.add(Calendar.HOUR_OF_DAY, 1);
        due.set(Calendar.MINUTE, 0);
        due.set(Calendar.SECOND, 0);
        PushManager.StartPushInTime(212, due.get(Calendar.HOUR_OF_DAY), "title", "text");
        startRequestedService();
        tick();

        // A push for a later hour is not posted on the tick; it is kept in the saved schedule
        // instead.
        assertEquals(0, shadowOf(notifications).size());
        List<String> saved = savedSchedule();
        assertEquals(List.of("1", "title", "text", "notify_icon", "app_icon", "212", "0", "1"),
                List.of(saved.get(0), saved.get(2), saved.get(3), saved.get(4), saved.get(5), saved.get(6), saved.get(7), saved.get(8)));
        assertEquals(due.getTimeInMillis() / 1000, Long.parseLong(saved.get(1)) / 1000, 1);
    }

    @Test
    public void bootRestoresTheSavedSchedule() throws Exception
    {
        // StartPush writes the schedule file. The pending start request and the in-memory statics
        // are then dropped so that only the file remains, as after a reboot.
        PushManager.StartPush(212, 0, "title", "text");
        shadowOf(app).clearStartedServices();
        setStatic(DateTimeService.class, "pushInfoSet", null);
        DateTimeService.path = "";

        // The boot broadcast must request the service start from the saved file, which
        // startRequestedService then checks and runs.
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        startRequestedService();
        tick();

        assertEquals("title", shadowOf(notifications).getNotification(212).extras.getString(Notification.EXTRA_TITLE));
        assertEquals(1, firings(212));
    }

    @Test
    public void tapOpensTheGameWhichReportsClickAndImpressions() throws Exception
    {
        PushManager.StartPush(210, 0, "title", "text");
        startRequestedService();
        tick();
        // Sending the content intent acts as the tap, and idling delivers what it triggers on the
        // main thread.
        shadowOf(notifications).getNotification(210).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();

        // The tap records is=true and the push id in push_runner, removes the notification and
        // starts UnityPlayerActivity.
        SharedPreferences runner = app.getSharedPreferences("push_runner", Context.MODE_PRIVATE);
        assertTrue(runner.getBoolean("is", false));
        assertEquals(210, runner.getInt("id_push", 0));
        assertEquals(0, shadowOf(notifications).size());
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), opened.getComponent().getClassName());

        // Building the activity with the opened intent is the game's side of the tap. It must
        // report the click and the impression and then reset is, id_push and the firing count.
        Robolectric.buildActivity(UnityPlayerActivity.class, opened).setup();

        List<String> events = messages("ExternalAnalytics");
        // Only the last two events are compared, because the application start-up logged an
        // initAllMetrics event under this tag earlier.
        assertEquals(List.of("event push.click {\"id\":\"2day\"}", "event push.impression {\"id\":\"2day\"}"),
                events.subList(events.size() - 2, events.size()));
        assertFalse(runner.getBoolean("is", true));
        assertEquals(0, runner.getInt("id_push", -1));
        assertEquals(0, firings(210));
    }

    @Test
    public void silentPushReachesItsReceiver()
    {
        Intent push = new Intent("mahjong.solitaire.deluxe.action.ymp.SILENT_PUSH_RECEIVE").putExtra(".extra.payload", "{}");
        // This checks that a receiver for the action is registered in the manifest. The broadcast
        // itself only has to complete without throwing.
        assertTrue(shadowOf(app).getReceiversForIntent(push).stream().anyMatch(r -> r instanceof SilentPushReceiver));
        broadcast(push);
    }
}
