/*
 * Checks that the LocationUpdate service, once created, handles each simulated GPS fix by saving a
 * place name in the session and, during a trip, starting or stopping WaitingTimerRun by speed. The
 * geocoder answer and the trip settings in the session change between fixes, so the order of
 * deliveries and session writes matters.
 */
package com.selnotix.driver.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.selnotix.driver.data.CommonData;
import com.selnotix.driver.utils.SessionSave;

import java.time.Duration;
import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationUpdateTest {

    private static Location fix(double lat, double lng, float speedMetresPerSecond) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setSpeed(speedMetresPerSecond);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** A second apart, as the service asks for fixes at most once a second. */
    private static void deliver(LocationManager manager, Location location) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The fix is stamped after the clock moves on so it carries the current elapsed time, and
        // the final idle runs the callbacks it queued so the service has handled it before the
        // caller asserts.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void savesEachFixAndRunsSpeedWaitingDuringTrip() {
        Application app = RuntimeEnvironment.getApplication();
        // Starts with the speed-waiting clock marked stopped, the state WaitingTimerRun leaves on
        // destroy, so a slow fix during a trip can start it.
        CommonData.speed_waiting_stop = true;
        // Permissions and the GPS provider are set before the service is created; it is only
        // created, never started, so it must listen for fixes from creation.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        LocationUpdate service = Robolectric.buildService(LocationUpdate.class).create().get();

        // No address from the geocoder: the coordinates stand for it. No trip: no waiting clock.
        deliver(manager, fix(41.0, 29.0, 0f));
        // With no geocoder result the fix's doubles are joined as lat,lng, so 41.0 and 29.0 give
        // "41.0,29.0".
        assertEquals("41.0,29.0", SessionSave.getSession("Driver_locations_home", app));
        assertNull(shadowOf(app).getNextStartedService());

        Address address = new Address(Locale.UK);
        address.setAddressLine(0, "12 Main Street");
        // The shadow geocoder now returns this one address for any lookup, and status "A" with
        // taxi_speed "10" below makes the next fix count as in a trip with a 10 km/h limit.
        shadowOf(service.mGeocoder).setFromLocation(Collections.singletonList(address));
        SessionSave.saveSession("status", "A", app);
        SessionSave.saveSession("taxi_speed", "10", app);
        deliver(manager, fix(41.5, 29.5, 2f));
        assertEquals("12 Main Street", SessionSave.getSession("Driver_locations_home", app));
        assertEquals("12 Main Street", SessionSave.getSession("street_Driver_locations_home", app));
        assertEquals("41.5", SessionSave.getSession("street_pickup_lat", app));
        assertEquals("29.5", SessionSave.getSession("street_pickup_lng", app));
        // 2 m/s is 7.2 km/h, under 10: waiting starts; 3 m/s is 10.8 km/h: it stops.
        assertEquals(WaitingTimerRun.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        deliver(manager, fix(41.6, 29.6, 3f));
        assertEquals(WaitingTimerRun.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
