package com.mobile.connect.payment.debit;

/**
 * Debit card brands; TransactionUtils gives the name the gateway expects for each.
 */
public enum PWDebitCardType {
    /**
     * Stored by name; TransactionUtils sends VISA_ELECTRON as "VISAELECTRON".
     */
    MAESTRO,
    VISA_ELECTRON
}
