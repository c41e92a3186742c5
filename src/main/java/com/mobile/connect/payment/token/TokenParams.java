package com.mobile.connect.payment.token;

import com.mobile.connect.exception.PWError;
import com.mobile.connect.exception.PWException;
import com.mobile.connect.payment.PWCurrency;
import com.mobile.connect.payment.PWPaymentParams;
import com.mobile.connect.payment.PWPaymentScheme;
import com.mobile.connect.provider.TokenType;

/**
 * Payment with a registration token, which carries the scheme it stands for (see TokenType).
 */
public class TokenParams {

    private final PWPaymentParams _params;

    private TokenParams(PWPaymentParams params) {
        _params = params;
    }

    /**
     * Reads the account values of params that were created by {@link #create}.
     */
    public static TokenParams wrapAround(PWPaymentParams params) {
        return new TokenParams(params);
    }

    public static PWPaymentParams create(double amount, PWCurrency currency, String subject, String token) throws PWException {
        // The token is checked where it is given: first its form, then its type.
        PWException.checkArgument(TokenType.isWellFormed(token), PWError._getPaymentParamsInvalidTokenFormatError());
        // A well formed token with an unknown code, e.g. "XX:abc", fails here with the type code
        // error.
        PWException.checkNotNull(TokenType.paymentSchemeForToken(token), PWError._getPaymentParamsInvalidTokenTypeCodeError());
        // The whole token, type code included, is the only account value; the scheme stays TOKEN,
        // and TokenType gives the scheme it stands for.
        return new PWPaymentParams(amount, currency, PWPaymentScheme.TOKEN, subject, token);
    }

    public String getToken() {
        return _params.getAccountValue(0);
    }
}
