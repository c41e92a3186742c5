package com.mobile.connect.payment.credit;

/**
 * Credit card brands; TransactionUtils gives the name the gateway expects for each.
 */
public enum PWCreditCardType {
    /**
     * Stored by name in the account values; TransactionUtils sends MASTERCARD as "MASTER".
     */
    VISA,
    MASTERCARD,
    AMEX,
    DINERS,
    JCB
}
