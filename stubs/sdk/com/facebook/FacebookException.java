// Stand-in for the Facebook SDK's FacebookException (stubs/): an error with a message (a screen's "error" extra).
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
