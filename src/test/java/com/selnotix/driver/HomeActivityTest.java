/*
 * Robolectric tests of the driver home screen against a local HTTP server. Each test starts the
 * server on a free port, loads it from a JSON data file and points CommonData.BASE_URL at it. The
 * tests cover cached and server statistics, the shift box and the location service it starts and
 * stops, street rides, navigation to other screens, language choice, the location text,
 * double-back exit, an alert extra and the image loader. Network answers reach the screen only
 * when the main looper runs, so waitFor polls each condition while idling that looper.
 */
package com.selnotix.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnotix.driver.data.CommonData;
import com.selnotix.driver.service.LocationUpdate;
import com.selnotix.driver.utils.ImageDownloader;
import com.selnotix.driver.utils.SessionSave;

import driverserver.DriverServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private DriverServer server;
    private Application app;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server pick a free port. BASE_URL is static and is set before any screen
        // is built, so every request goes to this test's server.
        server = new DriverServer(0, "stubs/driver-data.json");
        CommonData.BASE_URL = "http://127.0.0.1:" + server.getPort() + "/driver?";
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The driver id is saved before setup because the screen sends its first request while
     * starting. An empty id or one the server doesn't know gets the "Invalid driver" answer.
     */
    private HomeActivity openHome(String driverId, Intent intent) {
        SessionSave.saveSession("Id", driverId, app);
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    /**
     * Polls up to 100 times, 50 ms apart, so about 5 s. It idles the main looper each time so that
     * posted callbacks run, and the last assertTrue fails the test if the condition never held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private static String alert(MainActivity screen) {
        // Reads the message of the screen's current dialog, so mDialog must already be set.
        return ((TextView) screen.mDialog.findViewById(R.id.message_text)).getText().toString();
    }

    /** The currency and statistics that the sign-in leaves in the session. */
    private void saveSignInSession() {
        SessionSave.saveSession("site_currency", "€", app);
        // Stored as a JSON string with every value as text, e.g. total_earnings "12.5".
        SessionSave.saveSession("driver_statistics", "{\"completed_trip\":\"7\",\"total_earnings\":\"12.5\","
                + "\"overall_rejected_trips\":\"1\",\"time_driven\":\"3:10\",\"cancelled_trips\":\"2\","
                + "\"today_earnings\":\"4\",\"total_trip\":\"10\"}", app);
    }

    @Test
    public void opensWithCachedStatisticsAndVersion() throws Exception {
        saveSignInSession();
        HomeActivity home = openHome("", null);
        assertEquals("7", text(home, R.id.txtjobs));
        // Money gets the saved currency and two decimals: "12.5" shows as "€ 12.50", and
        // today_earnings "4" as "€ 4.00".
        assertEquals("€ 12.50", text(home, R.id.txttotearning));
        assertEquals("€ 4.00", text(home, R.id.totalearnings));
        assertEquals("10", text(home, R.id.txttottrip));
        assertEquals("Version 1.0", text(home, R.id.versionTxt));
        // An unknown driver gets the server's message, and the cached values stay.
        waitFor(() -> home.mDialog != null && alert(home).equals("Invalid driver"));
        assertEquals("7", text(home, R.id.txtjobs));
    }

    @Test
    public void statisticsComeFromTheServer() throws Exception {
        HomeActivity home = openHome("101", null);
        waitFor(() -> text(home, R.id.txtjobs).equals("2"));
        assertEquals("1", text(home, R.id.txtrejected));
        assertEquals("1:15", text(home, R.id.txttimedriven));
        // Without a saved site_currency the prefix is empty, which leaves a leading space before
        // "42.50".
        assertEquals(" 42.50", text(home, R.id.txttotearning));
        assertEquals("OUT", SessionSave.getSession("shift_status", home));
        // Off shift, the answer starts no location service.
        assertEquals(null, shadowOf(app).getNextStartedService());
        // Without cached statistics, the box and the service still follow the server's "IN".
        HomeActivity onShift = openHome("102", null);
        waitFor(() -> text(onShift, R.id.txtjobs).equals("1"));
        assertTrue(((CheckBox) onShift.findViewById(R.id.chkshift)).isChecked());
        // Reading the next started service also takes it off Robolectric's list, so each start is
        // checked once.
        assertEquals(LocationUpdate.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void signedInDriverSeesServerStatisticsAndShift() throws Exception {
        // The session that the sign-in leaves, as the README gives it; the box starts from a
        // saved "IN" and follows the server's "OUT".
        saveSignInSession();
        SessionSave.saveSession("shift_status", "IN", app);
        HomeActivity home = openHome("101", null);
        waitFor(() -> text(home, R.id.txtjobs).equals("2"));
        assertEquals("€ 42.50", text(home, R.id.txttotearning));
        // The box starts checked from the saved "IN", then unchecks when the server answers "OUT".
        assertFalse(((CheckBox) home.findViewById(R.id.chkshift)).isChecked());
    }

    /**
     * Keeps the dialog from before the click, so the wait accepts only a new dialog with the
     * expected message, and only once the box is clickable again.
     */
    private void clickShift(HomeActivity home, String expectedMessage) throws Exception {
        CheckBox box = home.findViewById(R.id.chkshift);
        Dialog before = home.mDialog;
        box.performClick();
        waitFor(() -> box.isClickable() && home.mDialog != before && alert(home).equals(expectedMessage));
    }

    @Test
    public void shiftTurnsOnAndOff() throws Exception {
        HomeActivity home = openHome("101", null);
        // Home stops the service on each start.
        assertEquals(LocationUpdate.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        CheckBox box = home.findViewById(R.id.chkshift);
        clickShift(home, "Your shift has started");
        assertTrue(box.isChecked());
        assertEquals("IN", SessionSave.getSession("shift_status", home));
        assertEquals(LocationUpdate.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        clickShift(home, "Your shift has ended");
        assertFalse(box.isChecked());
        assertEquals("OUT", SessionSave.getSession("shift_status", home));
        assertEquals(LocationUpdate.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void shiftOtherAnswersAndOffline() throws Exception {
        // An unknown driver: the server's message, and the box keeps the requested value.
        HomeActivity home = openHome("999", null);
        waitFor(() -> home.mDialog != null && alert(home).equals("Invalid driver"));
        CheckBox box = home.findViewById(R.id.chkshift);
        // The click checks the box; the server refuses the id, and the box stays checked.
        clickShift(home, "Invalid driver");
        assertTrue(box.isChecked());
        // Still empty, because a refused request saves no shift status.
        assertEquals("", SessionSave.getSession("shift_status", home));
        // The server can't be reached: the box goes back.
        server.stop();
        // This click unchecks the box; the failed request puts it back to checked with the
        // connection message.
        clickShift(home, app.getString(R.string.check_net_connection));
        assertTrue(box.isChecked());
        // Offline: no request, the box goes back and is clickable again.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        box.performClick();
        assertTrue(box.isClickable());
        assertTrue(box.isChecked());
        assertEquals(app.getString(R.string.check_net_connection), alert(home));
    }

    /**
     * Opens home, asks for a street ride, checks the confirmation question, presses the given
     * dialog button, and checks that the dialog closed.
     */
    private HomeActivity answerStreetRide(String driverId, int button) {
        HomeActivity home = openHome(driverId, null);
        home.findViewById(R.id.street_ride_btn).performClick();
        assertEquals(app.getString(R.string.wantto_start_street_ride), alert(home));
        home.mDialog.findViewById(button).performClick();
        assertFalse(home.mDialog.isShowing());
        return home;
    }

    @Test
    public void streetRideYesStartsTripAndNoSendsNothing() throws Exception {
        HomeActivity home = answerStreetRide("102", R.id.button_failure);
        // The fixed pause and idle give any request time to land; the still-empty trip_id is the
        // check that no ride began.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", SessionSave.getSession("trip_id", home));

        HomeActivity second = answerStreetRide("102", R.id.button_success);
        // Driver 102 is on shift, so "Yes" finishes home, opens OngoingAct, and saves the trip id,
        // status "A" and taxi_speed.
        waitFor(() -> second.isFinishing());
        assertEquals(OngoingAct.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertEquals("5006", SessionSave.getSession("trip_id", second));
        assertEquals("A", SessionSave.getSession("status", second));
        assertEquals("10", SessionSave.getSession("taxi_speed", second));
        // With a trip saved, the button refuses a second ride.
        HomeActivity third = openHome("102", null);
        third.findViewById(R.id.street_ride_btn).performClick();
        assertEquals(app.getString(R.string.you_are_in_trip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void streetRideRefusedOffShiftAndShiftStaysInDuringTrip() throws Exception {
        HomeActivity home = answerStreetRide("101", R.id.button_success);
        // Driver 101 is off shift, so the server refuses the ride and home stays open.
        waitFor(() -> home.mDialog.isShowing() && alert(home).equals("Start your shift before a street ride"));
        assertFalse(home.isFinishing());

        HomeActivity inTrip = answerStreetRide("102", R.id.button_success);
        waitFor(() -> inTrip.isFinishing());
        HomeActivity again = openHome("102", null);
        CheckBox box = again.findViewById(R.id.chkshift);
        // Forces the box checked; clickShift's click then unchecks it to end the shift, the server
        // refuses during the trip, and the box returns to checked.
        box.setChecked(true);
        clickShift(again, "You are in a trip; finish it before ending your shift");
        assertTrue(box.isChecked());
    }

    @Test
    public void trackTripProfileAndJobsOpenTheirScreens() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // The track-trip view appears twice: with status "" it opens MyStatus, and with status "A"
        // (i == 1) OngoingAct. Each opened screen is built to check it doesn't finish at once.
        int[] views = {R.id.txttracktrip, R.id.txttracktrip, R.id.txtprofile, R.id.txtmyjob};
        Class<? extends MainActivity>[] screens = new Class[] {MyStatus.class, OngoingAct.class, MeAct.class, JobsAct.class};
        for (int i = 0; i < views.length; i++) {
            SessionSave.saveSession("status", i == 1 ? "A" : "", home);
            home.findViewById(views[i]).performClick();
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertFalse(Robolectric.buildActivity(screens[i], next).setup().get().isFinishing());
        }
        // The loading dialog is gone once Home pauses, so coming back shows none.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        controller.pause();
        assertFalse(loading.isShowing());
    }

    @Test
    public void languageChoiceIsSavedAndScreenComesBackInIt() {
        HomeActivity home = openHome("", null);
        home.language_settings(null);
        // The second language row saves "tr", finishes home and restarts it. The rebuilt screen
        // then shows the Turkish version text.
        home.mDialog.findViewById(R.id.lay_fav_res2).performClick();
        assertEquals("tr", SessionSave.getSession("Lang", home));
        assertTrue(home.isFinishing());
        HomeActivity turkish = Robolectric.buildActivity(HomeActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("Sürüm 1.0", text(turkish, R.id.versionTxt));

        turkish.language_settings(null);
        turkish.mDialog.findViewById(R.id.lay_fav_res6).performClick();
        assertEquals("fr", SessionSave.getSession("Lang", turkish));
        HomeActivity french = Robolectric.buildActivity(HomeActivity.class, shadowOf(turkish).getNextStartedActivity()).setup().get();
        assertEquals("Oui", french.getString(R.string.yes));
    }

    @Test
    public void locationLoopShowsSavedLocation() {
        HomeActivity home = openHome("", null);
        // Four seconds let the screen's repeating location update run; with no saved address it
        // shows the locating text, and a saved one replaces it on a later run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals(app.getString(R.string.locating_you), text(home, R.id.currentlocation));
        SessionSave.saveSession("Driver_locations_home", "12 Main Street", home);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals("12 Main Street", text(home, R.id.currentlocation));
    }

    @Test
    public void doubleBackExitsOnlyWithinTwoSeconds() {
        HomeActivity home = openHome("", null);
        home.onBackPressed();
        assertEquals(app.getString(R.string.please_click_back_again_exit), ShadowToast.getTextOfLatestToast());
        // Waiting 2.1 s passes the two-second window, so the next press counts as a first press
        // again and only the one after it exits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
        // Exiting starts the launcher through an intent with CATEGORY_HOME.
        assertTrue(shadowOf(home).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void alertExtraIsShownAndRejectedTripCleared() {
        SessionSave.saveSession("trip_id", "5001", app);
        // The alert_message extra shows a one-button dialog and clears the trip id saved just
        // before.
        HomeActivity home = openHome("101", new Intent(app, HomeActivity.class).putExtra("alert_message", "Trip was rejected"));
        assertEquals("Trip was rejected", alert(home));
        assertEquals(View.GONE, home.mDialog.findViewById(R.id.button_failure).getVisibility());
        assertEquals("", SessionSave.getSession("trip_id", home));
        ((Button) home.mDialog.findViewById(R.id.button_success)).performClick();
        assertFalse(home.mDialog.isShowing());
    }

    @Test
    public void imageLoaderShowsNoImageForEmptyUri() {
        HomeActivity home = openHome("", null);
        ImageView image = new ImageView(home);
        // An empty URI shows the noimage drawable from ImageDownloader's shared options.
        ImageDownloader.imageLoader.displayImage("", image, ImageDownloader.options);
        assertEquals(R.drawable.noimage, shadowOf(image.getDrawable()).getCreatedFromResId());
    }
}
