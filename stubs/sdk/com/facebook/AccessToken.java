// Stand-in for the Facebook SDK's AccessToken (stubs/): a signed-in user's token; the data file's user
// ("me" of standin/facebook-graph.json) becomes current on a successful login, logOut clears it.
package com.facebook;

import org.json.JSONException;

public final class AccessToken {
    private static AccessToken current;

    private AccessToken() {
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /** Stand-in's own (LoginManager): makes the data file's user current, a new token and its Profile. */
    public static void signIn() {
        try {
            String id = GraphRequest.data().getJSONObject("me").getString("id");
            current = new AccessToken();
            Profile.setCurrentProfile(new Profile(id));
        } catch (JSONException e) {
            throw new IllegalStateException("standin/facebook-graph.json: " + e.getMessage());
        }
    }

    /** Stand-in's own (LoginManager.logOut): no current token or profile. */
    public static void signOut() {
        current = null;
        Profile.setCurrentProfile(null);
    }
}
