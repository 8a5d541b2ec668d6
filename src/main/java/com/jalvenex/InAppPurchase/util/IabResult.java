package com.jalvenex.InAppPurchase.util;

/** Outcome of a billing operation: a response code (0 = OK; negative codes are this helper's own errors) and a message. */
public class IabResult {
    private final int response;
    private final String message;

    IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == IabHelper.RESPONSE_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (response " + response + ": " + describe(response) + ")";
    }

    private static String describe(int code) {
        switch (code) {
            case 0: return "OK";
            case 1: return "user canceled";
            case 2: return "service unavailable";
            case 3: return "billing unavailable";
            case 4: return "item unavailable";
            case 5: return "developer error";
            case 6: return "error";
            case 7: return "item already owned";
            case 8: return "item not owned";
            case IabHelper.ERROR_REMOTE: return "remote exception";
            case IabHelper.ERROR_BAD_RESPONSE: return "bad response from the billing service";
            case IabHelper.ERROR_VERIFY: return "signature verification failed";
            default: return "unknown";
        }
    }
}
