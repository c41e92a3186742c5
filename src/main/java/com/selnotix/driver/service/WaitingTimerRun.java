/*
 * Times speed-based waiting and keeps the total in the "speedwaiting" session entry as
 * milliseconds. A start parses the stored value as the base, with an empty entry meaning zero.
 * Each tick adds the time since start, formats sTimer, and writes finalTime back, so a later start
 * resumes from the last tick. CommonData.speed_waiting_stop is cleared on create and set on
 * destroy, and CommonData.iswaitingrunning is set on every tick.
 */
package com.selnotix.driver.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;

import com.selnotix.driver.data.CommonData;
import com.selnotix.driver.utils.SessionSave;

public class WaitingTimerRun extends Service {

    public static String sTimer = "00:00:00";
    /**
     * Public and static so onDestroy and other code can read the last tick's total in
     * milliseconds.
     */
    public static long finalTime = 0L;
    //runs without a timer by reposting this handler at the end of the runnable
    private final Handler myHandler = new Handler();
    long timeInMillies = 0L;
    long timeSwap = 0L;
    private long startTime = 0L;
    private String Tag;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        CommonData.speed_waiting_stop = false;

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startTime();
        return super.onStartCommand(intent, flags, startId);
    }

    private void startTime() {
        startTime = SystemClock.uptimeMillis();
        System.out.println("waiting started" + SessionSave.getSession("speedwaiting", WaitingTimerRun.this));
        // An empty entry starts from zero. A stored value that is not a number after trimming
        // makes parseLong throw NumberFormatException.
        if (SessionSave.getSession("speedwaiting", WaitingTimerRun.this).length() != 0) {
            timeSwap = Long.parseLong(SessionSave.getSession("speedwaiting", WaitingTimerRun.this).trim());
        } else {
            timeSwap = 0L;
        }
        myHandler.postDelayed(updateTimerMethod, 0);
    }

    // Updating service values
    private final Runnable updateTimerMethod = new Runnable() {

        public void run() {
            CommonData.iswaitingrunning = true;
            timeInMillies = SystemClock.uptimeMillis() - startTime;

            finalTime = timeSwap + timeInMillies;

            int actual_total_second = (int) (finalTime / 1000);
            int total_hour = actual_total_second / 3600;
            int remaining_total_minutes = actual_total_second % 3600;
            int total_minutes = remaining_total_minutes / 60;
            int total_seconds = remaining_total_minutes % 60;
            // Uses the device's default locale, unlike the other two timers.
            sTimer = String.format("%02d", total_hour) + ":" + String.format("%02d", total_minutes) + ":"
                    + String.format("%02d", total_seconds);
            // Saved with commit on every tick, so the stored total is never more than one tick
            // behind.
            SessionSave.saveSession("speedwaiting", "" + finalTime, WaitingTimerRun.this);
            myHandler.postDelayed(this, 0);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        CommonData.speed_waiting_stop = true;
        // stoptime changes only timeSwap, so the value saved here is the total at the last tick.
        SessionSave.saveSession("speedwaiting", "" + WaitingTimerRun.finalTime, WaitingTimerRun.this);
        stoptime();
        System.out.println("wait destroy");

    }

    private void stoptime() {

        timeSwap += timeInMillies;

        myHandler.removeCallbacks(updateTimerMethod);
    }

}
