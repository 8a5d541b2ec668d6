// Stand-in for the Audience Network SDK's AdError (stubs/): code and message of a failed load.
package com.facebook.ads;

public class AdError {
    private final int code;
    private final String message;

    AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    // The one failure the stand-ins report.
    static AdError noFill() {
        return new AdError(1001, "No fill");
    }

    @Override
    public String toString() {
        return "AdError " + code + ": " + message;
    }
}
