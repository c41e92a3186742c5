/*
 * Builds debit card payment params and reads them back. create stores nine account values in this
 * order: holder, brand name, number, issue number, start month and year, expiry month and year,
 * and verification code. The getters read positions 0 to 8.
 */
package com.mobile.connect.payment.debit;

import com.mobile.connect.payment.PWCurrency;
import com.mobile.connect.payment.PWPaymentParams;
import com.mobile.connect.payment.PWPaymentScheme;

/**
 * Debit card payment: holder, brand, number, issue number, start and expiry, verification code.
 */
public class DebitCardParams {

    private final PWPaymentParams _params;

    private DebitCardParams(PWPaymentParams params) {
        _params = params;
    }

    /**
     * Reads the account values of params that were created by {@link #create}.
     */
    public static DebitCardParams wrapAround(PWPaymentParams params) {
        return new DebitCardParams(params);
    }

    public static PWPaymentParams create(double amount, PWCurrency currency, String subject, String name, PWDebitCardType type, String number, String issueNumber, String startMonth, String startYear, String expiryMonth, String expiryYear, String cvv) {
        // The brand is stored by enum name for getType's valueOf; a null type throws
        // NullPointerException.
        return new PWPaymentParams(amount, currency, PWPaymentScheme.DEBIT_CARD, subject, name, type.name(), number, issueNumber, startMonth, startYear, expiryMonth, expiryYear, cvv);
    }

    public String getName() {
        return _params.getAccountValue(0);
    }

    public PWDebitCardType getType() {
        // Throws IllegalArgumentException if position 1 holds no PWDebitCardType name.
        return PWDebitCardType.valueOf(_params.getAccountValue(1));
    }

    public String getNumber() {
        return _params.getAccountValue(2);
    }

    /**
     * The getters rely on create's order; wrapping params of another scheme gives its values under
     * these names, or an index error past its length.
     */
    public String getIssueNumber() {
        return _params.getAccountValue(3);
    }

    public String getStartMonth() {
        return _params.getAccountValue(4);
    }

    public String getStartYear() {
        return _params.getAccountValue(5);
    }

    public String getExpiryMonth() {
        return _params.getAccountValue(6);
    }

    public String getExpiryYear() {
        return _params.getAccountValue(7);
    }

    public String getCVV() {
        return _params.getAccountValue(8);
    }
}
