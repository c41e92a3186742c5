/*
 * Immutable holder of a payment's latitude, longitude and accuracy, kept as strings;
 * PWPaymentParams parcels the three in this order and rebuilds the location from them.
 */
package com.mobile.connect.payment;

/**
 * Where the payment was made, sent as three criterions.
 */
public class PWPaymentLocation {

    private final String _latitude;
    private final String _longitude;
    private final String _accuracy;

    public PWPaymentLocation(String latitude, String longitude, String accuracy) {
        _latitude = latitude;
        _longitude = longitude;
        _accuracy = accuracy;
    }

    public String getLatitude() {
        return _latitude;
    }

    public String getLongitude() {
        return _longitude;
    }

    public String getAccuracy() {
        return _accuracy;
    }
}
