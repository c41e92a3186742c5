package com.mobile.connect.provider.async;

import com.mobile.connect.exception.PWError;
import com.mobile.connect.exception.PWException;
import com.mobile.connect.payment.PWPaymentScheme;
import com.mobile.connect.payment.credit.CreditCardParams;
import com.mobile.connect.payment.debit.DebitCardParams;
import com.mobile.connect.payment.directdebit.InternationalDirectDebitParams;
import com.mobile.connect.payment.directdebit.NationalDirectDebitParams;
import com.mobile.connect.payment.token.TokenParams;
import com.mobile.connect.provider.PWTransaction;
import com.mobile.connect.provider.TokenType;

import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

/**
 * Request generator for all async requests.
 */
public class AsyncRequests {

    /**
     * Generates a session new POST request.
     *
     * @param transaction            The transaction to work with.
     * @param transactionMethod      The transaction's payment method.
     * @param applicationIdentifier  The application identifier for Android.
     * @param deviceIdentifier       The shopper identifier which is deposited within the settings.
     * @param profileToken           The profile token to identify the correct profile.
     * @param validatorStateProvider The validation provider to set the error state.
     * @return The constructed http post.
     * @throws PWException Fires an PWException if the request parameters could not be encoded.
     */
    public static final HttpPost configRegistrationRequest(PWTransaction transaction,
                                                           TransactionMethod transactionMethod,
                                                           String applicationIdentifier,
                                                           String deviceIdentifier,
                                                           String profileToken,
                                                           TransactionStateValidator validatorStateProvider) throws PWException {

        // The transactions url, depending on the transaction method
        HttpPost post = null;
        // New sessions for debit, preauthorization and registration go to the collection URL. A
        // capture refers to the existing transaction through its mobile identifier.
        switch (transactionMethod) {
            case DEBIT:
            case PREAUTHORIZATION:
            case REGISTRATION:
                post = new HttpPost(sessionNewUrl);
                break;

            case CAPTURE:
                // For capture the mobile identifier is substituted into the path, e.g. "abc" gives
                // "/transactions/abc".
                post = new HttpPost(sessionExistUrl.replace("{mobileIdentifier}", transaction.getMobileIdentifier()));
                break;

            default:
                break;
        }

        List<NameValuePair> httpParams = new LinkedList<NameValuePair>();      
        httpParams.add(new BasicNameValuePair("applicationIdentifier", applicationIdentifier));
        httpParams.add(new BasicNameValuePair("deviceIdentifier", deviceIdentifier));
        httpParams.add(new BasicNameValuePair("profileToken", profileToken));
        // Reads the currency identifier without a null check. This relies on createTransaction
        // having rejected a null currency.
        httpParams.add(new BasicNameValuePair("transactionCurrency", transaction.getPaymentParams().getCurrency().getIdentifier()));
        // The amount is sent as the text produced by TransactionUtils.formatAmount, not as the raw
        // number.
        httpParams.add(new BasicNameValuePair("transactionAmount", TransactionUtils.formatAmount(transaction.getPaymentParams().getAmount())));
        httpParams.add(new BasicNameValuePair("transactionType", transactionMethod.getPaymentCode()));
        // Sends the two letter method code derived from the scheme; tokens are first resolved to
        // the scheme they stand for.
        httpParams.add(new BasicNameValuePair("transactionPaymentMethod", getPaymentMethodForTransaction(transaction)));
        httpParams.add(new BasicNameValuePair("customIdentifier", transaction.getPaymentParams().getCustomIdentifier()));
        
        UrlEncodedFormEntity formEntity;
        try {
            formEntity = new UrlEncodedFormEntity(httpParams, HTTP.UTF_8);
        } catch (UnsupportedEncodingException e) {
            // Marks the transaction with the validator's error state before throwing, so the
            // caller sees a failed transaction as well as the exception.
            transaction.setTransactionState(validatorStateProvider.getErrorState());
            throw new PWException(PWError._getInternalError(e.getLocalizedMessage()));
        }

        post.setEntity(formEntity);
        // Declares UTF-8 explicitly to match the charset the form entity was encoded with.
        post.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");

        return post;
    }

    /**
     * Configures the real execute request to set the session for the transaction object.
     *
     * @param transaction            The transaction which will be filled based on the given parameters, different for
     *                               each payment type.
     * @param transactionMethod      The transaction's payment method.
     * @param applicationIdentifier  The application's identifier.
     * @param deviceIdentifier       The shopper identifier which is deposited within the settings.
     * @param profileToken           The profile token to identify the correct profile.
     * @param validatorStateProvider The validation object which is responsible for the state of the transaction.
     * @return The created http post object filled with the correct request.
     * @throws PWException Will fire an exception if the request parameters could not be encoded.
     */
    public static HttpPost configExecuteRequest(PWTransaction transaction, TransactionMethod transactionMethod,
                                                String applicationIdentifier,
                                                String deviceIdentifier,
                                                String profileToken,
                                                TransactionStateValidator validatorStateProvider) throws PWException {

        // The execute url for our session
        HttpPost post = new HttpPost(executeUrl.replace("{sessionIdentifier}", transaction.getSessionIdentifier()));

        // Payment specific parameters on top of it.
        List<NameValuePair> httpParams = new LinkedList<NameValuePair>();
        // Scheme specific account fields come first, followed by the criterions and the customer
        // data.
        fillPaymentParamsBasedOnPaymentType(transaction, httpParams);
        
        // Now add the criterions of the payment params.
        for ( Map.Entry<String, String> entry : transaction.getPaymentParams().getCriterions().entrySet() ) {
            // Each custom criterion key is sent with a "CRITERION." prefix, e.g. key "orderId"
            // becomes "CRITERION.orderId".
            httpParams.add(new BasicNameValuePair("CRITERION." + entry.getKey(), entry.getValue()));
        }

    	// Add the shopper identifier and the session identifier as a criterion
        httpParams.add(new BasicNameValuePair("IDENTIFICATION.SHOPPERID", deviceIdentifier));
        // The session identifier goes both into the URL and into the form body as a criterion.
        httpParams.add(new BasicNameValuePair("CRITERION.processorSessionIdentifier", transaction.getSessionIdentifier()));


        // Send also the usage and the customer data if there is any.
        if (transaction.getPaymentParams().getSubject() != null) {
            // Usage is only sent when a subject is set. The customer fields below are added even
            // when their values are null.
            httpParams.add(new BasicNameValuePair("PRESENTATION.USAGE", transaction.getPaymentParams().getSubject()));
        }

        // The customer data.
        httpParams.add(new BasicNameValuePair("NAME.GIVEN", transaction.getPaymentParams().getCustomerGivenName()));
        httpParams.add(new BasicNameValuePair("NAME.FAMILY", transaction.getPaymentParams().getCustomerFamilyName()));
        httpParams.add(new BasicNameValuePair("ADDRESS.STREET", transaction.getPaymentParams().getCustomerAddressStreet()));
        httpParams.add(new BasicNameValuePair("ADDRESS.ZIP", transaction.getPaymentParams().getCustomerAddressZip()));
        httpParams.add(new BasicNameValuePair("ADDRESS.CITY", transaction.getPaymentParams().getCustomerAddressCity()));
        httpParams.add(new BasicNameValuePair("ADDRESS.STATE", transaction.getPaymentParams().getCustomerAddressState()));
        httpParams.add(new BasicNameValuePair("ADDRESS.COUNTRY", transaction.getPaymentParams().getCustomerAddressCountryCode()));
        httpParams.add(new BasicNameValuePair("CONTACT.EMAIL", transaction.getPaymentParams().getCustomerEmail()));
        httpParams.add(new BasicNameValuePair("CONTACT.IP", transaction.getPaymentParams().getCustomerIP()));

        // Debit and preauthorization transactions also send the capture method, if one is set.
        if (transactionMethod == TransactionMethod.DEBIT || transactionMethod == TransactionMethod.PREAUTHORIZATION) {
            // The capture method only applies to debit and preauthorization, and only when it is
            // set.
            if (transaction.getPaymentParams().getCaptureMethod() != null) {
                httpParams.add(new BasicNameValuePair("CRITERION.captureMethod", transaction.getPaymentParams().getCaptureMethod().getIdentifier()));
            }
        }

        // The three location criterions are sent together or not at all, depending on whether a
        // payment location exists.
        if (transaction.getPaymentParams().getPaymentLocation() != null) {
            httpParams.add(new BasicNameValuePair("CRITERION.latitude", transaction.getPaymentParams().getPaymentLocation().getLatitude()));
            httpParams.add(new BasicNameValuePair("CRITERION.longitude", transaction.getPaymentParams().getPaymentLocation().getLongitude()));
            httpParams.add(new BasicNameValuePair("CRITERION.horizontalAccuracy", transaction.getPaymentParams().getPaymentLocation().getAccuracy()));

        }

        // And finally add everything to the post request.
        UrlEncodedFormEntity formEntity;
        try {
            formEntity = new UrlEncodedFormEntity(httpParams, HTTP.UTF_8);
        } catch (UnsupportedEncodingException e) {
            transaction.setTransactionState(validatorStateProvider.getErrorState());
            throw new PWException(PWError._getInternalError(e.getLocalizedMessage()));
        }

        post.setEntity(formEntity);
        post.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");

        return post;
    }

    /**
     * Adds only the account fields of the transaction's scheme. Schemes not listed, such as the
     * blank ones, add nothing here.
     */
    private static void fillPaymentParamsBasedOnPaymentType(PWTransaction transaction,
                                                            List<NameValuePair> httpParams) {
        // The payment specific parameters.
        switch (transaction.getPaymentParams().getScheme()) {
            case TOKEN:
                // A token payment sends only the registration token. Its raw form comes from
                // TokenType.rawToken.
                TokenParams callibratedTokenParams = TokenParams.wrapAround(transaction.getPaymentParams());
                httpParams.add(new BasicNameValuePair("ACCOUNT.REGISTRATION", TokenType.rawToken(callibratedTokenParams.getToken())));
                break;

            case CREDIT_CARD:
                CreditCardParams callibratedCCParams = CreditCardParams.wrapAround(transaction.getPaymentParams());
                httpParams.add(new BasicNameValuePair("ACCOUNT.HOLDER", callibratedCCParams.getName()));
                httpParams.add(new BasicNameValuePair("ACCOUNT.BRAND", TransactionUtils.creditCardTypeRepresentation(callibratedCCParams.getCCType())));
                httpParams.add(new BasicNameValuePair("ACCOUNT.NUMBER", callibratedCCParams.getCCNumber()));
                httpParams.add(new BasicNameValuePair("ACCOUNT.EXPIRY_MONTH", callibratedCCParams.getCCMonth()));
                httpParams.add(new BasicNameValuePair("ACCOUNT.EXPIRY_YEAR", callibratedCCParams.getCCYear()));
                httpParams.add(new BasicNameValuePair("ACCOUNT.VERIFICATION", callibratedCCParams.getCCCVV()));
                break;

            case DEBIT_CARD:
                DebitCardParams callibratedDCParams = DebitCardParams.wrapAround(transaction.getPaymentParams());
                httpParams.add(new BasicNameValuePair("ACCOUNT.HOLDER", callibratedDCParams.getName()));
                httpParams.add(new BasicNameValuePair("ACCOUNT.BRAND", TransactionUtils.debitCardTypeRepresentation(callibratedDCParams.getType())));
                httpParams.add(new BasicNameValuePair("ACCOUNT.NUMBER", callibratedDCParams.getNumber()));
                httpParams.add(new BasicNameValuePair("ACCOUNT.CARDISSUENUMBER", callibratedDCParams.getIssueNumber()));
                httpParams.add(new BasicNameValuePair("ACCOUNT.START_MONTH", callibratedDCParams.getStartMonth()));
                httpParams.add(new BasicNameValuePair("ACCOUNT.START_YEAR", callibratedDCParams.getStartYear()));
                httpParams.add(new BasicNameValuePair("ACCOUNT.EXPIRY_MONTH", callibratedDCParams.getExpiryMonth()));
                httpParams.add(new BasicNameValuePair("ACCOUNT.EXPIRY_YEAR", callibratedDCParams.getExpiryYear()));
                httpParams.add(new BasicNameValuePair("ACCOUNT.VERIFICATION", callibratedDCParams.getCVV()));
                break;

            case DIRECT_DEBIT_NATIONAL:
                NationalDirectDebitParams callibratedNDParams = NationalDirectDebitParams.wrapAround(transaction.getPaymentParams());
                httpParams.add(new BasicNameValuePair("ACCOUNT.HOLDER", callibratedNDParams.getName()));
                httpParams.add(new BasicNameValuePair("ACCOUNT.NUMBER", callibratedNDParams.getBankAccountNumber()));
                httpParams.add(new BasicNameValuePair("ACCOUNT.BANK", callibratedNDParams.getBankIdentifier()));
                httpParams.add(new BasicNameValuePair("ACCOUNT.COUNTRY", callibratedNDParams.getBankCountryCode()));
                break;
            case DIRECT_DEBIT_INTERNATIONAL:
                InternationalDirectDebitParams callibratedIDParams = InternationalDirectDebitParams.wrapAround(transaction.getPaymentParams());
                httpParams.add(new BasicNameValuePair("ACCOUNT.HOLDER", callibratedIDParams.getName()));
                httpParams.add(new BasicNameValuePair("ACCOUNT.IBAN", callibratedIDParams.getIBAN()));
                httpParams.add(new BasicNameValuePair("ACCOUNT.BIC", callibratedIDParams.getBIC()));
                // International direct debit always sends the fixed country "SEPA" instead of a
                // bank country code.
                httpParams.add(new BasicNameValuePair("ACCOUNT.COUNTRY", "SEPA"));
                httpParams.add(new BasicNameValuePair("PRESENTATION.MANDATEID", callibratedIDParams.getMandateID()));
                httpParams.add(new BasicNameValuePair("PRESENTATION.MANDATEDATEOFSIGNATURE", callibratedIDParams.getDateOfSignature()));
                httpParams.add(new BasicNameValuePair("PRESENTATION.DUEDATE", callibratedIDParams.getDueDate()));
                break;
            default:
                break;
        }
    }

    private static String getPaymentMethodForTransaction(PWTransaction transaction) {
        String paymentMethod;
        PWPaymentScheme scheme = transaction.getPaymentParams().getScheme();

        if (scheme == PWPaymentScheme.TOKEN) {
            // For the token we need to derive the payment scheme from the token itself.
            TokenParams callibratedTokenParams = TokenParams.wrapAround(transaction.getPaymentParams());
            // A token carries its own underlying scheme. The method code is taken from that
            // scheme, not from TOKEN.
            scheme = TokenType.paymentSchemeForToken(callibratedTokenParams.getToken());
        }

        // Blank and filled variants of a scheme map to the same code: "CC" for credit, "DC" for
        // debit card, "DD" for direct debit. Any other scheme yields "##".
        switch (scheme) {
            case CREDIT_CARD:
            case BLANK_CREDIT_CARD:
                paymentMethod = "CC";
                break;
            case DEBIT_CARD:
            case BLANK_DEBIT_CARD:
                paymentMethod = "DC";
                break;
            case DIRECT_DEBIT_NATIONAL:
            case DIRECT_DEBIT_INTERNATIONAL:
            case BLANK_DIRECT_DEBIT_INTERNATIONAL:
            case BLANK_DIRECT_DEBIT_NATIONAL:
                paymentMethod = "DD";
                break;
            default:
                paymentMethod = "##";
                break;
        }

        return paymentMethod;
    }

    /**
     * Generates a query status HttpGet request object.
     *
     * @param mobileIdentifier      The mobile identifier of the transaction.
     * @param applicationIdentifier The application's identifier.
     * @param deviceIdentifier      The shopper identifier which is deposited within the settings.
     * @param profileToken          The profile token to identify the correct profile.
     * @return GET request instance with the correct route.
     */
    public static final HttpGet configQueryStatusRequest(String mobileIdentifier,
                                                         String applicationIdentifier,
                                                         String deviceIdentifier,
                                                         String profileToken) throws PWException {

        List<NameValuePair> httpParams = new LinkedList<NameValuePair>();
        httpParams.add(new BasicNameValuePair("applicationIdentifier", applicationIdentifier));
        httpParams.add(new BasicNameValuePair("deviceIdentifier", deviceIdentifier));
        httpParams.add(new BasicNameValuePair("profileToken", profileToken));
        
        // The parameters go into a URL-encoded query string because a GET carries no form body.
        String params = "?" + URLEncodedUtils.format(httpParams, HTTP.UTF_8);
        // Asks for the last successful status of the transaction, e.g.
        // "/transactions/abc/successful/last?applicationIdentifier=...".
        HttpGet get = new HttpGet(statusUrl.replace("{mobileIdentifier}", mobileIdentifier) + params);

        return get;
    }

    // <editor-fold desc="private constants">

    private final static String executeUrl = "/frontend/ExecutePayment;jsessionid={sessionIdentifier}";
    /**
     * These paths are relative. Callers must resolve them against a host before sending.
     */
    private static final String sessionNewUrl = "/transactions";
    private static final String sessionExistUrl = "/transactions/{mobileIdentifier}";
    /**
     * Built on top of sessionExistUrl, so it inherits the {mobileIdentifier} placeholder that
     * configQueryStatusRequest replaces.
     */
    private static final String statusUrl = sessionExistUrl + "/successful/last";

    // </editor-fold>
}
