// Stand-in for the Facebook SDK's CallbackManager (stubs/): maps request codes to callbacks and passes an
// activity result to the callback registered for its code (LoginManager 7101, ShareDialog 7102,
// GameRequestDialog 7103). The result decides: RESULT_OK -> onSuccess; RESULT_OK whose data Intent carries
// a String extra "error" -> onError(new FacebookException(that text)) (this is how a test gives an error);
// RESULT_CANCELED (or any other code) -> onCancel. Called from onActivityResult, so it runs on the main thread.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {
    /** Stand-in's own (LoginManager, the dialogs): makes the success value, only for a successful result. */
    public interface Success<T> {
        T make();
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private final Map<Integer, Registration<?>> registrations = new HashMap<Integer, Registration<?>>();

    /** Stand-in's own (LoginManager, the dialogs): the latest registration for a request code wins. */
    public <T> void register(int requestCode, FacebookCallback<T> callback, Success<T> success) {
        registrations.put(requestCode, new Registration<T>(callback, success));
    }

    /** Returns whether a callback was registered for requestCode. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Registration<?> registration = registrations.get(requestCode);
        if (registration == null) {
            return false;
        }
        registration.deliver(resultCode, data);
        return true;
    }

    private static class Registration<T> {
        private final FacebookCallback<T> callback;
        private final Success<T> success;

        Registration(FacebookCallback<T> callback, Success<T> success) {
            this.callback = callback;
            this.success = success;
        }

        void deliver(int resultCode, Intent data) {
            String error = data != null ? data.getStringExtra("error") : null;
            if (resultCode != Activity.RESULT_OK) {
                callback.onCancel();
            } else if (error != null) {
                callback.onError(new FacebookException(error));
            } else {
                callback.onSuccess(success.make());
            }
        }
    }
}
