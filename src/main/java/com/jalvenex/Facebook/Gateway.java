/*
 * Is the single entry point from native code: execute maps a method name and up to five string
 * arguments onto one call in Login, Friends, Invites, Share or UserProfile. The call runs as a
 * task on the UI thread while the calling thread blocks on its result. The returned text is
 * "LOGGED-IN" or "NOT-LOGGED-IN" for isLoggedIn and "SUCCESS" or "FAILED" for everything else, and
 * it only reports whether the operation started. Final outcomes come back later through the native
 * callbacks declared here.
 */
package com.jalvenex.Facebook;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class Gateway {
	// Implemented in native code
    protected static native void onLoginSuccess();
    /**
     * Each asynchronous operation reports its outcome through one success and one failure
     * callback.
     */
    protected static native void onLoginFailed(String reason);

	protected static native void onRequestProfileMe(String user_data_json);

	protected static native void onFetchFriends(String friends_data_json);

    protected static native void onRequestInvitableFriendsSuccess(String friends_data_json);
    protected static native void onRequestInvitableFriendsFailed();

    protected static native void onInviteFriendsWithInviteIdsSuccess(String friends_data_json);
    protected static native void onInviteFriendsWithInviteIdsFailed();
    
    protected static native void onShareMessageSuccess();
    protected static native void onShareMessageFailed(String reason);


	public static String execute(final String methodName, final String data1, final String data2, final String data3, final String data4, final String data5)
    {
    	Facebook.LOG("Gateway: Execute="+methodName);
    	// Stays "FAILED" if anything below throws, for example when the task itself fails.
    	String result = "FAILED";
    	try {
    		FutureTask<String> futureTask = new FutureTask<String>(new Callable<String>() {
    			@Override public String call() throws Exception {
    				boolean started = false;

    				switch(methodName) {
		            	case "login":
		            		{
				            	// data1 is split on commas with no trimming;
				            	// "email,public_profile" gives two permissions, while "email,
				            	// public_profile" keeps the leading space on the second.
				            	Collection<String> permissions = Arrays.asList(data1.split(","));
				            	started = Login.login(permissions);
				            	break;
		            		}

		            	case "isLoggedIn":
		            		{
		            			// Returns directly, so this case never goes through the started
		            			// flag.
		            			if (Login.isLoggedIn()) {
		            				return "LOGGED-IN";
		            			} else {
		            				return "NOT-LOGGED-IN";
		            			}
		            		}

		            	case "logout":
		            		{
		            			started = Login.logout();
		            			break;
		            		}

		            	case "requestProfileMe":
		            		{
		            			started = UserProfile.requestProfileMe();
		            			break;
		            		}

		            	case "fetchFriends":
		            		{
		            			started = Friends.fetchFriends();
		            			break;
		            		}

					    case "requestInvitableFriends":
					    	{
					    		// A non-numeric data1 throws here; get then rethrows it, and the
					    		// outer catch returns "FAILED".
					    		int limitVal = Integer.parseInt(data1);
				            	started = Invites.requestInvitableFriends(limitVal);
				            	break;
					    	}
					    	
					    case "inviteFriendsWithInviteIds":
					    	{
					    		// Ids are separated by ";;", so "11;;22;;33" gives three recipient
					    		// ids.
					    		List<String>inviteIds = Arrays.asList(data1.split(";;"));
					    		String inviteMsg = data2;
					    		String titleMsg = data3;
					    		started = Invites.inviteFriendsWithInviteIds(inviteIds, inviteMsg, titleMsg);
				            	break;
					    	}

					    case "shareViaDialog":
					    	{
				                // Data
				                String contentTitle = data1;
				                String contentDescr = data2;
				                String contentUrl = data3;
				                String imageUrl = data4;
				                String quote = data5;
				                // Do
				                started = Share.shareViaDialog(contentTitle, contentDescr, contentUrl, imageUrl, quote);
				                break;
					    	}

				    	// Unknown method names leave started false and so yield "FAILED".
				    	default:
				    	{
					    	break;
				        }
			        }
		            
		            // "SUCCESS" means only that the call started; the real result reaches native
		            // code through the matching callback.
		            return started?"SUCCESS":"FAILED";
    			}
            });

			// Execute task on the UI Thread, and wait for completion
    		Facebook.activity().runOnUiThread(futureTask);
    		// get blocks until the UI thread has run the task, and rethrows any exception thrown
    		// inside call.
    		result = futureTask.get();
        } catch (Exception e) {
			Facebook.LOG("Gateway: ERROR="+e.getLocalizedMessage());
            result = "FAILED";
        }

        return result;
    }
}
