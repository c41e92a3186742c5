package com.selnotix.driver.interfaces;

/**
 * Receives the answer of a server request: its body on success, else the reason it failed.
 */
public interface APIResult {

    /**
     * When isSuccess is false, result holds the error's text, not a body.
     */
    public void getResult(boolean isSuccess, String result);
}
