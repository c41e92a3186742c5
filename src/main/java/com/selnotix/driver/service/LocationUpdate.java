/*
 * Runs as a started service that asks the GPS provider for a new location about every second, with
 * no minimum distance. Each update becomes a street address when the geocoder finds one and is
 * saved under the home and street-ride session keys, along with its latitude and longitude. While
 * the saved status is "A", the speed is compared with the saved taxi_speed to start or stop
 * WaitingTimerRun. onDestroy removes the listener, so stopping the service ends the updates.
 */
package com.selnotix.driver.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import com.selnotix.driver.data.CommonData;
import com.selnotix.driver.utils.SessionSave;

import java.util.List;
import java.util.Locale;

/**
 * On-shift location service: saves each fix for the home screen and the street ride, and during a
 * trip runs the speed waiting clock while the car is slower than the saved "taxi_speed".
 */
public class LocationUpdate extends Service implements LocationListener {

    private LocationManager mLocationManager;
    Geocoder mGeocoder;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mGeocoder = new Geocoder(LocationUpdate.this, Locale.getDefault());
        try {
            mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
        } catch (Exception e) {
            // Without the location permission no fix arrives.
            e.printStackTrace();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // The "lat,lng" text stays the address when the geocoder throws, finds nothing, or its
        // first result has no first address line.
        String address = location.getLatitude() + "," + location.getLongitude();
        try {
            List<Address> addresses = mGeocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getAddressLine(0) != null) {
                address = addresses.get(0).getAddressLine(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        SessionSave.saveSession("Driver_locations_home", address, LocationUpdate.this);
        SessionSave.saveSession("street_Driver_locations_home", address, LocationUpdate.this);
        SessionSave.saveSession("street_pickup_lat", "" + location.getLatitude(), LocationUpdate.this);
        SessionSave.saveSession("street_pickup_lng", "" + location.getLongitude(), LocationUpdate.this);

        // During a trip a speed under taxi_speed (km/h) counts as waiting.
        if (SessionSave.getSession("status", LocationUpdate.this).equals("A")) {
            try {
                // getSpeed gives metres per second, and times 3.6 gives km/h. Example: 2.5 m/s is
                // 9 km/h, which is under a taxi_speed of 10 and so counts as waiting.
                double speed = location.getSpeed() * 3.6;
                // A missing or non-numeric taxi_speed throws here, and the catch skips the speed
                // check for this update only.
                double taxi_speed = Double.parseDouble(SessionSave.getSession("taxi_speed", LocationUpdate.this));
                if (speed < taxi_speed) {
                    // Checking the flag keeps a run of slow updates from starting the clock again
                    // while it already runs. A fast update stops the service whatever the flag
                    // says.
                    if (CommonData.speed_waiting_stop) {
                        startService(new Intent(LocationUpdate.this, WaitingTimerRun.class));
                    }
                } else {
                    stopService(new Intent(LocationUpdate.this, WaitingTimerRun.class));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when onCreate failed before the manager was obtained, so there is no listener to
        // remove.
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(this);
        }
    }
}
