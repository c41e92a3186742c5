package com.mobile.connect.provider;

/**
 * States of a transaction. Transaction parcels the state by its ordinal, so new constants go at
 * the end.
 */
public enum PWTransactionState {
    /**
     * Keep this order: a parcelled ordinal maps back to the constant at that position.
     */
    INITIALIZED_NOT_PROCESSED,
    SUCCESSFUL,
    ERROR
}
