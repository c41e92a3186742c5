package com.mobile.connect.payment;

/**
 * The kinds of payment; a blank scheme has no account data of its own.
 */
public enum PWPaymentScheme {
    /**
     * TOKEN stands for another scheme, which the token's type code names.
     */
    TOKEN,
    CREDIT_CARD,
    BLANK_CREDIT_CARD,
    DEBIT_CARD,
    BLANK_DEBIT_CARD,
    DIRECT_DEBIT_NATIONAL,
    DIRECT_DEBIT_INTERNATIONAL,
    BLANK_DIRECT_DEBIT_NATIONAL,
    BLANK_DIRECT_DEBIT_INTERNATIONAL
}
