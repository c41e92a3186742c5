/*
 * Robolectric tests of the payment library's transactions, errors and form requests. They check
 * that creating a transaction validates its parameters in a fixed order, that transactions and
 * errors survive a Parcel round trip, and that provider error codes are distinct. They also check
 * that the registration, status and execute requests carry the expected form fields for each
 * payment method and account scheme. Helpers build a card payment, wrap it in a transaction with a
 * session identifier, and decode a POST body into a field map, so the tests compare fields by
 * name.
 */
package com.mobile.connect.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.os.Parcel;

import com.mobile.connect.exception.PWError;
import com.mobile.connect.exception.PWException;
import com.mobile.connect.payment.PWCaptureMethod;
import com.mobile.connect.payment.PWCurrency;
import com.mobile.connect.payment.PWPaymentLocation;
import com.mobile.connect.payment.PWPaymentParams;
import com.mobile.connect.payment.credit.CreditCardParams;
import com.mobile.connect.payment.credit.PWCreditCardType;
import com.mobile.connect.payment.debit.DebitCardParams;
import com.mobile.connect.payment.debit.PWDebitCardType;
import com.mobile.connect.payment.directdebit.InternationalDirectDebitParams;
import com.mobile.connect.payment.directdebit.NationalDirectDebitParams;
import com.mobile.connect.payment.token.TokenParams;
import com.mobile.connect.provider.async.AsyncRequests;
import com.mobile.connect.provider.async.TransactionMethod;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.util.EntityUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaymentRequestsTest {

    /**
     * A 12.5 EUR card payment whose description becomes the usage text. Other tests expect "12.50"
     * as its amount and its brand, number and verification as account fields.
     */
    private static PWPaymentParams card() {
        return CreditCardParams.create(12.5, PWCurrency.EURO, "Taxi ride", "Ali Demir", PWCreditCardType.MASTERCARD,
                "5400000000000005", "12", "2030", "123");
    }

    /**
     * The session identifier set here comes back in the execute form as
     * CRITERION.processorSessionIdentifier and survives a parcel.
     */
    private static Transaction transaction(PWPaymentParams params) throws PWException {
        Transaction transaction = Transaction.createTransaction(params, "provider", "mobile-1");
        transaction.setSessionIdentifier("session-1");
        return transaction;
    }

    /**
     * Decodes the URL-encoded body as UTF-8 into an insertion-ordered map. A name that appears
     * twice keeps its last value.
     */
    private static Map<String, String> form(HttpPost post) throws Exception {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        for (NameValuePair pair : URLEncodedUtils.parse(EntityUtils.toString(post.getEntity()), StandardCharsets.UTF_8)) {
            fields.put(pair.getName(), pair.getValue());
        }
        return fields;
    }

    /**
     * Builds the execute request for a new transaction and only decodes it; nothing is sent. The
     * last argument supplies a PWTransactionState, here always ERROR.
     */
    private static Map<String, String> execute(PWPaymentParams params, TransactionMethod method) throws Exception {
        return form(AsyncRequests.configExecuteRequest(transaction(params), method, "app", "device", "profile", () -> PWTransactionState.ERROR));
    }

    /**
     * Passes only if createTransaction throws a PWException with exactly this code; a normal
     * return reaches fail().
     */
    private static void assertRefused(PWPaymentParams params, int errorCode) {
        try {
            Transaction.createTransaction(params, "provider", "mobile-1");
            fail();
        } catch (PWException e) {
            assertEquals(errorCode, e.getError().getErrorCode());
        }
    }

    @Test
    public void createTransactionChecksInOrder() throws Exception {
        // Null parameters are refused with the account holder code, before any other check.
        assertRefused(null, PWError.PWProviderError.ppAccountHolder);
        // The amount is checked before the currency.
        assertRefused(CreditCardParams.create(-1, null, null, "A", PWCreditCardType.VISA, "4", "1", "2030", "1"), PWError.PWProviderError.ppAmountLower);
        // A zero amount passes the amount check, so here the null currency is what fails.
        assertRefused(CreditCardParams.create(0, null, null, "A", PWCreditCardType.VISA, "4", "1", "2030", "1"), PWError.PWProviderError.ppInvalidParameter);
        // Zero with a currency is accepted, and the new transaction starts in
        // INITIALIZED_NOT_PROCESSED.
        Transaction transaction = Transaction.createTransaction(CreditCardParams.create(0, PWCurrency.EURO, null, "A",
                PWCreditCardType.VISA, "4", "1", "2030", "1"), "provider", "mobile-1");
        assertEquals(PWTransactionState.INITIALIZED_NOT_PROCESSED, transaction.getState());
    }

    @Test
    public void transactionAndErrorComeBackFromAParcel() throws Exception {
        PWPaymentParams params = card();
        params.getCriterions().put("orderId", "5006");
        params.setPaymentLocation(new PWPaymentLocation("41.0", "29.0", "5"));
        params.setCustomerName("Ali", "Demir");
        Transaction transaction = transaction(params);
        // Three objects go into one parcel and must be read back in the order they were written.
        Parcel parcel = Parcel.obtain();
        transaction.writeToParcel(parcel, 0);
        PWError._processorError("05", "Declined").writeToParcel(parcel, 0);
        new PWError(PWError.PWErrorType.PWSytemError, 1010, "internal", "dev").writeToParcel(parcel, 0);
        // Rewinds the parcel so that reading starts with the transaction.
        parcel.setDataPosition(0);

        Transaction back = Transaction.CREATOR.createFromParcel(parcel);
        assertEquals("session-1", back.getSessionIdentifier());
        assertEquals(PWTransactionState.INITIALIZED_NOT_PROCESSED, back.getState());
        // Comparing whole execute forms instead of single getters makes the criterions, location
        // and customer name all have to survive the round trip.
        assertEquals(execute(params, TransactionMethod.DEBIT), execute(back.getPaymentParams(), TransactionMethod.DEBIT));
        assertEquals("Ali", back.getPaymentParams().getCustomerGivenName());

        PWError processor = PWError.CREATOR.createFromParcel(parcel);
        assertEquals(PWError.PWErrorType.PWProcessorError, processor.getErrorType());
        // The processor error comes back with code 8000 and a message that joins the processor
        // code and description, "05: Declined".
        assertEquals(8000, processor.getErrorCode());
        assertEquals("05: Declined", processor.getErrorMessage());
        assertEquals("Declined", processor.getProcessorErrorDescription());
        PWError plain = PWError.CREATOR.createFromParcel(parcel);
        assertEquals("PWError[type:PWSytemError, code:1010, msg:internal]", plain.toString());
        // An error built without a processor code has none after the round trip.
        assertNull(plain.getProcessorErrorCode());

        // The dummy transaction has no state yet, and keeps none through a parcel.
        parcel = Parcel.obtain();
        Transaction.dummyTransaction().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertNull(Transaction.CREATOR.createFromParcel(parcel).getState());
    }

    @Test
    public void eachProviderErrorHasItsOwnCode() throws Exception {
        Map<Integer, String> names = new HashMap<Integer, String>();
        // getInt(null) reads each public field as a static int. HashMap.put returns the name
        // stored earlier under the same value, so any non-null result names two fields that share
        // a code.
        for (Field field : PWError.PWProviderError.class.getFields()) {
            String other = names.put(field.getInt(null), field.getName());
            assertNull(field.getName() + " has the code of " + other, other);
        }
    }

    @Test
    public void registrationRequestPerMethod() throws Exception {
        // The German default locale uses a comma as its decimal separator; the amount must still
        // be sent as "12.50".
        Locale.setDefault(Locale.GERMANY);
        Transaction transaction = transaction(card());
        // Each transaction method maps to a type code: DEBIT to DB, PREAUTHORIZATION to PA,
        // REGISTRATION to RG, CAPTURE to CP.
        HttpPost debit = AsyncRequests.configRegistrationRequest(transaction, TransactionMethod.DEBIT, "app", "device", "profile", null);
        assertEquals("/transactions", debit.getURI().toString());
        Map<String, String> fields = form(debit);
        assertEquals("EUR", fields.get("transactionCurrency"));
        assertEquals("12.50", fields.get("transactionAmount"));
        assertEquals("DB", fields.get("transactionType"));
        assertEquals("CC", fields.get("transactionPaymentMethod"));
        assertEquals("PA", form(AsyncRequests.configRegistrationRequest(transaction, TransactionMethod.PREAUTHORIZATION, "app", "device", "profile", null)).get("transactionType"));
        assertEquals("RG", form(AsyncRequests.configRegistrationRequest(transaction, TransactionMethod.REGISTRATION, "app", "device", "profile", null)).get("transactionType"));
        // Capture targets the existing transaction by its mobile identifier, "mobile-1", instead
        // of the collection path.
        HttpPost capture = AsyncRequests.configRegistrationRequest(transaction, TransactionMethod.CAPTURE, "app", "device", "profile", null);
        assertEquals("/transactions/mobile-1", capture.getURI().toString());
        assertEquals("CP", form(capture).get("transactionType"));
        // The status query carries the application, device and profile values in the URL's query
        // string rather than in a body.
        assertEquals("/transactions/mobile-1/successful/last?applicationIdentifier=app&deviceIdentifier=device&profileToken=profile",
                AsyncRequests.configQueryStatusRequest("mobile-1", "app", "device", "profile").getURI().toString());
    }

    @Test
    public void executeRequestSendsEachSchemesAccountFields() throws Exception {
        Map<String, String> credit = execute(card(), TransactionMethod.DEBIT);
        assertEquals("MASTER", credit.get("ACCOUNT.BRAND"));
        assertEquals("5400000000000005", credit.get("ACCOUNT.NUMBER"));
        assertEquals("123", credit.get("ACCOUNT.VERIFICATION"));

        // A debit card adds issue number, start month and start year fields to those a credit card
        // sends.
        Map<String, String> debit = execute(DebitCardParams.create(5, PWCurrency.EURO, null, "Ali", PWDebitCardType.VISA_ELECTRON,
                "4917", "2", "01", "2020", "12", "2030", "321"), TransactionMethod.DEBIT);
        assertEquals("VISAELECTRON", debit.get("ACCOUNT.BRAND"));
        assertEquals("2", debit.get("ACCOUNT.CARDISSUENUMBER"));
        assertEquals("2020", debit.get("ACCOUNT.START_YEAR"));

        Map<String, String> national = execute(NationalDirectDebitParams.create(5, PWCurrency.EURO, null, "Ali", "123456", "37040044", "DE"), TransactionMethod.DEBIT);
        assertEquals("37040044", national.get("ACCOUNT.BANK"));
        assertEquals("DE", national.get("ACCOUNT.COUNTRY"));

        // International direct debit sends the IBAN with the country field "SEPA" and the mandate
        // identifier.
        Map<String, String> international = execute(InternationalDirectDebitParams.create(5, PWCurrency.EURO, null, "Ali",
                "DE89370400440532013000", "COBADEFFXXX", "M-1", "2026-12-01", "2026-12-20"), TransactionMethod.DEBIT);
        assertEquals("DE89370400440532013000", international.get("ACCOUNT.IBAN"));
        assertEquals("SEPA", international.get("ACCOUNT.COUNTRY"));
        assertEquals("M-1", international.get("PRESENTATION.MANDATEID"));
        // With a null description, no PRESENTATION.USAGE field is sent at all.
        assertFalse(international.containsKey("PRESENTATION.USAGE"));
    }

    @Test
    public void executeRequestCriterionsSubjectLocationAndCaptureMethod() throws Exception {
        PWPaymentParams params = card();
        params.getCriterions().put("orderId", "5006");
        params.setCaptureMethod(PWCaptureMethod.SCAN);
        // A preauthorization sends the SCAN capture method as "scan". No latitude is sent until a
        // payment location is set.
        Map<String, String> fields = execute(params, TransactionMethod.PREAUTHORIZATION);
        assertEquals("5006", fields.get("CRITERION.orderId"));
        assertEquals("session-1", fields.get("CRITERION.processorSessionIdentifier"));
        assertEquals("Taxi ride", fields.get("PRESENTATION.USAGE"));
        assertEquals("scan", fields.get("CRITERION.captureMethod"));
        assertFalse(fields.containsKey("CRITERION.latitude"));
        // A registration leaves out the capture method.
        assertFalse(execute(params, TransactionMethod.REGISTRATION).containsKey("CRITERION.captureMethod"));

        // Once a location is set, its latitude, longitude and accuracy go out as criterions, here
        // on a capture.
        params.setPaymentLocation(new PWPaymentLocation("41.0", "29.0", "5"));
        fields = execute(params, TransactionMethod.CAPTURE);
        assertEquals("41.0", fields.get("CRITERION.latitude"));
        assertEquals("29.0", fields.get("CRITERION.longitude"));
        assertEquals("5", fields.get("CRITERION.horizontalAccuracy"));
    }

    @Test
    public void tokenResolvesToItsSchemeAndBadTokensAreRefused() throws Exception {
        // The text before the colon, "DC", becomes the payment method, and the rest becomes
        // ACCOUNT.REGISTRATION.
        PWPaymentParams params = TokenParams.create(5, PWCurrency.EURO, null, "DC:8a829449");
        Transaction transaction = transaction(params);
        assertEquals("DC", form(AsyncRequests.configRegistrationRequest(transaction, TransactionMethod.DEBIT, "app", "device", "profile", null)).get("transactionPaymentMethod"));
        assertEquals("8a829449", execute(params, TransactionMethod.DEBIT).get("ACCOUNT.REGISTRATION"));
        // bad and codes are paired by index: no colon gives tokenInvalid, and an unknown prefix
        // gives tokenType. Both come as PWPaymentParamsError.
        String[] bad = {"8a829449", "XX:8a829449"};
        int[] codes = {PWError.PWProviderError.tokenInvalid, PWError.PWProviderError.tokenType};
        for (int i = 0; i < bad.length; i++) {
            try {
                TokenParams.create(5, PWCurrency.EURO, null, bad[i]);
                fail();
            } catch (PWException e) {
                assertEquals(codes[i], e.getError().getErrorCode());
                assertEquals(PWError.PWErrorType.PWPaymentParamsError, e.getError().getErrorType());
            }
        }
    }
}
