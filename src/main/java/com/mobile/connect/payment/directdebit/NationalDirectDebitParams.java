/*
 * Builds national direct debit payment params and reads them back. create stores four account
 * values: holder, account number, bank code and bank country. The getters read positions 0 to 3
 * through wrapAround.
 */
package com.mobile.connect.payment.directdebit;

import com.mobile.connect.payment.PWCurrency;
import com.mobile.connect.payment.PWPaymentParams;
import com.mobile.connect.payment.PWPaymentScheme;

/**
 * National direct debit: holder, account number, bank code and the bank's country.
 */
public class NationalDirectDebitParams {

    private final PWPaymentParams _params;

    private NationalDirectDebitParams(PWPaymentParams params) {
        _params = params;
    }

    /**
     * Reads the account values of params that were created by {@link #create}.
     */
    public static NationalDirectDebitParams wrapAround(PWPaymentParams params) {
        return new NationalDirectDebitParams(params);
    }

    public static PWPaymentParams create(double amount, PWCurrency currency, String subject, String name, String bankAccountNumber, String bankIdentifier, String bankCountryCode) {
        // The scheme is fixed to DIRECT_DEBIT_NATIONAL, and the values are kept as given,
        // unchecked.
        return new PWPaymentParams(amount, currency, PWPaymentScheme.DIRECT_DEBIT_NATIONAL, subject, name, bankAccountNumber, bankIdentifier, bankCountryCode);
    }

    public String getName() {
        return _params.getAccountValue(0);
    }

    public String getBankAccountNumber() {
        return _params.getAccountValue(1);
    }

    public String getBankIdentifier() {
        return _params.getAccountValue(2);
    }

    public String getBankCountryCode() {
        // Position 3 is the last; on params with fewer values this throws
        // ArrayIndexOutOfBoundsException.
        return _params.getAccountValue(3);
    }
}
