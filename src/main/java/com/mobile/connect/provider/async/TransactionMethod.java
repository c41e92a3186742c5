package com.mobile.connect.provider.async;

/**
 * The transaction methods, with the gateway's type code of each.
 */
public enum TransactionMethod {

    DEBIT("DB"),
    PREAUTHORIZATION("PA"),
    REGISTRATION("RG"),
    CAPTURE("CP");

    /**
     * The two letter code is what the gateway gets, e.g. DEBIT gives "DB".
     */
    private final String _paymentCode;

    TransactionMethod(String paymentCode) {
        _paymentCode = paymentCode;
    }

    public String getPaymentCode() {
        return _paymentCode;
    }
}
