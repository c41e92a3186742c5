package com.mobile.connect.provider.async;

import com.mobile.connect.payment.credit.PWCreditCardType;
import com.mobile.connect.payment.debit.PWDebitCardType;

import java.util.Locale;

/**
 * Formats values the way the gateway expects them.
 */
public class TransactionUtils {

    /**
     * Two decimals with a point whatever the default locale, e.g. 12.5 gives "12.50".
     */
    public static String formatAmount(double amount) {
        // Locale.US fixes the decimal point, where a German default locale would give "12,50".
        return String.format(Locale.US, "%.2f", amount);
    }

    public static String creditCardTypeRepresentation(PWCreditCardType type) {
        switch (type) {
            // Only MASTERCARD differs from its enum name; a null type throws NullPointerException
            // at the switch.
            case MASTERCARD:
                return "MASTER";
            default:
                return type.name();
        }
    }

    public static String debitCardTypeRepresentation(PWDebitCardType type) {
        switch (type) {
            case VISA_ELECTRON:
                return "VISAELECTRON";
            default:
                return type.name();
        }
    }
}
