/*
 * Drives the ongoing trip screen around three timer services. Initialize records the screen in
 * CommonData and sets the waiting button from CommonData.isWaitingRun. It also starts MeterTimer
 * unless that service's flag says it is already running. The button's tag then chooses between
 * starting the waiting clock and stopping it while restarting the meter. While the screen is
 * resumed, a handler loop copies the services' static clock strings into the views once a second.
 */
package com.selnotix.driver;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.selnotix.driver.data.CommonData;
import com.selnotix.driver.service.MeterTimer;
import com.selnotix.driver.service.TimerRun;
import com.selnotix.driver.service.WaitingTimerRun;

/**
 * Ongoing trip screen: runs the meter, starts and stops the waiting clock, and shows the three
 * clocks while it is in front.
 */
public class OngoingAct extends MainActivity implements View.OnClickListener {

    // TimerRun flips this button between its "start" and "stop" states.
    public static TextView WaitingTxt;
    private TextView txtMeter, txtWaiting, txtSpeedWaiting;
    /**
     * Delay between clock refreshes in milliseconds, so 1000 gives one update per second.
     */
    private static final int REFRESH_TIME = 1000;
    /**
     * Created with the activity on the main thread, so the posted refresh runs there and may touch
     * views.
     */
    private final Handler refreshHandler = new Handler();

    @Override
    public int setLayout() {
        setLocale();
        return R.layout.ongoing_layout;
    }

    @Override
    public void Initialize() {
        try {
            CommonData.mActivitylist.add(OngoingAct.this);
            CommonData.sContext = OngoingAct.this;
            CommonData.current_act = "OngoingAct";
            txtMeter = (TextView) findViewById(R.id.txtmeter);
            txtWaiting = (TextView) findViewById(R.id.txtwaiting);
            txtSpeedWaiting = (TextView) findViewById(R.id.txtspeedwaiting);
            WaitingTxt = (TextView) findViewById(R.id.waitingbtn);
            // The tag is what onClick checks and the text is the label, so both are set together
            // from the shared flag.
            if (CommonData.isWaitingRun) {
                WaitingTxt.setTag("stop");
                WaitingTxt.setText("" + getResources().getString(R.string.stop_waiting));
            } else {
                WaitingTxt.setTag("start");
                WaitingTxt.setText("" + getResources().getString(R.string.start_waiting));
            }
            WaitingTxt.setOnClickListener(OngoingAct.this);
            if (!MeterTimer.ismeterrun) {
                startService(new Intent(OngoingAct.this, MeterTimer.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if ("start".equals(WaitingTxt.getTag())) {
            startService(new Intent(OngoingAct.this, TimerRun.class));
        } else if ("stop".equals(WaitingTxt.getTag())) {
            // The meter paused itself while waiting ran, so it starts again here.
            stopService(new Intent(OngoingAct.this, TimerRun.class));
            startService(new Intent(OngoingAct.this, MeterTimer.class));
        }
    }

    private final Runnable refreshClocks = new Runnable() {
        @Override
        public void run() {
            txtMeter.setText(MeterTimer.mTimer);
            txtWaiting.setText(TimerRun.sTimer);
            txtSpeedWaiting.setText(WaitingTimerRun.sTimer);
            // Reposts itself, which keeps the loop going until onPause removes it.
            refreshHandler.postDelayed(this, REFRESH_TIME);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        refreshHandler.post(refreshClocks);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the pending run stops the loop while the screen is hidden and keeps each
        // onResume from starting a second one.
        refreshHandler.removeCallbacks(refreshClocks);
    }
}
