/*
 * Checked exception that carries a PWError; the two static checks throw it with the given error
 * when a precondition fails.
 */
package com.mobile.connect.exception;

/**
 * Checked exception of the library; it carries the PWError that describes the failure.
 */
public class PWException extends Exception {

    private final PWError _error;

    public PWException(PWError error) {
        // The message is the error's text, or null when no error is given; getError then also
        // returns null.
        super(error == null ? null : error.toString());
        _error = error;
    }

    public PWError getError() {
        return _error;
    }

    public static void checkNotNull(Object object, PWError error) throws PWException {
        if (object == null) {
            throw new PWException(error);
        }
    }

    public static void checkArgument(boolean condition, PWError error) throws PWException {
        if (!condition) {
            throw new PWException(error);
        }
    }
}
