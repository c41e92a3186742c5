/*
 * Describes one failure as six values: a category (PWErrorType), a numeric code that is normally a
 * PWProviderError constant, a message for display, a hint for the integrating developer, and an
 * optional processor code and description. The static factory methods build each predefined error
 * by pairing a fixed type, one constant and fixed texts, while _processorError wraps codes that
 * come back from a processor. The fields are assigned only in the constructors and read through
 * getters. Parcelable support lets an instance cross Android component boundaries, which depends
 * on writeToParcel and the private Parcel constructor handling the six fields in the same order.
 */
package com.mobile.connect.exception;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Provides all necessary informations about the nature of an error.
 * Code can be matched against the {@link PWProviderError} static constants.
 *
 */
public class PWError implements Parcelable {


    /**
     * Holds the numeric codes that getErrorCode returns for the predefined factories; being plain
     * int constants, they are compared with ==. The digits group the codes: 10xx provider setup,
     * 11xx payment parameters, 12xx transaction state, 13xx security, 4xxx connection problems,
     * 5xxx authentication, request and lookup failures, 6xxx server-side gateway errors. Each
     * value is distinct, but declaration order is not numeric (tokenType is 1134 yet follows
     * tokenInvalid at 1138), so a new code must be checked against the whole list and not just the
     * last entry. Processor errors use 8000, which has no constant here.
     */
    public static final class PWProviderError {
        /**
         * The provider must be initialized prior to using any methods. Please intitialize the provider via
         * initializeProvider()
         */
        public static final int init = 1005;

        /**
         * Credentials must not be null/empty.
         */
        public static final int initcred = 1001;

        /**
         * An internal error occured
         */
        public static final int internal = 1010;

        /**
         * The operation is not supported
         */
        public static final int notSupported = 1011;

        /**
         * Payment Params must not be null.
         */
        public static final int ppNotProvided = 1100;

        /**
         * PaymentParams amount must be greater 0.
         */
        public static final int ppAmountLower = 1101;

        /**
         * Invalid Payment Parameter
         */
        public static final int ppInvalidParameter = 1199;

        /**
         * PaymentParams account number is not valid.
         */
        public static final int ppAccountNumber = 1111;

        /**
         * PaymentParams account holder name must not be empty.
         */
        public static final int ppAccountHolder = 1112;

        /**
         * PaymentParams country code must match ISO 3166-1 format.
         */
        public static final int ppCountryCode = 1113;

        /**
         * PaymentParams bank code is not valid.
         */
        public static final int ppBankCode = 1114;

        /**
         * PaymentParams card expired
         */
        public static final int ppCardExpired = 1121;

        /**
         * PaymentParams Expiry month invalid
         */
        public static final int ppCardMonth = 1122;

        /**
         * PaymentParams Expiry year invalid
         */
        public static final int ppCardYear = 1123;

        /**
         * PaymentParams CVV invalid
         */
        public static final int ppCVV = 1124;

        /**
         * PaymentParams Invalid credit card brand.
         */
        public static final int ppInvalidCardBrand = 1125;

        /**
         * PaymentParams Invalid debit card brand.
         */
        public static final int ppInvalidDebitBrand = 1126;

        /**
         * Invalid reference transaction id
         */
        public static final int ppInvalidMobileIdentifier = 1130;

        /**
         * PaymentParams referenced mobileIdentifier is empty
         */
        public static final int ppIdMissing = 1131;

        /**
         * Invalid payment method.
         */
        public static final int paymentMethodNoneCard = 1132;

        /**
         * Only preauthorize and debit are supported by the in-app checkout page.
         */
        public static final int paymentMethodNoneCardCheckout = 1133;

        /**
         * Invalid currency
         */
        public static final int currencyInvalid = 1137;

        /**
         * Invalid token format
         */
        public static final int tokenInvalid = 1138;

        /**
         * Invalid token type
         */
        public static final int tokenType = 1134;

        /**
         * Invalid IBAN
         */
        public static final int ppIBANInvalid = 1135;

        /**
         * Invalid BIC
         */
        public static final int ppBICInvalid = 1136;

        /**
         * Illegal format for stored Accounts.
         */
        public static final int accountsFormatIllegal = 1139;


        /**
         * Refund is illegal before capture is done for a transaction.
         */
        public static final int txRefund = 1201;

        /**
         * Transaction cannot be refunded twice.
         */
        public static final int txRefundTwice = 1202;

        /**
         * Cannot perform this action since transaction is in wrong state.
         */
        public static final int txWrongState = 1204;

        /**
         * Capture only possible for pre-authorized transactions.
         */
        public static final int txNotPreauthorized = 1205;

        /**
         * Transaction cannot be successfully preauthorized twice.
         */
        public static final int txPreauthorizedTwice = 1206;

        /**
         * Transaction needs to be registered before it is submitted.
         */
        public static final int txNotRegistered = 1208;

        /**
         * Signature objects need references their parents.
         */
        public static final int signatureParentMiss = 1209;

        /**
         * The payment page has been closed prematurely by the user. The transaction has not been perormed.
         */
        public static final int txPageClosedPrematurely = 1222;


        /**
         * A file loaded from resources does not have a valid checksum.
         */
        public static final int securityInvalidChecksum = 1301;

        /**
         * The SSL certificate offered by the remote peer is not signed by the expected CA.
         */
        public static final int securityCAInvalidFingerprint = 1302;

        /**
         * The server did not respond.
         */

        public static final int connectionHostNotResponding = 4100;

        /**
         * Malformed server response, transaction state is unknown. Use queryTransactionStatus to get the current status.
         */
        public static final int connectionIllegalResponseProcessing = 4200;

        /**
         * Malformed server response, try registering again.
         */
        public static final int connectionIllegalResponseRegistering = 4201;

        /**
         * Malformed server response, current transaction state could not be fetched. Use the checkStatus method again.
         */
        public static final int connectionIllegalResponseStatus = 4202;

        /**
         * Malformed server response, persist the verification again. Use the checkStatus method again.
         */
        public static final int connectionIllegalResponsePersisting = 4203;

        /**
         * Connection Lost..Use the checkStatus method of the framework.
         */
        public static final int connectionConnectionLostProcessing = 4300;

        /**
         * Connection to server lost, try registering again.
         */
        public static final int connectionConnectionLostRegistering = 4301;

        /**
         * Connection to server lost, transaction status could not be fetched. Use the checkStatus method again.
         */
        public static final int connectionConnectionLostStatus = 4302;

        /**
         * Connection to server lost, try persisiting the verifiation again.
         */
        public static final int connectionConnectionLostPersisting = 4303;

        /**
         * Authentication required for this resource.
         */
        public static final int authenticationRequired = 5001;

        /**
         * Forbidden to access the resource.
         */
        public static final int authenticationForbidden = 5002;

        /**
         * The provided credentials do not match.
         */
        public static final int authenticationMissmatch = 5003;

        /**
         * The account is suspended/disabled.
         */
        public static final int authenticationSuspended = 5004;

        /**
         * Parameter missing or malformed.
         */
        public static final int missingOrMalformed = 5100;

        /**
         * Signature object does not exist for this id.
         */
        public static final int notFoundSignature = 5201;

        /**
         * Transaction group does not exist for this id.
         */
        public static final int notFoundTransactionGroup = 5202;

        /**
         * Generic Server-side Transaction Error
         */
        public static final int serverTransactionError = 6001;

        /**
         * Generic Server-side Signature Error
         */
        public static final int serverSignatureError = 6002;

    }


    /**
     * Category of the error, set by every constructor. It is parceled by its ordinal, so it must
     * be non-null whenever the instance is written to a parcel.
     */
    private PWErrorType _errorType;

    /**
     * Normally one of the PWProviderError constants; _processorError stores 8000 instead.
     */
    private int _errorCode;

    /**
     * Text meant for display. For processor errors it is built as the processor code, a colon and
     * the description.
     */
    private String _errorMessage;

    /**
     * Hint for the integrating developer. Many factories pass an empty string rather than null, so
     * an empty value and a null value can both mean there is no hint.
     */
    private String _errorDeveloperMessage;

    /**
     * Raw code reported by the processor. Only the six-argument constructor and the Parcel
     * constructor assign it, so errors built with the four-argument constructor leave it null.
     */
    private String _processorErrorCode;

    /**
     * Processor's own description of the failure; it is null unless set in the same ways as the
     * processor code.
     */
    private String _processorErrorDescription;

    /**
     * These accessors only read. The class has no setters, so once an instance is built or
     * unparceled its values do not change through this class.
     */
    public PWErrorType getErrorType() {
        return _errorType;
    }

    public int getErrorCode() {
        return _errorCode;
    }

    public String getErrorMessage() {
        return _errorMessage;
    }

    public String getErrorDeveloperMessage() {
        return _errorDeveloperMessage;
    }

    /**
     * Non-null only for errors built by _processorError, through the six-argument constructor with
     * a value, or read from a parcel that carried one.
     */
    public String getProcessorErrorCode() {
        return _processorErrorCode;
    }

    public String getProcessorErrorDescription() {
        return _processorErrorDescription;
    }

    /***
     * Error types
     */
    public enum PWErrorType {

        /**
         * Error at payment parameters.
         */
        PWPaymentParamsError,

        /***
         * Provider or Acquirer responded with error.
         */
        PWProcessorError,

        /**
         * Error at security
         */
        PWSecurityError,

        /**
         * Error with the transaction state
         */
        PWTransactionStateError,

        /**
         * Error at the system
         */
        PWSytemError,

        /**
         * Authentication error
         */
        PWAuthenticationError

    }


    /**
     * Base constructor. It leaves both processor fields null, which writeToParcel writes as null
     * strings and the Parcel constructor reads back as null.
     */
    public PWError(PWErrorType errorType, int errorCode, String errorMessage, String errorDeveloperMessage) {
        _errorType = errorType;
        _errorCode = errorCode;
        _errorMessage = errorMessage;
        _errorDeveloperMessage = errorDeveloperMessage;
    }


    /**
     * Delegates the four shared fields to the base constructor and then adds the processor pair,
     * so both public constructors assign the common fields the same way.
     */
    public PWError(PWErrorType errorType, int errorCode, String errorMessage, String errorDeveloperMessage, String processorErrorCode, String processorErrorDescription) {
        this(errorType, errorCode, errorMessage, errorDeveloperMessage);
        _processorErrorCode = processorErrorCode;
        _processorErrorDescription = processorErrorDescription;
    }

    @Override
    public String toString(){
        // Shows only type, code and message; the developer text and processor details are left
        // out, so logging this string loses them. For example, the not-supported error prints
        // PWError[type:PWSytemError, code:1011, msg:The operation is not supported].
        return "PWError[type:"+_errorType+", code:"+_errorCode+", msg:"+_errorMessage+"]";
    }

    /**
     * Wraps a failure reported by the processor under PWProcessorError with the fixed code 8000.
     * It keeps the raw code and description in their own fields and also joins them into the
     * message: code "X1" and description "declined" give "X1: declined". A null argument appears
     * as the text "null" in the message, while the stored field stays null.
     */
    public static PWError _processorError(String code, String description) {
        return new PWError(PWErrorType.PWProcessorError, 8000, code + ": "
                + description, "For detailed information check the codes provided by the processor.", code,
                description);
    }

    /**
     * Like every factory below, this returns a new instance on each call. Each pairs one
     * PWProviderError constant with a fixed type and fixed texts through the four-argument
     * constructor, so none of them sets the processor fields.
     */
    public static PWError _getInitCredentialsError() {
        return new PWError(PWErrorType.PWSytemError, PWProviderError.initcred,
                "The provided identifiers and applicationIdentifier are not valid.",
                "Check that they are not null and not empty.");
    }

    /**
     * The developer message is empty rather than null; many of the factories below do the same.
     */
    public static PWError _getInitError() {
        return new PWError(PWErrorType.PWSytemError, PWProviderError.init,
                "The provider must be initialized prior to using any methods. Please intitialize the provider via " +
                        "initializeProvider()", ""
        );
    }

    /**
     * The caller's text becomes the developer message while the display message stays generic, so
     * getErrorMessage never shows what the caller passed in.
     */
    public static PWError _getInternalError(String message) {
        return new PWError(PWErrorType.PWSytemError, PWProviderError.internal, "An internal error ocured", message
        );
    }

    public static PWError _getNotSupportedError() {
        return new PWError(PWErrorType.PWSytemError, PWProviderError.notSupported, "The operation is not supported", ""
        );
    }

    /**
     * This and the following factories up to _getIllegalAccountFormatError use
     * PWPaymentParamsError, matching the 11xx range of their codes.
     */
    public static PWError _getPaymentParamNotProvidedError() {
        return new PWError(PWErrorType.PWPaymentParamsError, PWProviderError.ppNotProvided,
                "Payment params are null", "");
    }


    public static PWError _getPaymentParamAmountLowerZeroError() {
        return new PWError(PWErrorType.PWPaymentParamsError, PWProviderError.ppAmountLower,
                "The amount must be greater than 0.0", "");
    }


    /**
     * Inserts the name through String.format. "cvv" gives "Invalid payment parameter cvv." and a
     * null name gives "Invalid payment parameter null.". A name containing % is printed unchanged
     * because it is passed as an argument, not as the format.
     */
    public static PWError _getPaymentParamError(String parameterName) {
        return new PWError(PWErrorType.PWPaymentParamsError, PWProviderError.ppInvalidParameter,
                String.format("Invalid payment parameter %s.", parameterName), "");
    }


    public static PWError _getPaymentParamAccountNumberError() {
        return new PWError(PWErrorType.PWPaymentParamsError, PWProviderError.ppAccountNumber,
                "The account number is not valid", "");
    }


    public static PWError _getPaymentParamAccountHolderError() {
        return new PWError(PWErrorType.PWPaymentParamsError, PWProviderError.ppAccountHolder,
                "The account holder name must not be empty", "");
    }

    /**
     * The message states the expected form of two capital letters; nothing in this class checks a
     * country code.
     */
    public static PWError _getPaymentParamCountryCodeError() {
        return new PWError(PWErrorType.PWPaymentParamsError, PWProviderError.ppCountryCode,
                "Country code is expected to be in ISO 3166-1 format (two capital letters).", "");
    }

    public static PWError _getPaymentParamBankCodeError() {
        return new PWError(PWErrorType.PWPaymentParamsError, PWProviderError.ppBankCode,
                "The bank number is not valid", "");
    }

    /**
     * The card factories differ only in code and text. The formats named in their messages (MM,
     * YYYY, 3 to 4 CVV digits) are text only; nothing here validates them.
     */
    public static PWError _getPaymentParamCardExpiredError() {
        return new PWError(PWErrorType.PWPaymentParamsError, PWProviderError.ppCardExpired,
                "The card is expired", "");
    }


    public static PWError _getPaymentParamCardMonthMalformedError() {
        return new PWError(PWErrorType.PWPaymentParamsError, PWProviderError.ppCardMonth,
                "The expiry month is invalid (MM expected)", "");
    }

    public static PWError _getPaymentParamCardYearMalformedError() {
        return new PWError(PWErrorType.PWPaymentParamsError, PWProviderError.ppCardYear,
                "The expiry year is invalid (YYYY expected)", "");
    }

    public static PWError _getPaymentParamInvalidCVVError() {
        return new PWError(PWErrorType.PWPaymentParamsError, PWProviderError.ppCVV,
                "The CVV code is invalid (3 to 4 digits expected)", "");
    }

    /**
     * 1125 covers credit card brands and 1126, just below, covers debit card brands.
     */
    public static PWError _getPaymentParamInvalidCCBrand() {
        return new PWError(PWErrorType.PWPaymentParamsError, PWProviderError.ppInvalidCardBrand,
                "Invalid credit card brand.", "");
    }

    public static PWError _getPaymentParamInvalidDCBrand() {
        return new PWError(PWErrorType.PWPaymentParamsError, PWProviderError.ppInvalidDebitBrand,
                "Invalid debit card brand.", "");
    }

    /**
     * Unlike most payment-parameter factories, this one supplies a developer hint that explains
     * why a reference is needed.
     */
    public static PWError _getPaymentParamsInvalidMobileIdentifier() {
        return new PWError(PWErrorType.PWPaymentParamsError, PWProviderError.ppInvalidMobileIdentifier,
                "Reference mobileIdentifier is invalid.",
                "To perform this type of transaction, a valid reference is needed.");
    }

    public static PWError _getPaymentParamsPreauthorizationIdEmpty() {
        return new PWError(PWErrorType.PWPaymentParamsError, PWProviderError.ppIdMissing,
                "The referenced mobileIdentifier must not be empty", "");
    }

    /**
     * The developer hint limits accepted methods to credit card and direct debit, while code 1133
     * below covers the checkout page's transaction types.
     */
    public static PWError _getPaymentParamsPaymentMethodError() {
        return new PWError(PWErrorType.PWPaymentParamsError, PWProviderError.paymentMethodNoneCard,
                "Invalid payment method.", "Only credit card and direct debit are supported.");
    }

    public static PWError _getPaymentParamsPaymentMethodCheckoutError() {
        return new PWError(PWErrorType.PWPaymentParamsError, PWProviderError.paymentMethodNoneCardCheckout,
                "Invalid transaction type.", "Only preauthorization and debit are supported by the in-app checkout page.");
    }

    public static PWError _getPaymentParamsCurrenyError() {
        return new PWError(PWErrorType.PWPaymentParamsError, PWProviderError.currencyInvalid,
                "The provided currency is not valid.", "Check that you are using a valid currency and do not pass null.");
    }

    /**
     * The token, IBAN, BIC and stored-account factories carry only a display message; their
     * developer text is empty.
     */
    public static PWError _getPaymentParamsInvalidTokenFormatError() {
        return new PWError(PWErrorType.PWPaymentParamsError, PWProviderError.tokenInvalid,
                "Invalid token format.", "");
    }

    public static PWError _getPaymentParamsInvalidTokenTypeCodeError() {
        return new PWError(PWErrorType.PWPaymentParamsError, PWProviderError.tokenType,
                "Invalid token type.", "");
    }

    public static PWError _getPaymentParamsInvalidIBANError() {
        return new PWError(PWErrorType.PWPaymentParamsError, PWProviderError.ppIBANInvalid,
                "Invalid IBAN.", "");
    }

    public static PWError _getPaymentParamsInvalidBICError() {
        return new PWError(PWErrorType.PWPaymentParamsError, PWProviderError.ppBICInvalid,
                "Invalid BIC.", "");
    }

    public static PWError _getIllegalAccountFormatError() {
        return new PWError(PWErrorType.PWPaymentParamsError, PWProviderError.accountsFormatIllegal,
                "Illegal format for stored accounts.", "");
    }


    /**
     * The transaction-state factories use PWTransactionStateError, matching the 12xx range of
     * their codes.
     */
    public static PWError _getTransactionRefundNotPossibleError() {
        return new PWError(PWErrorType.PWTransactionStateError, PWProviderError.txRefund,
                "Before performing a refund, the transaction needs to be captured/debited.", "");
    }

    public static PWError _getTransactionNotRefundedTwiceError() {
        return new PWError(PWErrorType.PWTransactionStateError, PWProviderError.txRefundTwice,
                "The transaction cannot be refunded twice.", "");
    }

    /**
     * Code 1204 is the general wrong-state case; the developer hint points at how the transaction
     * was obtained.
     */
    public static PWError _getTransactionIncorrectStateError() {
        return new PWError(PWErrorType.PWTransactionStateError, PWProviderError.txWrongState,
                "The transaction is in the wrong state to be submitted.", "Did you get the transaction from the PWPaymentProvider?");
    }

    public static PWError _getTransactionNotPreauthorizedError() {
        return new PWError(PWErrorType.PWTransactionStateError, PWProviderError.txNotPreauthorized,
                "The transaction cannot be captured, it needs to be preauthorized first.", "Has it been authorized before?");
    }

    public static PWError _getTransactioNotPreuthorizedTwiceError() {
        return new PWError(PWErrorType.PWTransactionStateError, PWProviderError.txPreauthorizedTwice,
                "The Transaction cannot be successfully preauthorized twice.", "");
    }

    /**
     * Repeats the same sentence as both the display and the developer message.
     */
    public static PWError _getTransactioNotRegistered() {
        return new PWError(PWErrorType.PWTransactionStateError, PWProviderError.txNotRegistered,
                "Transaction needs to be registered before it is submitted.", "Transaction needs to be registered before it is submitted.");
    }


    /**
     * Code 1209 concerns signatures but is still reported as PWTransactionStateError.
     */
    public static PWError _getTransactioSignatureNeedsReference() {
        return new PWError(PWErrorType.PWTransactionStateError, PWProviderError.signatureParentMiss,
                "Transaction to be attached to the signature needs to have a mobileIdentifier.",
                "Has it been submitted before?");
    }

    /**
     * Code 1222 reports that the user left the payment page; the message states that the
     * transaction was not performed.
     */
    public static PWError _getTransactioPageClosedPrematurely() {
        return new PWError(PWErrorType.PWTransactionStateError, PWProviderError.txPageClosedPrematurely,
                "The payment page has been closed prematurely by the user. The transaction has not been perormed",
                "Has it been submitted before?");
    }

    /**
     * These two factories are the only ones that use PWSecurityError: a failed resource checksum
     * (1301) and a failed certificate check (1302).
     */
    public static PWError _getSecurityInvalidChecksum() {
        return new PWError(PWErrorType.PWSecurityError, PWProviderError.securityInvalidChecksum,
                "File loaded from resources does not have valid checksum.",
                "Make sure you installed the framework correctly and no one has been tampering with the application");
    }

    public static PWError _getSecuritySSLValidation() {
        return new PWError(PWErrorType.PWSecurityError, PWProviderError.securityCAInvalidFingerprint,
                "Can't validate the SSL certificate of the remote server, aborting transaction.",
                "The SSL certificate offered by the remote peer is not signed by the expected CA.");
    }

    /**
     * The connection codes follow a pattern: 41xx means no response, 42xx a malformed response and
     * 43xx a lost connection, while the last digit names the step (0 processing, 1 registering, 2
     * status query, 3 persisting). So 4302 is a connection lost during a status query. All of them
     * use PWSytemError.
     */
    public static PWError _getConnectionRemoteHostNotResponding() {
        return new PWError(PWErrorType.PWSytemError, PWProviderError.connectionHostNotResponding,
                "The server did not repond.",
                "Check if your internet connection is down, otherwise contact the system administrator.");
    }

    /**
     * Executing maps to the processing code 4200. The message tells the caller that the
     * transaction state is unknown and must be queried again.
     */
    public static PWError _getConnectionIllegalResponseExecuting() {
        return new PWError(PWErrorType.PWSytemError, PWProviderError.connectionIllegalResponseProcessing,
                "Malformed server response, transaction state is unknown. Use queryTransactionStatus to get the current status",
                "");
    }

    public static PWError _getConnectionIllegalResponseRegistering() {
        return new PWError(PWErrorType.PWSytemError, PWProviderError.connectionIllegalResponseRegistering,
                "Malformed server response, try registering again.",
                "Transaction is in unknown execution state.");
    }

    /**
     * The status-query variants (4202 here, 4302 below) have an empty developer message, unlike
     * the registering and persisting variants.
     */
    public static PWError _getConnectionIllegalResponseQueryingStatus() {
        return new PWError(PWErrorType.PWSytemError, PWProviderError.connectionIllegalResponseStatus,
                "Malformed server response, current transaction state could not be fetched. Use the checkStatus again.",
                "");
    }

    public static PWError _getConnectionIllegalResponsePersisting() {
        return new PWError(PWErrorType.PWSytemError, PWProviderError.connectionIllegalResponsePersisting,
                "Malformed server response, persist the verification again. Use the checkStatus method of the framework.",
                "Transaction is in unknown execution state.");
    }


    /**
     * Code 4300 reports the transaction state as unknown, so the caller is pointed to checkStatus
     * rather than told to resubmit.
     */
    public static PWError _getConnectionLostExecuting() {
        return new PWError(PWErrorType.PWSytemError, PWProviderError.connectionConnectionLostProcessing,
                "Connection to server lost, transaction state is unknown. Use the checkStatus method of the framework.",
                "Transaction is in unknown execution state.");
    }

    public static PWError _getConnectionLostRegistraton() {
        return new PWError(PWErrorType.PWSytemError, PWProviderError.connectionConnectionLostRegistering,
                "Connection to server lost, try registering again", "Transaction is in unknown execution state.");
    }

    public static PWError _getConnectionLostQueryingStatus() {
        return new PWError(PWErrorType.PWSytemError, PWProviderError.connectionConnectionLostStatus,
                "Connection to server lost, transaction status could not be fetched. Use the checkStatus method again.",
                "");
    }

    public static PWError _getConnectionLostPersisting() {
        return new PWError(PWErrorType.PWSytemError, PWProviderError.connectionConnectionLostPersisting,
                "Connection to server lost, try persisiting the verifiation again.", "");
    }

    /**
     * These four authentication factories (5001 to 5004) are the only ones that use
     * PWAuthenticationError.
     */
    public static PWError _getAuthenticationRequiredError() {
        return new PWError(PWErrorType.PWAuthenticationError, PWProviderError.authenticationRequired,
                "Authentication required for this resource.",
                "You need to use a profileToken or profileSecureToken in order to access the requested resource.");
    }

    public static PWError _getAuthenticationForbiddenError() {
        return new PWError(PWErrorType.PWAuthenticationError, PWProviderError.authenticationForbidden,
                "Forbidden to access the resource.",
                "You are not allowed to access the requested resource.");
    }

    public static PWError _getAuthenticationMissmatchError() {
        return new PWError(PWErrorType.PWAuthenticationError, PWProviderError.authenticationMissmatch,
                "The provided credentials do not match.",
                "Provided credentials do not match the saved ones.");
    }

    public static PWError _getAuthenticationSuspendedError() {
        return new PWError(PWErrorType.PWAuthenticationError, PWProviderError.authenticationSuspended,
                "The account is suspended/disabled.",
                "Reactivate your account.");
    }

    /**
     * Appends a fixed suffix to the caller's text, so "amount" gives "amount is malformed or
     * missing". Although 5100 sits in the 5xxx range, it is reported as PWSytemError.
     */
    public static PWError _getMissingMalformedError(String description) {
        return new PWError(PWErrorType.PWSytemError, PWProviderError.missingOrMalformed,
                description + " is malformed or missing",
                "Check your provided data and execute again");
    }

    /**
     * The lookup failures 5201 and 5202 and the gateway errors 6001 and 6002 also use
     * PWSytemError, each with an empty developer message.
     */
    public static PWError _getNotFoundSignatureError() {
        return new PWError(PWErrorType.PWSytemError, PWProviderError.notFoundSignature,
                "Signature not found", "");
    }

    public static PWError _getNotFoundTransactionGroupError() {
        return new PWError(PWErrorType.PWSytemError, PWProviderError.notFoundTransactionGroup,
                "Transaction group not found", "");
    }

    public static PWError _getInternalProcessingError() {
        return new PWError(PWErrorType.PWSytemError, PWProviderError.serverTransactionError,
                "Processing gateway error.", "");
    }

    public static PWError _getInternalSignatureError() {
        return new PWError(PWErrorType.PWSytemError, PWProviderError.serverSignatureError,
                "Signature gateway error.", "");
    }


    /**
     * Android's Parcelable contract requires this public static CREATOR to rebuild instances.
     * createFromParcel delegates to the private Parcel constructor, and newArray returns an array
     * of the requested size filled with nulls.
     */
    public static final Parcelable.Creator<PWError> CREATOR = new Parcelable.Creator<PWError>() {
        public PWError createFromParcel(Parcel in) {
            return new PWError(in);
        }

        public PWError[] newArray(int size) {
            return new PWError[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only ints and strings, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes six values in a fixed order that the Parcel constructor reads back one for one,
        // so changing one side without the other shifts every later field. The type is written as
        // its ordinal, for example PWProcessorError as 1, so the enum constants must keep their
        // order between writer and reader, and a null type fails at this call.
        dest.writeInt(_errorType.ordinal());
        dest.writeInt(_errorCode);
        dest.writeString(_errorMessage);
        dest.writeString(_errorDeveloperMessage);
        // Parcel.writeString accepts null, so the null processor fields of four-argument errors
        // come back as null.
        dest.writeString(_processorErrorCode);
        dest.writeString(_processorErrorDescription);
    }

    private PWError(Parcel in) {
        // Indexes values() with the ordinal that was written. An int outside the six constants
        // throws ArrayIndexOutOfBoundsException, so this constructor expects parcels produced by
        // writeToParcel.
        this._errorType = PWErrorType.values()[in.readInt()];
        // The remaining reads follow the write order exactly: code, message, developer message,
        // processor code, processor description.
        this._errorCode = in.readInt();
        this._errorMessage = in.readString();
        this._errorDeveloperMessage = in.readString();
        this._processorErrorCode = in.readString();
        this._processorErrorDescription = in.readString();
    }

}
