package com.mobile.connect.provider.async;

import com.mobile.connect.provider.PWTransactionState;

/**
 * Handed in by the library's caller: the state a transaction takes when its request cannot be
 * built.
 */
public interface TransactionStateValidator {

    /**
     * Returns the state to set, e.g. ERROR; it takes no arguments, so it is not told the failure.
     */
    public PWTransactionState getErrorState();
}
