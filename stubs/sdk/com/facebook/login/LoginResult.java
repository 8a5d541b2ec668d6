// Stand-in for the Facebook SDK's LoginResult (stubs/): a successful login's outcome, carrying the new current token.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
    private final AccessToken accessToken;

    LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }
}
