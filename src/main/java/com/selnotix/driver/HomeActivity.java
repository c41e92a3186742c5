/*
 * Runs a driver's home screen. It shows trip statistics, first from the JSON cached under
 * "driver_statistics" and then from a "driver_statistics" request, and it refreshes the saved
 * location text every four seconds through a self-repeating Handler message. The shift checkbox,
 * the street-ride dialog and the language dialog each send a request or write session values, then
 * update the views or start another screen. The str* fields, the SessionSave keys "shift_status",
 * "trip_id" and "Driver_locations_home", and the shared checkbox state tie these paths together.
 * Initialize creates the views and regularHandler that onResume and every callback use, so it must
 * run before them.
 */
package com.selnotix.driver;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnotix.driver.data.CommonData;
import com.selnotix.driver.interfaces.APIResult;
import com.selnotix.driver.service.APIService_Volley_JSON;
import com.selnotix.driver.service.NonActivity;
import com.selnotix.driver.utils.FontHelper;
import com.selnotix.driver.utils.SessionSave;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Each API helper inner class sends its request from its constructor, so creating one with new is
 * enough to start a call; the answer comes back through its getResult.
 */
public class HomeActivity extends MainActivity implements View.OnClickListener {

    /**
     * Set by the first back press and cleared by a delayed runnable 2000 ms later, so only a
     * second press inside that window leaves the screen.
     */
    private boolean doubleBackToExitPressedOnce = false;
    private CheckBox chkShift;
    private TextView txtTrackTrip,txtProfile,txtMyJobs;
    private TextView txtTotalJobs, txtRejected, txtTimeDriven, txtTotalEarnings, txtCurrentLocation,txtcancelled,txttotearning,txttottrip;
    /**
     * Each value starts as "" until a stats object supplies it.
     */
    private String strTotalJobs = "", strRejected = "", strTimeDriven = "", strTotalEarnings = "",strCancelled = "",strTodayEarnings = "" , strTotalTrip = "";
    /**
     * WHAT is the only message id regularHandler uses, and TIME_TO_WAIT is the delay in
     * milliseconds between location refreshes.
     */
    private static final int WHAT = 1;
    private static final int TIME_TO_WAIT = 4000;
    public Handler regularHandler;
    private TextView street_ride_btn;
    private TextView versionTxt;
    /**
     * Static, so the version name read in Initialize is shared by every instance of this screen.
     */
    private static String VersionNo = "";
    NonActivity nonactiityobj = new NonActivity();
    /**
     * Holds the shift state the driver asked for, "IN" or "OUT". RequestingCheckBox sets it before
     * sending, and getResult later reads it to decide which way to set the box.
     */
    String checked = "OUT";
    /**
     * Replaced in Initialize by the launching intent's extras, which may be null.
     */
    private Bundle alert_bundle = new Bundle();
    private String alert_msg;
    private String sample_string;
    private boolean is_match = false;

    @Override
    public int setLayout() {
        // The locale is applied before the layout id is returned, so the order of these two
        // statements matters.
        setLocale();
        return R.layout.home_layout;
    }

    @Override
    public void Initialize() {
        try {
            // Adds this instance to the shared activity list in CommonData before anything else in
            // Initialize can throw.
            CommonData.mActivitylist.add(HomeActivity.this);
            System.err.println("oncreate called");


            //show the alert if an alert message was passed in
            alert_bundle = getIntent().getExtras();
            // A null extras bundle, or a bundle without "alert_message", leaves alert_msg null,
            // and the check below then shows no alert.
            if (alert_bundle != null) {
                alert_msg = alert_bundle.getString("alert_message");
                System.err.println("oncreate called....." + alert_msg);
            }
            if (!(alert_msg == null || alert_msg.length() == 0)) {
                alert_view(HomeActivity.this, "" + getResources().getString(R.string.message), "" + alert_msg,
                        "" + getResources().getString(R.string.ok), "");
            }


            // The background service is stopped on entry. settingValues restarts it later only
            // when the saved shift_status is "IN".
            CommonData.sContext = HomeActivity.this;
            CommonData.current_act = "HomeActivity";
            nonactiityobj.stopServicefromNonActivity(HomeActivity.this);
            FontHelper.applyFont(HomeActivity.this, findViewById(R.id.id_home), "DroidSans.ttf");
            chkShift = (CheckBox) findViewById(R.id.chkshift);
            txtTrackTrip = (TextView) findViewById(R.id.txttracktrip);
            txtProfile = (TextView) findViewById(R.id.txtprofile);
            txtMyJobs = (TextView)findViewById(R.id.txtmyjob);
            txtTotalJobs = (TextView) findViewById(R.id.txtjobs);
            txtRejected = (TextView) findViewById(R.id.txtrejected);
            txtTimeDriven = (TextView) findViewById(R.id.txttimedriven);
            txtTotalEarnings = (TextView) findViewById(R.id.totalearnings);
            txtcancelled = (TextView) findViewById(R.id.txtcancelled);
            txttotearning = (TextView) findViewById(R.id.txttotearning);
            txttottrip = (TextView) findViewById(R.id.txttottrip);
            txtCurrentLocation = (TextView) findViewById(R.id.currentlocation);
            street_ride_btn = (TextView) findViewById(R.id.street_ride_btn);
            versionTxt = (TextView)findViewById(R.id.versionTxt);
            txtTrackTrip.setOnClickListener(HomeActivity.this);
            txtProfile.setOnClickListener(HomeActivity.this);
            txtMyJobs.setOnClickListener(HomeActivity.this);
            chkShift.setOnClickListener(HomeActivity.this);
            street_ride_btn.setOnClickListener(HomeActivity.this);
            try {
                // If the package lookup fails, the exception is dropped and the version text keeps
                // its layout value.
                VersionNo = HomeActivity.this.getPackageManager().getPackageInfo(HomeActivity.this.getPackageName(), 0).versionName;
                versionTxt.setText(getResources().getString(R.string.app_buildversion) + " " + VersionNo);
            } catch (Exception e) {

            }
            /**Saved Stats**/
            try {
                // An empty cache skips this block. If the cached object lacks any of the keys,
                // getString throws partway through, so the fields read before that key keep their
                // new values but settingValues is never called.
                if (!SessionSave.getSession("driver_statistics", HomeActivity.this).equals("")) {

                    JSONObject jsonDriverObject = new JSONObject(SessionSave.getSession("driver_statistics", HomeActivity.this));
                    strTotalJobs = jsonDriverObject.getString("completed_trip");
                    strTotalEarnings = jsonDriverObject.getString("total_earnings");
                    System.out.println("convert"+Uri.encode(strTotalEarnings));

                    strRejected = jsonDriverObject.getString("overall_rejected_trips");
                    strTimeDriven = jsonDriverObject.getString("time_driven");
                    strCancelled = jsonDriverObject.getString("cancelled_trips");
                    strTodayEarnings = jsonDriverObject.getString("today_earnings");
                    strTotalTrip = jsonDriverObject.getString("total_trip");

                    settingValues();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Builds the statistics request, which is sent from the constructor when the device is
            // online. Its result later overwrites the values just shown from the cache.
            new requestStatisticsApi();
            // Each message sends the next one before updating the text. One message posted in
            // onResume therefore keeps a refresh every 4000 ms going until removeMessages is
            // called in onStop or onDestroy.
            regularHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {

                    // refresh the shown location every few seconds
                    regularHandler.sendEmptyMessageDelayed(WHAT, TIME_TO_WAIT);
                    // An empty saved location shows the "locating you" string in place of a blank
                    // line.
                    if (SessionSave.getSession("Driver_locations_home", HomeActivity.this).equals("")) {

                        txtCurrentLocation.setText("" + getResources().getString(R.string.locating_you));
                    } else {
                        txtCurrentLocation.setText("" + SessionSave.getSession("Driver_locations_home", HomeActivity.this));
                    }


                    return true;
                }
            });
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        try {

            super.onResume();

            /*Check the words matching count*/
             sample_string = "samplename";

            matchcount(sample_string);

            /*-----------------------------*/

            String tripid  = SessionSave.getSession("trip_id", HomeActivity.this);
            Log.i("trip_id is:",""+ tripid);

            try {
                // These are the same extras Initialize read. If the bundle has no "alert_message",
                // msg is null and contains throws; this inner catch absorbs that, so the rest of
                // onResume still runs.
                Bundle data = getIntent().getExtras();
                if (data != null) {
                    String msg = data.getString("alert_message");
                    Log.i("Bidding response: ",""+ tripid);
                    // A cancelled or rejected trip clears the saved trip_id, which turns the
                    // street ride button back to its enabled background below.
                    if (msg.contains("Trip Already Cancelled") ||
                            msg.contains("rejected") ) {
                        SessionSave.saveSession("trip_id", "", HomeActivity.this);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // An empty trip_id means no trip is running, so the button gets its active background.
            // Any saved id shows it as disabled.
            if (SessionSave.getSession("trip_id", HomeActivity.this).equalsIgnoreCase("")) {
                street_ride_btn.setBackgroundResource(R.drawable.draw_decline);
            } else {
                street_ride_btn.setBackgroundResource(R.drawable.draw_disabled);
            }

            SessionSave.saveSession("speedwaiting", "", HomeActivity.this);

            // Starts the location refresh loop again after onStop removed it. The callback then
            // keeps rescheduling itself.
            regularHandler.sendEmptyMessageDelayed(WHAT, TIME_TO_WAIT);

            // Reads the cache again on every resume. Here a missing key throws to the outer catch,
            // and since this is the last step nothing else is skipped.
            if (!SessionSave.getSession("driver_statistics", HomeActivity.this).equals("")) {

                JSONObject jsonDriverObject = new JSONObject(SessionSave.getSession("driver_statistics", HomeActivity.this));
                strTotalJobs = jsonDriverObject.getString("completed_trip");
                strTotalEarnings = jsonDriverObject.getString("total_earnings");
                strRejected = jsonDriverObject.getString("overall_rejected_trips");
                strTimeDriven = jsonDriverObject.getString("time_driven");
                strCancelled = jsonDriverObject.getString("cancelled_trips");
                strTodayEarnings = jsonDriverObject.getString("today_earnings");
                strTotalTrip = jsonDriverObject.getString("total_trip");
                settingValues();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /*Check the words matching count*/
    private void matchcount(String sample_string) {

        int count = 0;

        for (int i = 0; i < sample_string.length(); i++) {


            if (sample_string.charAt(i) == 'a') {
                count++;
            }
            System.out.println("Count   " + count);
        }

        if (count > 3) {
            is_match = true;

        }



    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Removes any pending refresh so the callback no longer reposts itself and stops
            // touching this instance's views.
            regularHandler.removeMessages(WHAT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Also cleared on stop, so no location updates run while the screen is hidden;
            // onResume posts the loop again.
            regularHandler.removeMessages(WHAT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The second press inside the window first starts the launcher home screen as a new task,
        // then lets the default back handling finish this screen.
        if (doubleBackToExitPressedOnce) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(HomeActivity.this, "" + getResources().getString(R.string.please_click_back_again_exit), Toast.LENGTH_SHORT).show();

        // Uses a new main-thread Handler, separate from regularHandler, so clearing WHAT messages
        // never cancels this reset.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.chkshift:

                // The box is locked until getResult or the offline path makes it clickable again.
                // By the time onClick runs, the click has already flipped isChecked, so the
                // request sends the new state.
                chkShift.setClickable(false);
                new RequestingCheckBox();

                break;
            case R.id.txttracktrip:

                showLoading(HomeActivity.this);

                // A saved status of "A" means a trip is in progress and opens OngoingAct; any
                // other value opens MyStatus.
                if (SessionSave.getSession("status", HomeActivity.this).equals("A")) {
                    Intent intent = new Intent(HomeActivity.this, OngoingAct.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(HomeActivity.this, MyStatus.class);
                    startActivity(intent);
                }


                break;
            case R.id.txtprofile:

                showLoading(HomeActivity.this);
                Intent intent = new Intent(HomeActivity.this, MeAct.class);
                startActivity(intent);

                break;
            case R.id.txtmyjob:

                showLoading(HomeActivity.this);
                Intent intentJobsAct = new Intent(HomeActivity.this, JobsAct.class);
                startActivity(intentJobsAct);
                break;

            case R.id.street_ride_btn:

                // A street ride can only be offered when no trip_id is saved. Otherwise the driver
                // gets a toast and the button is forced to its disabled look.
                if (SessionSave.getSession("trip_id", HomeActivity.this).equalsIgnoreCase("")) {
                    onClickStreetRide();
                }
                else {
                    ShowToast(HomeActivity.this, "" + getResources().getString(R.string.you_are_in_trip));
                    street_ride_btn.setBackgroundResource(R.drawable.draw_disabled);
                }


                break;


        }
    }
    /**
     * Opens a dialog of seven language rows. Each row saves a language code under "Lang" and a
     * language_country code under "Lang_Country", then restarts this screen.
     */
    public void language_settings(View v) {
        View view = View.inflate(HomeActivity.this, R.layout.lang_list, null);
        mDialog = new Dialog(HomeActivity.this, R.style.dialogwinddow);
        mDialog.setContentView(view);
        FontHelper.applyFont(HomeActivity.this, mDialog.findViewById(R.id.id_lang), "DroidSans.ttf");
        mDialog.setCancelable(true);
        mDialog.show();
        LinearLayout lay_fav_res1 = (LinearLayout) mDialog.findViewById(R.id.lay_fav_res1);
        LinearLayout lay_fav_res2 = (LinearLayout) mDialog.findViewById(R.id.lay_fav_res2);
        LinearLayout lay_fav_res3 = (LinearLayout) mDialog.findViewById(R.id.lay_fav_res3);
        LinearLayout lay_fav_res4 = (LinearLayout) mDialog.findViewById(R.id.lay_fav_res4);
        LinearLayout lay_fav_res5 = (LinearLayout) mDialog.findViewById(R.id.lay_fav_res5);
        LinearLayout lay_fav_res6 = (LinearLayout) mDialog.findViewById(R.id.lay_fav_res6);
        LinearLayout lay_fav_res7 = (LinearLayout) mDialog.findViewById(R.id.lay_fav_res7);

        // RefreshAct reuses this same intent, so the alert extra is removed here to keep the
        // restarted screen from showing the old alert again.
        getIntent().removeExtra("alert_message");

        lay_fav_res1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionSave.saveSession("Lang", "en", HomeActivity.this);
                SessionSave.saveSession("Lang_Country", "en_GB", HomeActivity.this);
                mDialog.dismiss();
                RefreshAct();
            }
        });

        lay_fav_res2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SessionSave.saveSession("Lang", "tr", HomeActivity.this);
                SessionSave.saveSession("Lang_Country", "tr_TR", HomeActivity.this);
                mDialog.dismiss();
                RefreshAct();
            }
        });

        lay_fav_res3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SessionSave.saveSession("Lang", "ar", HomeActivity.this);
                SessionSave.saveSession("Lang_Country", "ar_EG", HomeActivity.this);
                mDialog.dismiss();
                RefreshAct();
            }
        });

        lay_fav_res4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                SessionSave.saveSession("Lang", "ru", HomeActivity.this);
                SessionSave.saveSession("Lang_Country", "ru_RU", HomeActivity.this);

                mDialog.dismiss();
                RefreshAct();
            }
        });
        lay_fav_res5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SessionSave.saveSession("Lang", "de", HomeActivity.this);
                SessionSave.saveSession("Lang_Country", "de_DE", HomeActivity.this);
                mDialog.dismiss();
                RefreshAct();
            }
        });
        lay_fav_res6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionSave.saveSession("Lang", "fr", HomeActivity.this);
                SessionSave.saveSession("Lang_Country", "fr_FR", HomeActivity.this);
                mDialog.dismiss();
                RefreshAct();
            }
        });
        lay_fav_res7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionSave.saveSession("Lang", "ur", HomeActivity.this);
                SessionSave.saveSession("Lang_Country", "ur_PK", HomeActivity.this);
                mDialog.dismiss();
                RefreshAct();
            }
        });
    }
    /**
     * Relaunches this screen with its current intent. CLEAR_TOP with NEW_TASK replaces the running
     * instance with a fresh one, and NO_ANIMATION suppresses the transition.
     */
    private void RefreshAct() {
        Intent intent = getIntent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        startActivity(intent);
    }
    /**
     * Copies the str* fields into the views, then lets the saved shift_status decide the checkbox
     * state and whether the background service runs.
     */
    private void settingValues() {
        txtTotalJobs.setText("" + strTotalJobs);
        txtRejected.setText("" + strRejected);
        txtTimeDriven.setText("" + strTimeDriven);
        txtcancelled.setText("" + strCancelled);
        // Double.parseDouble throws on a non-numeric or null value, and the caller's catch then
        // skips every line below, including the shift checkbox; today's earnings, which only the
        // cached stats supply, are skipped while still "". Locale.UK keeps the decimal point
        // as '.' whatever language is chosen, so "12.5" always shows as "<currency> 12.50".
        txttotearning.setText(SessionSave.getSession("site_currency",HomeActivity.this)+" "+String.format(Locale.UK, "%.2f", Double.parseDouble(strTotalEarnings)));
        txttottrip.setText("" + strTotalTrip);
        if (!strTodayEarnings.equals("")) {
            txtTotalEarnings.setText(SessionSave.getSession("site_currency",HomeActivity.this)+" "+String.format(Locale.UK, "%.2f", Double.parseDouble(strTodayEarnings)));
        }
        // Shows the saved location straight away, even when it is empty. The refresh loop replaces
        // an empty value with the "locating you" text on its next tick.
        txtCurrentLocation.setText(SessionSave.getSession("Driver_locations_home", HomeActivity.this));

        // Any value other than "IN", including an empty one, unchecks the box and stops the
        // service.
        if (SessionSave.getSession("shift_status", HomeActivity.this).equals("IN")) {
            chkShift.setChecked(true);
            nonactiityobj.startServicefromNonActivity(HomeActivity.this);
        } else {
            chkShift.setChecked(false);
            nonactiityobj.stopServicefromNonActivity(HomeActivity.this);
        }
    }

    /**
     * Sends a "driver_shift" request with the driver id and the requested shift state. It then
     * sets the checkbox from the server's status code.
     */
    private class RequestingCheckBox implements APIResult {

        public RequestingCheckBox() {
            {
                try {
                    // The box's state after the click is taken as the request, so ticking an
                    // unchecked box asks for "IN".
                    if (chkShift.isChecked()) {
                        checked = "IN";
                    } else {
                        checked = "OUT";
                    }
                    JSONObject j = new JSONObject();

                    j.put("driver_id", SessionSave.getSession("Id", HomeActivity.this));
                    j.put("shiftstatus", checked);
                    Log.e("Shift Data", "Shift Data" + j.toString());
                    String requestingCheckBox = "type=driver_shift";
                    // When offline, no request is sent. The box is set back to the state before
                    // the request and clickable again.
                    if (isOnline()) {
                        new APIService_Volley_JSON(HomeActivity.this, RequestingCheckBox.this, j, false).execute(requestingCheckBox);
                    } else {
                        chkShift.setClickable(true);
                        alert_view(HomeActivity.this, "" + getResources().getString(R.string.message),
                                "" + getResources().getString(R.string.check_net_connection), "" + getResources().getString(R.string.ok), "");


                        if (checked.equals("IN")) {
                            chkShift.setChecked(false);
                        } else {
                            chkShift.setChecked(true);
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void getResult(boolean isSuccess, String result) {

            // For every successful response, the box is made clickable first, so later parse
            // errors cannot leave it locked.
            if (isSuccess) {
                try {

                    chkShift.setClickable(true);

                    JSONObject object = new JSONObject(result);

                    // Status 1 confirms the shift started: the box is checked, "IN" is saved and
                    // the service starts. Status 2 does the reverse with "OUT".
                    if (object.getInt("status") == 1) {
                        alert_view(HomeActivity.this, "" + getResources().getString(R.string.message),
                                "" + object.getString("message"), "" + getResources().getString(R.string.ok), "");
                        chkShift.setChecked(true);

                        SessionSave.saveSession("shift_status", "IN", HomeActivity.this);
                        nonactiityobj.startServicefromNonActivity(HomeActivity.this);

                    } else if (object.getInt("status") == 2) {
                        alert_view(HomeActivity.this, "" + getResources().getString(R.string.message),
                                "" + object.getString("message"), "" + getResources().getString(R.string.ok), "");
                        chkShift.setChecked(false);

                        SessionSave.saveSession("shift_status", "OUT", HomeActivity.this);
                        nonactiityobj.stopServicefromNonActivity(HomeActivity.this);

                    }
                    else if (object.getInt("status") == -4) {
                        alert_view(HomeActivity.this, "" + getResources().getString(R.string.message),
                                "" + object.getString("message"), "" + getResources().getString(R.string.ok), "");
                        chkShift.setChecked(true);


                    }

                    else {
                        alert_view(HomeActivity.this, "" + getResources().getString(R.string.message),
                                "" + object.getString("message"), "" + getResources().getString(R.string.ok), "");


                        // Any other status shows the server message and keeps the box in the state
                        // the driver clicked to, without saving shift_status.
                        if (checked.equals("IN")) {
                            chkShift.setChecked(true);
                        } else {
                            chkShift.setChecked(false);
                        }

                    }

                } catch (Exception e) {
                    // A body that fails to parse, or lacks "status" or "message", also keeps the
                    // clicked state but shows the connection alert.
                    e.printStackTrace();
                    chkShift.setClickable(true);
                    alert_view(HomeActivity.this, "" + getResources().getString(R.string.message),
                            "" + getResources().getString(R.string.check_net_connection), "" + getResources().getString(R.string.ok), "");


                    if (checked.equals("IN")) {
                        chkShift.setChecked(true);
                    } else {
                        chkShift.setChecked(false);
                    }


                }


            } else {

                try {

                    chkShift.setClickable(true);
                    alert_view(HomeActivity.this, "" + getResources().getString(R.string.message),
                            "" + getResources().getString(R.string.check_net_connection), "" + getResources().getString(R.string.ok), "");


                    // A failed request puts the box back to its state before the click. For
                    // example, a driver who ticked to go "IN" sees it unchecked again.
                    if (checked.equals("IN")) {
                        chkShift.setChecked(false);
                    } else {
                        chkShift.setChecked(true);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    chkShift.setClickable(true);
                    alert_view(HomeActivity.this, "" + getResources().getString(R.string.message),
                            "" + getResources().getString(R.string.check_net_connection), "" + getResources().getString(R.string.ok), "");


                    if (checked.equals("IN")) {
                        chkShift.setChecked(false);
                    } else {
                        chkShift.setChecked(true);
                    }

                }

            }

        }
    }

    /**
     * Sends a "driver_statistics" request for the saved driver id when online; offline, it only
     * shows the check-internet alert.
     */
    private class requestStatisticsApi implements APIResult {

        public requestStatisticsApi() {

            try {
                String driver_number = SessionSave.getSession("Id", HomeActivity.this);

                JSONObject j = new JSONObject();
                j.put("driver_id", driver_number);
                String requestingUrl = "type=driver_statistics";
                if (isOnline()) {
                    new APIService_Volley_JSON(HomeActivity.this, requestStatisticsApi.this, j, false).execute(requestingUrl);
                } else {
                    alert_view(HomeActivity.this, "" + getResources().getString(R.string.message),
                            ""+ getResources().getString(R.string.check_internet), "" + getResources().getString(R.string.ok), "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        @Override
        public void getResult(boolean isSuccess, String result) {

            try {

                // Only a successful request reaches the parsing and the service check below. A
                // failed request just shows the connection alert.
                if (isSuccess) {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("status") == 1) {
                        // The figures come from the nested "detail" object. This branch reads only
                        // the rejected, time-driven, earnings and completed counts, so the
                        // cancelled, total-trip and today's-earnings fields keep their cached
                        // values.
                        jsonObject = jsonObject.getJSONObject("detail");
                        strRejected = jsonObject.getString("overall_rejected_trips");
                        strTimeDriven = jsonObject.getString("time_driven");
                        strTotalEarnings = jsonObject.getString("total_earnings");
                        strTotalJobs = jsonObject.getString("completed_trip");
                        txtcancelled.setText("" + strCancelled);
                        txttotearning.setText(SessionSave.getSession("site_currency",HomeActivity.this)+" "+String.format(Locale.UK, "%.2f", Double.parseDouble(strTotalEarnings)));

                        txttottrip.setText("" + strTotalTrip);

                        // shift_status is saved before settingValues runs, so the checkbox and
                        // service follow the server's value. A missing key before this point
                        // throws and skips both this save and the service check below.
                        SessionSave.saveSession("shift_status", jsonObject.getString("shift_status"), HomeActivity.this);
                        settingValues();

                    } else {
                        alert_view(HomeActivity.this, "" + getResources().getString(R.string.message),
                                ""+ jsonObject.getString("message"), "" + getResources().getString(R.string.ok), "");
                    }

                    // Runs for any parsed response, whatever its status, once the request itself
                    // succeeded, and only while the saved shift_status is "IN".
                    if (SessionSave.getSession("shift_status", HomeActivity.this).equals("IN")) {
                        nonactiityobj.startServicefromNonActivity(HomeActivity.this);
                    }
                } else {
                    alert_view(HomeActivity.this, "" + getResources().getString(R.string.message),
                            ""+ getResources().getString(R.string.check_net_connection), "" + getResources().getString(R.string.ok), "");
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Asks the driver to confirm with a yes/no dialog. Only "yes" builds StartStreeRide, which
     * sends the booking at once.
     */
    private void onClickStreetRide() {
        try {
            View view = View.inflate(HomeActivity.this, R.layout.netcon_lay, null);
            mDialog = new Dialog(HomeActivity.this, R.style.dialogwinddow);
            mDialog.setContentView(view);
            mDialog.setCancelable(true);
            mDialog.show();
            FontHelper.applyFont(HomeActivity.this, mDialog.findViewById(R.id.alert_id), "DroidSans.ttf");
            TextView title_text = (TextView) mDialog.findViewById(R.id.title_text);
            TextView message_text = (TextView) mDialog.findViewById(R.id.message_text);
            Button button_success = (Button) mDialog.findViewById(R.id.button_success);
            Button button_failure = (Button) mDialog.findViewById(R.id.button_failure);

            button_failure.setVisibility(View.VISIBLE);
            title_text.setText("" + getResources().getString(R.string.message));
            message_text.setText("" + getResources().getString(R.string.wantto_start_street_ride));
            button_success.setText("" + getResources().getString(R.string.yes));
            button_failure.setText("" + getResources().getString(R.string.no));

            button_success.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    new StartStreeRide();

                }
            });
            button_failure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Books a street ride from the saved "street_*" pickup location and coordinates, each sent as
     * a string. This request goes out without an online check.
     */
    private class StartStreeRide implements APIResult {

        public StartStreeRide() {

            try {
                JSONObject json = new JSONObject();
                json.put("driver_id", "" + SessionSave.getSession("Id", HomeActivity.this));
                json.put("pickup_location", "" + SessionSave.getSession("street_Driver_locations_home", HomeActivity.this));
                json.put("latitude", "" + SessionSave.getSession("street_pickup_lat", HomeActivity.this));
                json.put("longitude", "" + SessionSave.getSession("street_pickup_lng", HomeActivity.this));
                new APIService_Volley_JSON(HomeActivity.this, StartStreeRide.this, json, false).execute("type=street_booking");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void getResult(boolean isSuccess, String result) {

            try {
                if (isSuccess) {
                    JSONObject response = new JSONObject("" + result);
                    // Status 1 saves the trip as started: travel_status "2", status "A" so that
                    // track trip opens OngoingAct, and the returned trip_id and bookedby.
                    if (response.getInt("status") == 1) {
                        SessionSave.saveSession("travel_status", "2", HomeActivity.this);
                        SessionSave.saveSession("status", "A", HomeActivity.this);
                        SessionSave.saveSession("trip_id", "" + response.getString("trip_id"), HomeActivity.this);
                        SessionSave.saveSession("bookedby", "" + response.getString("bookedby"), HomeActivity.this);

                        //Trip timer start
                        String currentDateandTime = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
                        SessionSave.saveSession("Start_Trip_Time", "" + currentDateandTime, HomeActivity.this);
                        // getJSONArray throws when "meter_fare" is absent. The catch then skips
                        // the navigation, even though the trip keys above were already saved.
                        if (response.getJSONArray("meter_fare").length() != 0) {

                            // The whole fare array is saved as its JSON text, and taxi_speed is
                            // set to "10" only when at least one fare entry exists.
                            SessionSave.saveSession("model_fare", "" + response.getJSONArray("meter_fare"), HomeActivity.this);

                            JSONObject farejson = response.getJSONArray("meter_fare").getJSONObject(0);

                            System.err.println("Model fare" + farejson);
                            SessionSave.saveSession("taxi_speed", "10", HomeActivity.this);
                        }

                        showLoading(HomeActivity.this);
                        Intent intent = new Intent(HomeActivity.this, OngoingAct.class);
                        // CLEAR_TASK together with NEW_TASK makes OngoingAct the only screen in
                        // the task. overridePendingTransition(0, 0) and finish then remove this
                        // screen without an animation.
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_NO_ANIMATION
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finish();


                    } else {

                        // Any status other than 1 shows the server's message and stays on this
                        // screen with no session changes.
                        alert_view(HomeActivity.this, "" + getResources().getString(R.string.message),
                                "" + response.getString("message"), "" + getResources().getString(R.string.ok), "");
                    }


                } else {

                    // A failed request shows the server-problem alert, not the connection alert
                    // that the other requests use.
                    alert_view(HomeActivity.this, "" + getResources().getString(R.string.message),
                            "" + getResources().getString(R.string.server_problem), "" + getResources().getString(R.string.ok), "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
