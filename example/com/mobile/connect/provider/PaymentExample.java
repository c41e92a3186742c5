/*
 * Builds a credit card payment with customer data and one criterion, and wraps it in a Transaction
 * that has a session identifier. It then prints the registration, execute and status-query
 * requests that AsyncRequests builds for it, without sending any of them. The first two calls take
 * the transaction, the debit method and a validator, while the status query needs only the
 * transaction's mobile identifier. Each request is printed as its method and URI, followed by its
 * body when it has one.
 */
package com.mobile.connect.provider;

import com.mobile.connect.payment.PWCurrency;
import com.mobile.connect.payment.PWPaymentParams;
import com.mobile.connect.payment.credit.CreditCardParams;
import com.mobile.connect.payment.credit.PWCreditCardType;
import com.mobile.connect.provider.async.AsyncRequests;
import com.mobile.connect.provider.async.TransactionMethod;
import com.mobile.connect.provider.async.TransactionStateValidator;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.util.EntityUtils;

/**
 * The payment library's example: creates a credit card transaction and prints the session,
 * execute and status requests built for it.
 * Run: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.mobile.connect.provider.PaymentExample
 */
public class PaymentExample {

    public static void main(String[] args) throws Exception {
        PWPaymentParams params = CreditCardParams.create(12.5, PWCurrency.EURO, "Taxi ride", "Ali Demir",
                PWCreditCardType.VISA, "4200000000000000", "12", "2030", "123");
        params.setCustomIdentifier("ride-5006");
        params.setCustomerName("Ali", "Demir");
        params.setCustomerContact("ali@example.com", "127.0.0.1");
        params.getCriterions().put("orderId", "5006");
        Transaction transaction = Transaction.createTransaction(params, "example", "mobile-1");
        transaction.setSessionIdentifier("session-1");
        // Gives the state the transaction takes if a request cannot be built; here it is always
        // ERROR.
        TransactionStateValidator validator = () -> PWTransactionState.ERROR;

        print(AsyncRequests.configRegistrationRequest(transaction, TransactionMethod.DEBIT, "app-id", "device-1", "profile-token", validator));
        print(AsyncRequests.configExecuteRequest(transaction, TransactionMethod.DEBIT, "app-id", "device-1", "profile-token", validator));
        print(AsyncRequests.configQueryStatusRequest(transaction.getMobileIdentifier(), "app-id", "device-1", "profile-token"));
    }

    /**
     * Prints the method and URI, then the body only for requests that carry an entity, then a
     * blank line to keep the three outputs apart.
     */
    private static void print(HttpRequestBase request) throws Exception {
        System.out.println(request.getMethod() + " " + request.getURI());
        if (request instanceof HttpEntityEnclosingRequest) {
            System.out.println(EntityUtils.toString(((HttpEntityEnclosingRequest) request).getEntity()));
        }
        System.out.println();
    }
}
