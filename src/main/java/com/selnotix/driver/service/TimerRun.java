/*
 * Runs the waiting clock as a started service and switches OngoingAct.WaitingTxt between its stop
 * and start labels. The start reads the saved base from MainActivity.mMyStatus.getsaveTime(). A
 * self-reposting runnable then sets CommonData.isWaitingRun and formats sTimer. onDestroy clears
 * the flag, adds the current run to the base and stores it with setsaveTime. OngoingAct.WaitingTxt
 * must be non-null whenever the service starts or stops.
 */
package com.selnotix.driver.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;

import com.selnotix.driver.MainActivity;
import com.selnotix.driver.OngoingAct;
import com.selnotix.driver.R;
import com.selnotix.driver.data.CommonData;

import java.util.Locale;

public class TimerRun extends Service {

	public static String sTimer = "00:00:00";
	private long startTime = 0L;
	// runs without a timer by reposting this handler at the end of the runnable
	private final Handler myHandler = new Handler();
	long timeInMillies = 0L;
	long timeSwap = 0L;
	long finalTime = 0L;
	private String Tag;
	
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
		
		// The tag follows the state: "stop" while waiting runs, "start" once stoptime has run.
		OngoingAct.WaitingTxt.setTag("stop");
		OngoingAct.WaitingTxt.setText("" + getResources().getString(R.string.stop_waiting));
		startTime = SystemClock.uptimeMillis();
		timeSwap = MainActivity.mMyStatus.getsaveTime();
		myHandler.postDelayed(updateTimerMethod, 0);
	}

	// Updating service values
	private final Runnable updateTimerMethod = new Runnable() {

		public void run() {
			// Set on every tick; MeterTimer polls this flag and pauses the meter while waiting
			// runs.
			CommonData.isWaitingRun = true;
			timeInMillies = SystemClock.uptimeMillis() - startTime;
			finalTime = timeSwap + timeInMillies;
			// Same split as the meter: 125,000 ms gives 125 s, which is "00:02:05".
			int actual_total_second = (int) (finalTime / 1000);
			int total_hour = actual_total_second/3600;
			int remaining_total_minutes = actual_total_second%3600;
            int total_minutes = remaining_total_minutes / 60;
            int total_seconds = remaining_total_minutes % 60;
			sTimer = String.format(Locale.UK, "%02d", total_hour) + ":" + String.format(Locale.UK, "%02d", total_minutes) + ":"
					+ String.format(Locale.UK, "%02d", total_seconds);
			// Reposts with no delay, so ticks follow one another as fast as the main looper
			// allows.
			myHandler.postDelayed(this, 0);
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		CommonData.isWaitingRun = false;
		stoptime();
		MainActivity.mMyStatus.setsaveTime(timeSwap);

	}

	private void stoptime() {

		OngoingAct.WaitingTxt.setTag("start");
		OngoingAct.WaitingTxt.setText("" + getResources().getString(R.string.start_waiting));
		// The base then holds the full total that onDestroy passes to setsaveTime.
		timeSwap += timeInMillies;
		myHandler.removeCallbacks(updateTimerMethod);
	}

}
