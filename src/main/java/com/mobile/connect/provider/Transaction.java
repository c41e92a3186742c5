package com.mobile.connect.provider;

import android.os.Parcel;
import android.os.Parcelable;

import com.mobile.connect.exception.PWError;
import com.mobile.connect.exception.PWException;
import com.mobile.connect.payment.PWCurrency;
import com.mobile.connect.payment.PWPaymentParams;

/**
 * Represents and implementation of the PWTransaction. See
 * {@link com.mobile.connect.provider.PWTransaction} for more information.
 */
public class Transaction implements PWTransaction {

    /**
     * Validates the payment parameters before any transaction exists, so callers never get an
     * instance without parameters, with a negative amount or without a currency. The checks run in
     * order and the first failure throws, so a null parameter object is reported before its fields
     * are read.
     */
    static Transaction createTransaction(PWPaymentParams paymentParams, String providerName,
                                         String mobileIdentifierReference) throws PWException {
        // A null parameter object is reported with the account holder error, not a generic null
        // error.
        PWException.checkNotNull(paymentParams, PWError._getPaymentParamAccountHolderError());
        // Zero is accepted; only amounts below zero are rejected.
        PWException.checkArgument(paymentParams.getAmount() >= 0, PWError._getPaymentParamAmountLowerZeroError());
        PWException.checkNotNull(paymentParams.getCurrency(), PWError._getPaymentParamError("currency"));
        return new Transaction(paymentParams, providerName, mobileIdentifierReference);
    }

    /**
     * Empty constructor, used for the dummy transaction.
     */
    protected Transaction() {
    }

    /**
     * Initial constructor for the transaction after a payment parameter got validated.
     *
     * @param paymentParams           The payment parameters which is the basics of the transaction.
     * @param providerName            The payment's provider's name.
     * @param mobileReferenceIdentifier The initial mobile reference identifier for the transaction.
     */
    protected Transaction(PWPaymentParams paymentParams, String providerName, String mobileReferenceIdentifier) {
        _paymentParams = paymentParams;
        _providerName = providerName;
        _mobileIdentifier = mobileReferenceIdentifier;
        // Every validated transaction starts as initialized and not processed. The library moves
        // it on later through setTransactionState.
        _transactionState = PWTransactionState.INITIALIZED_NOT_PROCESSED;
    }

    public String getProviderName() {
        return _providerName;
    }

    @Override
    public String getSessionIdentifier() {
        return _sessionIdentifier;
    }

    /**
     * The session identifier is not part of the PWTransaction interface. It is set here once a
     * session exists and is later put into the execute URL and sent as a criterion.
     */
    public void setSessionIdentifier(String sessionIdentifier) {
        this._sessionIdentifier = sessionIdentifier;
    }

    public PWPaymentParams getPaymentParams() {
        return _paymentParams;
    }

    public PWTransactionState getState() {
        return _transactionState;
    }

    public String getMobileIdentifier() {
        return _mobileIdentifier;
    }

    public void setMobileIdentifier(String identifier) {
        _mobileIdentifier = identifier;
    }

    public String getProcessorUniqueIdentifier() {
        return _processorUniqueIdentifier;
    }

    public void setProcessorUniqueIdentifier(String uniqueIdentifier) {
        _processorUniqueIdentifier = uniqueIdentifier;
    }

    public String getProcessorReferenceToIdentifier() {
        return _processorReferenceToIdentifier;
    }

    public void setProcessorReferenceToIdentifier(String referenceToIdentifier) {
        _processorReferenceToIdentifier = referenceToIdentifier;
    }

    public String getProcessorShortIdentifier() {
        return _processorShortIdentifier;
    }

    public void setProcessorShortIdentifier(String shortIdentifer) {
        _processorShortIdentifier = shortIdentifer;
    }

    public String getProcessorDate() {
        return _processorDate;
    }

    public void setProcessorDate(String dateAndTime) {
        _processorDate = dateAndTime;
    }

    public void setTransactionState(PWTransactionState newState) {
        _transactionState = newState;
    }

    // <editor-fold desc="Parcelable">

    // This is where we need to read from the parcel to init our model from the system.
    public static final Parcelable.Creator<Transaction> CREATOR = new Parcelable.Creator<Transaction>() {
        // Rebuilds a transaction through the private parcel constructor, which reads fields in
        // exactly the order writeToParcel writes them.
        public Transaction createFromParcel(Parcel in) {
            return new Transaction(in);
        }

        public Transaction[] newArray(int size) {
            return new Transaction[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    /**
     * We have to write here all elements the transaction does have to the given parcel instance.
     *
     * @param dest  The parcelable instance.
     * @param flags The application's flag parameter which we don't need in here.
     */
    public void writeToParcel(Parcel dest, int flags) {

        // First of all write the payment params
        dest.writeParcelable(_paymentParams, 0);

        // Now write all strings and ints.
        dest.writeString(_providerName);
        // From here the write order must match the read order in Transaction(Parcel) field by
        // field. Swapping any two strings would silently put their values into the wrong fields
        // when read back.
        dest.writeString(_mobileIdentifier);
        dest.writeString(_processorUniqueIdentifier);
        dest.writeString(_processorReferenceToIdentifier);
        dest.writeString(_processorShortIdentifier);
        // The state is stored by its enum ordinal, so reordering or inserting PWTransactionState
        // constants changes what an already written parcel decodes to. No state is stored as -1.
        dest.writeInt(_transactionState == null ? -1 : _transactionState.ordinal());
        dest.writeString(_processorDate);
        dest.writeString(_sessionIdentifier);
    }

    /**
     * We then have to read the contents of the parcel to correct member variables so we have the same state as before,
     * in the order written by {@link #writeToParcel(android.os.Parcel, int)}.
     *
     * @param in The given parcel which has to be read.
     */
    private Transaction(Parcel in) {
        // Load the payment params first
        _paymentParams = in.readParcelable(PWCurrency.class.getClassLoader());

        // And now read all strings and the state
        _providerName = in.readString();
        _mobileIdentifier = in.readString();
        _processorUniqueIdentifier = in.readString();
        _processorReferenceToIdentifier = in.readString();
        _processorShortIdentifier = in.readString();
        // Maps the ordinal back to the enum, -1 to no state. Another ordinal outside the current
        // constant range throws ArrayIndexOutOfBoundsException.
        int state = in.readInt();
        _transactionState = state == -1 ? null : PWTransactionState.values()[state];
        _processorDate = in.readString();
        _sessionIdentifier = in.readString();
    }

    // </editor-fold>

    // <editor-fold desc="Private members">

    private String _providerName;
    private PWPaymentParams _paymentParams;
    private PWTransactionState _transactionState;
    private String _sessionIdentifier;
    private String _mobileIdentifier;
    private String _processorUniqueIdentifier;
    private String _processorReferenceToIdentifier;
    private String _processorShortIdentifier;
    private String _processorDate;

    // </editor-fold>

    /**
     * Returns an empty transaction without any payment parameter and stuff.
     *
     * @return An empty transaction.
     */
    public static Transaction dummyTransaction() {
        // Every field stays null here, including payment params and state, unlike transactions
        // built by createTransaction.
        return new Transaction();
    }
}
