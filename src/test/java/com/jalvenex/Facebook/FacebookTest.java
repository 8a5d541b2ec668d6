/*
 * Drives Facebook.Gateway.execute as the game's native side would and checks the string it returns
 * at once. It also checks the later callback, which ShadowFacebookGateway records into
 * NativeCalls. Results that come from a started screen (sign-in, invite or share dialog) are fed
 * back through the activity with answer(). Results that come from background requests are awaited
 * with nativeAnswer(). Each test starts logged out.
 */
package com.jalvenex.Facebook;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.jalvenex.a.SunnySeeds2Free.AppActivity;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.host.Host;
import standin.nativeside.NativeCalls;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
    private AppActivity activity;

    @Before
    public void start() {
        activity = Host.startApp(Host.SETTINGS).get();
        execute("logout");
    }

    private static String execute(String method, String... data) {
        // Gateway.execute always takes five data strings. Arrays.copyOf pads with null, and the
        // loop turns those into "", so execute("login", "email") passes {"email", "", "", "", ""}.
        String[] d = Arrays.copyOf(data, 5);
        for (int i = data.length; i < 5; i++) d[i] = "";
        return Gateway.execute(method, d[0], d[1], d[2], d[3], d[4]);
    }

    /** The signed-in / dialog screen's result, as the Activity receives it. */
    private String answer(int resultCode, Intent data) {
        // Takes the screen the gateway started for a result and returns a result to it. Calls are
        // cleared first so only callbacks caused by this result are returned. Idling runs what the
        // result handler posted. With no callback this gives null.
        Intent screen = shadowOf(activity).getNextStartedActivityForResult().intent;
        NativeCalls.calls.clear();
        shadowOf(activity).receiveResult(screen, resultCode, data);
        shadowOf(Looper.getMainLooper()).idle();
        return NativeCalls.calls.isEmpty() ? null : NativeCalls.calls.get(0);
    }

    private String nativeAnswer() {
        // For callbacks from background requests. If none arrives within runUntil's 30 seconds,
        // get(0) on the empty list throws and the test fails.
        NativeCalls.calls.clear();
        Host.runUntil(() -> !NativeCalls.calls.isEmpty());
        return NativeCalls.calls.get(0);
    }

    private void login() {
        assertEquals("SUCCESS", execute("login", "email,public_profile"));
        assertEquals("onLoginSuccess()", answer(Activity.RESULT_OK, null));
    }

    @Test
    public void loginSucceedsThroughTheSignInResult() {
        assertEquals("NOT-LOGGED-IN", execute("isLoggedIn"));
        login();
        assertEquals("LOGGED-IN", execute("isLoggedIn"));
        assertEquals("SUCCESS", execute("logout"));
        assertEquals("NOT-LOGGED-IN", execute("isLoggedIn"));
    }

    @Test
    public void loginCanceledOrFailedIsReported() {
        execute("login", "email");
        assertEquals("onLoginFailed(Cancel)", answer(Activity.RESULT_CANCELED, null));
        execute("login", "email");
        assertEquals("onLoginFailed(Error=denied)", answer(Activity.RESULT_OK, new Intent().putExtra("error", "denied")));
        assertEquals("NOT-LOGGED-IN", execute("isLoggedIn"));
    }

    @Test
    public void profileAndFriendsOfTheSignedInUser() throws Exception {
        // Even when logged out the request returns SUCCESS; the callback then carries no profile.
        assertEquals("SUCCESS", execute("requestProfileMe"));
        assertEquals("onRequestProfileMe()", nativeAnswer());
        login();
        execute("requestProfileMe");
        String call = nativeAnswer();
        // Strips the callback name and the closing parenthesis to parse the JSON argument.
        JSONObject me = new JSONObject(call.substring("onRequestProfileMe(".length(), call.length() - 1));
        assertEquals("100000000000001", me.getString("id"));
        assertTrue(me.has("email") && me.has("picture"));

        assertEquals("SUCCESS", execute("fetchFriends"));
        call = nativeAnswer();
        JSONArray friends = new JSONArray(call.substring("onFetchFriends(".length(), call.length() - 1));
        assertEquals(3, friends.length());
        // Friends come without the email field that the signed-in user's own profile has.
        assertFalse(friends.getJSONObject(0).has("email"));
    }

    @Test
    public void invitableFriendsUpToTheLimit() throws Exception {
        // A non-numeric limit fails at once with no request made. When logged out, a numeric one
        // fails through the callback.
        assertEquals("FAILED", execute("requestInvitableFriends", "abc"));
        execute("requestInvitableFriends", "10");
        assertEquals("onRequestInvitableFriendsFailed()", nativeAnswer());
        login();
        assertEquals("SUCCESS", execute("requestInvitableFriends", "2"));
        String call = nativeAnswer();
        JSONObject page = new JSONObject(call.substring("onRequestInvitableFriendsSuccess(".length(), call.length() - 1));
        assertEquals(2, page.getJSONArray("data").length());
    }

    @Test
    public void inviteFriendsPairsEachIdWithTheRequest() throws Exception {
        // Ids are split on ';', and the empty id between ";;" gives no entry, so two invites come
        // back.
        assertEquals("SUCCESS", execute("inviteFriendsWithInviteIds", "id1;;id2", "Come and play", "Invite"));
        String call = answer(Activity.RESULT_OK, null);
        JSONArray sent = new JSONArray(call.substring("onInviteFriendsWithInviteIdsSuccess(".length(), call.length() - 1));
        // Each entry is "id/request"; the request part taken from the first entry must match the
        // second's.
        String request = sent.getString(0).substring("id1/".length());
        assertFalse(request.isEmpty());
        assertEquals(2, sent.length());
        assertEquals("id2/" + request, sent.getString(1));

        execute("inviteFriendsWithInviteIds", "id1", "Come and play", "Invite");
        assertEquals("onInviteFriendsWithInviteIdsFailed()", answer(Activity.RESULT_CANCELED, null));
        execute("inviteFriendsWithInviteIds", "id1", "Come and play", "Invite");
        assertEquals("onInviteFriendsWithInviteIdsFailed()", answer(Activity.RESULT_OK, new Intent().putExtra("error", "x")));
    }

    @Test
    public void shareViaDialogReportsTheDialogResult() {
        assertEquals("SUCCESS", execute("shareViaDialog", "Title", "", "https://example.com/game", "", ""));
        assertEquals("onShareMessageSuccess()", answer(Activity.RESULT_OK, null));
        execute("shareViaDialog", "Title", "Descr", "", "https://example.com/a.png", "Quote");
        assertEquals("onShareMessageFailed(Cancel)", answer(Activity.RESULT_CANCELED, null));
        execute("shareViaDialog", "Title", "", "", "", "");
        // Share failures report only "Error", unlike login, which adds the error text after
        // "Error=".
        assertEquals("onShareMessageFailed(Error)", answer(Activity.RESULT_OK, new Intent().putExtra("error", "x")));

        // A null field fails before any dialog is started. An unknown method fails in the same
        // way.
        assertEquals("FAILED", Gateway.execute("shareViaDialog", "Title", null, "", "", ""));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals("FAILED", execute("poke"));
    }
}
