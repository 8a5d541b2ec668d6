/*
 * Runs two invite flows and reports their outcomes to native code through Gateway.
 * requestInvitableFriends sends an asynchronous GET to /me/invitable_friends and passes back the
 * JSON response body or a failure. inviteFriendsWithInviteIds shows a game-request dialog to the
 * given recipients. Its callback is registered on the shared callback manager, so its result
 * arrives only after Facebook.onActivityResult forwards the dialog's activity result. Both methods
 * return only whether the request or dialog was started.
 */
package com.jalvenex.Facebook;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Invites {
	public static boolean requestInvitableFriends(final int limitVal) {
    	String methodName = "Invites.requestInvitableFriends";
    	Facebook.LOG(methodName);

    	boolean result = false;
    	try {
    		Bundle parameters = new Bundle();
            parameters.putString("fields", "id,name,picture");
            // The limit goes to the Graph API as a query parameter that caps how many friends the
            // response contains.
            parameters.putInt("limit", limitVal);
            GraphRequest request = new GraphRequest(
            	AccessToken.getCurrentAccessToken(),
                "/me/invitable_friends",
                null,
                HttpMethod.GET,
                new GraphRequest.Callback() {
	                public void onCompleted(GraphResponse response) {
	                	JSONObject jsonObject = null;
	                	// A null response or a missing JSON body both go to the failure callback.
	                	if (response != null) {
	                		jsonObject = response.getJSONObject();
	                	}
	                	if (jsonObject != null) {
	                		Facebook.LOG("Invites.requestInvitableFriends.Success");
	                		Gateway.onRequestInvitableFriendsSuccess(jsonObject.toString());
	                	} else {
	                		Facebook.LOG("Invites.requestInvitableFriends.Failed");
	                		Gateway.onRequestInvitableFriendsFailed();
	                	}
	                }
            	}
            );
            request.setParameters(parameters);
            request.executeAsync();
            result = true;
    	} catch (Exception e) {
    		Facebook.LOG(methodName+".Error="+e.getLocalizedMessage());
			result = false;
    	}
		return result;
    }
	
	public static boolean inviteFriendsWithInviteIds(final List<String>inviteIds, final String inviteMsg, final String titleMsg) {
    	String methodName = "Invites.inviteFriendsWithInviteIds";
    	Facebook.LOG(methodName);

    	boolean result = false;
    	try {
    		GameRequestContent content = new GameRequestContent.Builder()
	            .setTitle(titleMsg)
	            .setMessage(inviteMsg)
	            .setRecipients(inviteIds)
	            .build();
			GameRequestDialog requestDialog = new GameRequestDialog(Facebook.activity());
            // When the dialog cannot show this content, the exception lands in the catch below:
            // the method returns false and no native callback fires.
            if (!requestDialog.canShow(content)) {
            	throw new Exception("Cannot show dialog");
            }
            // This callback fires only once Facebook.onActivityResult hands the dialog's result to
            // _callbackManager.
            requestDialog.registerCallback(Facebook._callbackManager, new FacebookCallback<GameRequestDialog.Result>(){
		                @Override
		                public void onSuccess(GameRequestDialog.Result result) {
		                	try {
			                	if (result != null) {
			                		String requestId = result.getRequestId();
									JSONArray jsArray = new JSONArray();
							        // Each entry pairs a recipient with the request id; recipients
							        // 11 and 22 with request 99 give ["11/99","22/99"].
							        for(String user_id: result.getRequestRecipients()) {
										jsArray.put(user_id+"/"+requestId);
									}
	                				Facebook.LOG("Invites.inviteFriendsWithInviteIds.onSuccess");
									Gateway.onInviteFriendsWithInviteIdsSuccess(jsArray.toString());
			                	} else {
									// A null result is reported through the same failure callback
									// as cancel and error.
									throw new Exception("Result is null");
			                	}
							}
							catch(Exception ex) {
		                    	Facebook.LOG("Invites.inviteFriendsWithInviteIds.onError="+ex.getLocalizedMessage());
		                		Gateway.onInviteFriendsWithInviteIdsFailed();
							}

                		}
		                @Override
		                public void onCancel() {
	                		Facebook.LOG("Invites.inviteFriendsWithInviteIds.onCancel");
		                	Gateway.onInviteFriendsWithInviteIdsFailed();
		                }
		                @Override
		                public void onError(FacebookException error) {
		                	Facebook.LOG("Invites.inviteFriendsWithInviteIds.onError="+error.getLocalizedMessage());
		                	Gateway.onInviteFriendsWithInviteIdsFailed();
		                }
	            	}
            	);
            requestDialog.show(content);
            // true means the dialog was shown; the user's choice comes later through the callback.
            result = true;
        } catch (Exception e) {
        	Facebook.LOG(methodName+".Error="+e.getLocalizedMessage());
            result = false;
        }
        return result;
    }
}
