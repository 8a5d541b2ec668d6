/*
 * Starts an asynchronous Graph request for the logged-in user's own profile, using the current
 * access token and a fixed field list. The profile arrives later through
 * Gateway.onRequestProfileMe as JSON object text, or as an empty string when no object came back.
 * The boolean result only says whether the request was queued.
 */
package com.jalvenex.Facebook;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

public class UserProfile {
    public static boolean requestProfileMe() {
    	String methodName = "UserProfile.requestProfileMe";
    	Facebook.LOG(methodName);

    	boolean result = false;
    	try {
    		Bundle parameters = new Bundle();
            // The field list asks for email in addition to the name, gender and picture fields
            // that Friends requests.
            parameters.putString("fields", "id,email,name,first_name,last_name,gender,picture");
            GraphRequest request = GraphRequest.newMeRequest(
            		AccessToken.getCurrentAccessToken(),
	                new GraphRequest.GraphJSONObjectCallback() {
		                @Override
		                public void onCompleted(JSONObject object, GraphResponse response) {
		                	Facebook.LOG("UserProfile.requestProfileMe.Success");
		                	// Falls back to an empty string so the native side gets "" rather than
		                	// null when object is null or toString throws.
		                	String json_str = "";
		                    try {
		                        if (object != null) {
		                        	json_str = object.toString();
		                        }
                    		}
		                    catch(Exception e) {
		                    	Facebook.LOG("UserProfile.requestProfileMe.Success.Exception: "+e.getMessage());
                    		}
		                    
		                    // Runs on every completion, including failed ones, so "" is the native
		                    // side's only sign of missing data.
		                    Gateway.onRequestProfileMe(json_str);
		                }
	            	}
	        	); 
            request.setParameters(parameters);
            request.executeAsync();
            // true means the request was queued, not that a profile was received.
            result = true;
    	} catch (Exception e) {
    		Facebook.LOG(methodName+".Error="+e.getLocalizedMessage());
			result = false;
    	}
		return result;
    }
}
