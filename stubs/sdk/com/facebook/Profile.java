// Stand-in for the Facebook SDK's Profile (stubs/): the signed-in user (set with AccessToken on login), null when signed out.
package com.facebook;

public final class Profile {
    private static Profile current;
    private final String id;

    Profile(String id) {
        this.id = id;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    static void setCurrentProfile(Profile profile) {
        current = profile;
    }

    public String getId() {
        return id;
    }
}
