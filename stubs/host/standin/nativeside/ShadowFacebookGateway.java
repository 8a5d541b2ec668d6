// Stand-in for the game's native side (stubs/): the native callbacks of Facebook.Gateway.
package standin.nativeside;

import com.jalvenex.Facebook.Gateway;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Gateway.class)
public class ShadowFacebookGateway {
    @Implementation
    protected static void onLoginSuccess() { NativeCalls.record("onLoginSuccess()"); }

    @Implementation
    protected static void onLoginFailed(String reason) { NativeCalls.record("onLoginFailed(" + reason + ")"); }

    @Implementation
    protected static void onRequestProfileMe(String user_data_json) { NativeCalls.record("onRequestProfileMe(" + user_data_json + ")"); }

    @Implementation
    protected static void onFetchFriends(String friends_data_json) { NativeCalls.record("onFetchFriends(" + friends_data_json + ")"); }

    @Implementation
    protected static void onRequestInvitableFriendsSuccess(String friends_data_json) { NativeCalls.record("onRequestInvitableFriendsSuccess(" + friends_data_json + ")"); }

    @Implementation
    protected static void onRequestInvitableFriendsFailed() { NativeCalls.record("onRequestInvitableFriendsFailed()"); }

    @Implementation
    protected static void onInviteFriendsWithInviteIdsSuccess(String friends_data_json) { NativeCalls.record("onInviteFriendsWithInviteIdsSuccess(" + friends_data_json + ")"); }

    @Implementation
    protected static void onInviteFriendsWithInviteIdsFailed() { NativeCalls.record("onInviteFriendsWithInviteIdsFailed()"); }

    @Implementation
    protected static void onShareMessageSuccess() { NativeCalls.record("onShareMessageSuccess()"); }

    @Implementation
    protected static void onShareMessageFailed(String reason) { NativeCalls.record("onShareMessageFailed(" + reason + ")"); }
}
