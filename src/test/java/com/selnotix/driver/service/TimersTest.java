/*
 * Drives MeterTimer, TimerRun and WaitingTimerRun on Robolectric's shadow clock and checks the
 * times they show and the totals they keep. The clocks share static state (the bases in
 * MainActivity.mMyStatus, MeterTimer.ismeterrun and the CommonData flags), so each test resets it
 * first. Time moves only through tick, and the second test hands control between the meter and the
 * waiting clock through OngoingAct's waiting button.
 */
package com.selnotix.driver.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.selnotix.driver.MainActivity;
import com.selnotix.driver.OngoingAct;
import com.selnotix.driver.R;
import com.selnotix.driver.data.CommonData;
import com.selnotix.driver.utils.SessionSave;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class TimersTest {

    private Application app;

    /**
     * The bases live in static fields, which outlive a single test, so each test starts from zero
     * with no clock marked running.
     */
    @Before
    public void resetClocks() {
        app = RuntimeEnvironment.getApplication();
        MainActivity.mMyStatus.setmeterTime(0L);
        MainActivity.mMyStatus.setsaveTime(0L);
        MeterTimer.ismeterrun = false;
        CommonData.isWaitingRun = false;
        CommonData.speed_waiting_stop = true;
    }

    /** Moves the clock on, then lets each running clock tick. */
    private static void tick(long millis) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
        // Runs four single tasks instead of idling, since a running clock keeps posting its next
        // tick and the queue would never empty.
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    @Test
    public void meterCountsOnFromItsSavedBase() {
        // A base of 3600000 ms is one hour; 65 s on top shows as 01:01:05, and onDestroy folds the
        // run into the base: 3600000 + 65000 = 3665000.
        MainActivity.mMyStatus.setmeterTime(3600000L);
        ServiceController<MeterTimer> meter = Robolectric.buildService(MeterTimer.class).create();
        meter.get().onStartCommand(null, 0, 1);
        tick(65000);
        assertEquals("01:01:05", MeterTimer.mTimer);
        assertTrue(MeterTimer.ismeterrun);
        meter.get().onDestroy();
        assertEquals(3665000L, MainActivity.mMyStatus.getmeterTime());
        assertFalse(MeterTimer.ismeterrun);
    }

    @Test
    public void waitingPausesMeterOnceAndFlipsTheButton() {
        OngoingAct ongoing = Robolectric.buildActivity(OngoingAct.class).setup().get();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MeterTimer.class.getName(), started.getComponent().getClassName());
        // The controllers idle the looper, which a running clock never leaves idle: both are
        // created first, then started and destroyed directly.
        ServiceController<MeterTimer> meter = Robolectric.buildService(MeterTimer.class).create();
        ServiceController<TimerRun> waiting = Robolectric.buildService(TimerRun.class).create();
        meter.get().onStartCommand(null, 0, 1);
        tick(10000);

        // A waiting base of 90000 ms; 30 s of waiting later makes 120000, shown as 00:02:00 and
        // kept as the save time after the waiting clock is destroyed.
        MainActivity.mMyStatus.setsaveTime(90000L);
        // The first click starts TimerRun and flips the tag to "stop"; the second stops it,
        // restarts the meter and flips the tag back to "start".
        OngoingAct.WaitingTxt.performClick();
        assertEquals(TimerRun.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        waiting.get().onStartCommand(null, 0, 1);
        assertEquals("stop", OngoingAct.WaitingTxt.getTag());
        assertEquals(app.getString(R.string.stop_waiting), OngoingAct.WaitingTxt.getText().toString());
        // A tick of zero runs the queued tasks without moving the clock, which lets the meter
        // react to waiting before it is destroyed.
        tick(0);
        // The meter paused itself: its run is folded in once, also when it is destroyed.
        meter.get().onDestroy();
        assertEquals(10000L, MainActivity.mMyStatus.getmeterTime());
        tick(30000);
        assertEquals("00:02:00", TimerRun.sTimer);

        OngoingAct.WaitingTxt.performClick();
        assertEquals(TimerRun.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(MeterTimer.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        waiting.get().onDestroy();
        assertEquals("start", OngoingAct.WaitingTxt.getTag());
        assertEquals(120000L, MainActivity.mMyStatus.getsaveTime());
        assertFalse(CommonData.isWaitingRun);
        // The screen shows the clocks while it is in front.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("00:02:00", ((android.widget.TextView) ongoing.findViewById(R.id.txtwaiting)).getText().toString());
    }

    @Test
    public void speedWaitingKeepsItsTotalInTheSession() {
        // 60000 ms in the session is the starting total; 5 s later the clock shows 00:01:05 and
        // has already written "65000" back, which destroy leaves as it is.
        SessionSave.saveSession("speedwaiting", "60000", app);
        ServiceController<WaitingTimerRun> waiting = Robolectric.buildService(WaitingTimerRun.class).create();
        waiting.get().onStartCommand(null, 0, 1);
        assertFalse(CommonData.speed_waiting_stop);
        tick(5000);
        assertEquals("00:01:05", WaitingTimerRun.sTimer);
        assertEquals("65000", SessionSave.getSession("speedwaiting", app));
        waiting.get().onDestroy();
        assertTrue(CommonData.speed_waiting_stop);
        assertEquals("65000", SessionSave.getSession("speedwaiting", app));
    }
}
