package com.mobile.connect.payment;

/**
 * Currencies of a payment, by their ISO 4217 code.
 */
public enum PWCurrency {

    EURO("EUR"),
    US_DOLLAR("USD"),
    BRITISH_POUND("GBP"),
    TURKISH_LIRA("TRY"),
    RUSSIAN_RUBLE("RUB");

    /**
     * getIdentifier gives the ISO code, e.g. EURO gives "EUR"; name() gives the constant's name.
     */
    private final String _identifier;

    PWCurrency(String identifier) {
        _identifier = identifier;
    }

    public String getIdentifier() {
        return _identifier;
    }
}
