/*
 * Starts an asynchronous Graph request for the current user's friends, using the current access
 * token. The boolean result only says whether the request was queued. The friend list arrives
 * later through Gateway.onFetchFriends as JSON array text, or as an empty string when no array
 * came back.
 */
package com.jalvenex.Facebook;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONArray;

public class Friends {
    public static boolean fetchFriends() {
    	String methodName = "Friends.fetchFriends";
    	Facebook.LOG(methodName);

    	boolean result = false;
    	try {
    		Bundle parameters = new Bundle();
            parameters.putString("fields", "id,name,first_name,last_name,gender,picture"); 
            GraphRequest request = GraphRequest.newMyFriendsRequest(
            		AccessToken.getCurrentAccessToken(),
	                new GraphRequest.GraphJSONArrayCallback() {
		                @Override
		                public void onCompleted(JSONArray objects, GraphResponse response) {
		                	Facebook.LOG("Friends.requestInvitableFriends.Success");
		                	// Falls back to an empty string so the native side gets "" rather than
		                	// null when objects is null or toString throws.
		                	String json_str = "";
		                    try {
		                        if (objects != null) {
		                        	json_str = objects.toString();
		                        }
	                		}
		                    catch(Exception e) {
		                    	Facebook.LOG("Friends.requestInvitableFriends.Success.Exception: "+e.getMessage());
	                		}
		                    
		                    // Runs on every completion, including one whose response carries an
		                    // error, so the native side must treat "" as no data.
		                    Gateway.onFetchFriends(json_str);
		                }
	            	}
	        	); 
            request.setParameters(parameters);
            // executeAsync returns at once, so true means queued, not answered.
            request.executeAsync();
            result = true;
    	} catch (Exception e) {
    		Facebook.LOG("Friends.requestInvitableFriends.Error="+e.getLocalizedMessage());
			result = false;
    	}
		return result;
    }
}
