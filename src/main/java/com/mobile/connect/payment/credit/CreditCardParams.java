/*
 * Builds credit card payment params and reads them back: create stores six account values at fixed
 * positions, and wrapAround gives getters that read each position by index.
 */
package com.mobile.connect.payment.credit;

import com.mobile.connect.payment.PWCurrency;
import com.mobile.connect.payment.PWPaymentParams;
import com.mobile.connect.payment.PWPaymentScheme;

/**
 * Credit card payment: holder, brand, number, expiry and verification code.
 */
public class CreditCardParams {

    private final PWPaymentParams _params;

    /**
     * Private, so instances come only from wrapAround.
     */
    private CreditCardParams(PWPaymentParams params) {
        _params = params;
    }

    /**
     * Reads the account values of params that were created by {@link #create}.
     */
    public static CreditCardParams wrapAround(PWPaymentParams params) {
        return new CreditCardParams(params);
    }

    public static PWPaymentParams create(double amount, PWCurrency currency, String subject, String name, PWCreditCardType type, String number, String expiryMonth, String expiryYear, String cvv) {
        // Stores the brand by enum name so getCCType can turn it back with valueOf; a null type
        // throws NullPointerException here.
        return new PWPaymentParams(amount, currency, PWPaymentScheme.CREDIT_CARD, subject, name, type.name(), number, expiryMonth, expiryYear, cvv);
    }

    public String getName() {
        return _params.getAccountValue(0);
    }

    public PWCreditCardType getCCType() {
        // Throws IllegalArgumentException if position 1 is not a PWCreditCardType name, e.g. for
        // params of another scheme.
        return PWCreditCardType.valueOf(_params.getAccountValue(1));
    }

    public String getCCNumber() {
        return _params.getAccountValue(2);
    }

    public String getCCMonth() {
        return _params.getAccountValue(3);
    }

    public String getCCYear() {
        return _params.getAccountValue(4);
    }

    public String getCCCVV() {
        return _params.getAccountValue(5);
    }
}
