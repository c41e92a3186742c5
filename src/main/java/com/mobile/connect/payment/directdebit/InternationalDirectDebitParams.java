/*
 * Builds SEPA direct debit payment params and reads them back. create stores six account values:
 * holder, IBAN, BIC, mandate id, signature date and due date. The getters read them at positions 0
 * to 5 through wrapAround.
 */
package com.mobile.connect.payment.directdebit;

import com.mobile.connect.payment.PWCurrency;
import com.mobile.connect.payment.PWPaymentParams;
import com.mobile.connect.payment.PWPaymentScheme;

/**
 * International (SEPA) direct debit: holder, IBAN, BIC and the mandate.
 */
public class InternationalDirectDebitParams {

    private final PWPaymentParams _params;

    /**
     * Private, so instances come only from wrapAround, which keeps a reference to the given
     * params.
     */
    private InternationalDirectDebitParams(PWPaymentParams params) {
        _params = params;
    }

    /**
     * Reads the account values of params that were created by {@link #create}.
     */
    public static InternationalDirectDebitParams wrapAround(PWPaymentParams params) {
        return new InternationalDirectDebitParams(params);
    }

    public static PWPaymentParams create(double amount, PWCurrency currency, String subject, String name, String iban, String bic, String mandateId, String dateOfSignature, String dueDate) {
        // All six values are kept as the given strings; nothing here checks the IBAN, BIC or
        // dates.
        return new PWPaymentParams(amount, currency, PWPaymentScheme.DIRECT_DEBIT_INTERNATIONAL, subject, name, iban, bic, mandateId, dateOfSignature, dueDate);
    }

    public String getName() {
        return _params.getAccountValue(0);
    }

    public String getIBAN() {
        return _params.getAccountValue(1);
    }

    public String getBIC() {
        return _params.getAccountValue(2);
    }

    public String getMandateID() {
        return _params.getAccountValue(3);
    }

    public String getDateOfSignature() {
        return _params.getAccountValue(4);
    }

    public String getDueDate() {
        return _params.getAccountValue(5);
    }
}
