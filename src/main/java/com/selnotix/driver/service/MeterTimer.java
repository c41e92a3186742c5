/*
 * Keeps a trip meter clock running as a started service. Each start records the uptime and takes
 * the saved base from MainActivity.mMyStatus. A runnable then reposts itself, adds the time since
 * start to the base, and publishes the total as "HH:MM:SS" in mTimer and the "saveTime" session
 * entry. Once CommonData.isWaitingRun is set, the meter stops itself and folds the elapsed time
 * into the base, which onDestroy writes back to mMyStatus.
 */
package com.selnotix.driver.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;

import com.selnotix.driver.MainActivity;
import com.selnotix.driver.data.CommonData;
import com.selnotix.driver.utils.SessionSave;

import java.util.Locale;

public class MeterTimer extends Service {

    /**
     * Last formatted total; stays "00:00:00" until the first tick runs.
     */
    public static String mTimer = "00:00:00";
    /**
     * Milliseconds from finished runs, the base each tick adds the current run to.
     */
    public static long mtimeSwap = 0L;
    public static boolean ismeterrun = false;
    private String Tag;
    private long mstartTime = 0L;
    //runs without a timer by reposting this handler at the end of the runnable
    private final Handler myHandler = new Handler();
    long mtimeInMillies = 0L;
    long finalTime = 0L;
    Locale locale = new Locale("en", "UK");

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startTime();
        return super.onStartCommand(intent, flags, startId);
    }

    private void startTime() {
        try {
            System.out.println("mTimer1" + mTimer);
            // uptimeMillis does not advance in deep sleep, so time the device spends asleep is not
            // counted.
            mstartTime = SystemClock.uptimeMillis();
            mtimeSwap = MainActivity.mMyStatus.getmeterTime();
            myHandler.postDelayed(updateTimerMethod, 0);
        } catch (Exception e) {
        }
    }

    // Updating service values
    private final Runnable updateTimerMethod = new Runnable() {

        public void run() {
            ismeterrun = true;
            mtimeInMillies = SystemClock.uptimeMillis() - mstartTime;
            finalTime = mtimeSwap + mtimeInMillies;
            // Worked example: finalTime 3,725,000 ms gives 3725 s, so 1 hour with 125 s left,
            // which is 2 minutes and 5 seconds, shown as "01:02:05".
            int actual_total_second = (int) (finalTime / 1000);
            int total_hour = actual_total_second / 3600;
            int remaining_total_minutes = actual_total_second % 3600;
            int total_minutes = remaining_total_minutes / 60;
            int total_seconds = remaining_total_minutes % 60;
            // Formats with a fixed locale instead of the device default. Hours are not capped, so
            // 100 hours prints as "100".
            mTimer = String.format(locale, "%02d", total_hour) + ":" + String.format(locale, "%02d", total_minutes) + ":"
                    + String.format(locale, "%02d", total_seconds);

            // While running, "saveTime" holds the formatted string; onDestroy later overwrites the
            // same key with raw milliseconds.
            SessionSave.saveSession("saveTime", mTimer, MeterTimer.this);
            System.out.println("mTimer2" + SessionSave.getSession("saveTime", MeterTimer.this));
            // A delay of zero runs the next tick as soon as the main looper is free, not once per
            // second.
            myHandler.postDelayed(this, 0);

            // TimerRun sets this flag on every waiting tick, so starting the waiting timer pauses
            // the meter. The repost above is already queued, and it is stoptime's removeCallbacks
            // that cancels it.
            if (CommonData.isWaitingRun) {
                stopSelf();
                stoptime();
                // Storing the folded base lets the next start resume from the paused total.
                MainActivity.mMyStatus.setmeterTime(mtimeSwap);
            }


        }

    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        stoptime();
        MainActivity.mMyStatus.setmeterTime(mtimeSwap);
        SessionSave.saveSession("saveTime", "" + mtimeSwap, MeterTimer.this);
        ismeterrun = false;


    }

    private void stoptime() {
        // Folds the current run into the base once; the run is then cleared, so the second call
        // from onDestroy after a pause for waiting adds nothing.
        mtimeSwap += mtimeInMillies;
        mtimeInMillies = 0L;
        myHandler.removeCallbacks(updateTimerMethod);
        ismeterrun = false;
    }


}
