package com.mobile.connect.payment;

/**
 * How the account data was captured, sent as a criterion for debit and preauthorization.
 */
public enum PWCaptureMethod {

    MANUAL("manual"),
    SCAN("scan"),
    SWIPE("swipe");

    /**
     * getIdentifier, not name(), gives the lower case value, e.g. SWIPE gives "swipe".
     */
    private final String _identifier;

    PWCaptureMethod(String identifier) {
        _identifier = identifier;
    }

    public String getIdentifier() {
        return _identifier;
    }
}
