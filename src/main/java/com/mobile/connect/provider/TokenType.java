package com.mobile.connect.provider;

import com.mobile.connect.payment.PWPaymentScheme;

/**
 * The kinds of registration token. A token is written as its two letter type code, a colon and
 * the raw token the gateway knows, e.g. "CC:8a829449" for a credit card.
 */
public enum TokenType {

    CREDIT_CARD("CC", PWPaymentScheme.CREDIT_CARD),
    DEBIT_CARD("DC", PWPaymentScheme.DEBIT_CARD),
    DIRECT_DEBIT_NATIONAL("DN", PWPaymentScheme.DIRECT_DEBIT_NATIONAL),
    DIRECT_DEBIT_INTERNATIONAL("DI", PWPaymentScheme.DIRECT_DEBIT_INTERNATIONAL);

    private final String _code;
    private final PWPaymentScheme _scheme;

    TokenType(String code, PWPaymentScheme scheme) {
        _code = code;
        _scheme = scheme;
    }

    public static boolean isWellFormed(String token) {
        // Exactly two capital letters, a colon, then one or more non-space characters; matches()
        // tests the whole string, and null gives false.
        return token != null && token.matches("[A-Z]{2}:\\S+");
    }

    /**
     * The token without its type code.
     */
    public static String rawToken(String token) {
        // Cuts at the first colon, e.g. "CC:8a829449" gives "8a829449"; with no colon indexOf
        // gives -1, so the whole string is returned.
        return token.substring(token.indexOf(':') + 1);
    }

    /**
     * The scheme the token stands for, or null for a malformed token or an unknown type code.
     */
    public static PWPaymentScheme paymentSchemeForToken(String token) {
        if (isWellFormed(token)) {
            for (TokenType type : values()) {
                if (token.startsWith(type._code + ":")) {
                    return type._scheme;
                }
            }
        }
        return null;
    }
}
