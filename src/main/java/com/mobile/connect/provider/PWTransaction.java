package com.mobile.connect.provider;

import android.os.Parcelable;

import com.mobile.connect.payment.PWPaymentParams;

/**
 * Represents a transaction in the mobile connect library.
 *
 * It contains already some mobile specific properties and the PWPaymentParams. After processing the put and get
 * methods for the unique, reference to and date should be set otherwise they should be ignored.
 */
public interface PWTransaction extends Parcelable {

    /**
     * The payment parameters, which got set for the creation of the transaction.
     *
     * @return The associated paymment parameter.
     */
    public PWPaymentParams getPaymentParams();

    /**
     * The current state of the transaction. This will be set by the library.
     *
     * @return The state of the transaction in the library.
     */
    public PWTransactionState getState();

    /**
     * The transaction's mobile identifier.
     *
     * @return The transaction mobile identifier.
     */
    public String getMobileIdentifier();

    /**
     * Sets the transaction's mobile identifier.
     *
     * @param identifier The mobile identifier.
     */
    public void setMobileIdentifier(String identifier);

    /**
     * The unique identifier by the processor. This should be set on a successful transaction processing and ignored
     * otherwise.
     *
     * @return The unique identifier by the processor.
     */
    public String getProcessorUniqueIdentifier();

    /**
     * Sets the processor's unique identifier.
     *
     * @param uniqueIdentifier The processor's unique identifier.
     */
    public void setProcessorUniqueIdentifier(String uniqueIdentifier);

    /**
     * The reference identifier by the processor.
     *
     * @return The reference identifier by the processor.
     */
    public String getProcessorReferenceToIdentifier();

    /**
     * Sets the processor's reference identifier.
     *
     * @param referenceToIdentifier The processor's reference identifier.
     */
    public void setProcessorReferenceToIdentifier(String referenceToIdentifier);

    /**
     * The short identifier by the processor.
     *
     * @return The short identifier by the processor.
     */
    public String getProcessorShortIdentifier();

    /**
     * Sets the processor's short identifier.
     *
     * @param shortIdentifer The processor's short identifier.
     */
    public void setProcessorShortIdentifier(String shortIdentifer);

    /**
     * The date by the processor.
     *
     * @return The date by the processor.
     */
    public String getProcessorDate();

    /**
     * Sets the processor's date time.
     *
     * @param dateAndTime The processor's date and time of the transaction processes.
     */
    public void setProcessorDate(String dateAndTime);

    /**
     * Sets the transaction's state.
     *
     * @param newState The new transaction state to set.
     */
    public void setTransactionState(PWTransactionState newState);

    /**
     * The session identifier belonging to the current transaction.
     *
     * @return The session identifier.
     */
    public String getSessionIdentifier();
}
