// Stand-in for the Facebook SDK's FacebookCallback (stubs/): the outcome of a login or dialog screen,
// called by the CallbackManager from the Activity's onActivityResult.
package com.facebook;

public interface FacebookCallback<T> {
    void onSuccess(T result);

    void onCancel();

    void onError(FacebookException error);
}
