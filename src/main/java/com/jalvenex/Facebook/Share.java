/*
 * Builds link-share content from five strings and shows the share dialog on the current activity.
 * Empty strings leave their field unset. The result callback is registered on the shared callback
 * manager, so success or failure reaches native code through Gateway.onShareMessageSuccess or
 * onShareMessageFailed after Facebook.onActivityResult forwards the dialog result. The boolean
 * result says only whether the dialog was shown.
 */
package com.jalvenex.Facebook;

import android.net.Uri;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

public class Share {
    public static boolean shareViaDialog(final String contentTitle, final String contentDescr, final String contentUrl, final String imageUrl, final String quote) {
    	String methodName = "Share.shareViaDialog";
    	Facebook.LOG(methodName);

    	boolean result = false;
    	try {
    		ShareLinkContent.Builder contentBuilder = new ShareLinkContent.Builder();
    		// An empty string means the field is omitted; a null argument throws here instead, and
    		// the catch below returns false.
    		if (!contentTitle.equals("")) {
    			contentBuilder.setContentTitle(contentTitle);
    		}
    		if (!contentDescr.equals("")) {
    			contentBuilder.setContentDescription(contentDescr);
    		}
			if (!contentUrl.equals("")) {
				// Uri.parse does not validate, so a malformed URL surfaces only when canShow or
				// the dialog rejects the content.
				contentBuilder.setContentUrl(Uri.parse(contentUrl));
    		}
    		if (!imageUrl.equals("")) {
    			contentBuilder.setImageUrl(Uri.parse(imageUrl));
    		}
    		if (!quote.equals("")) {
    			contentBuilder.setQuote(quote);
    		}
    		ShareLinkContent content = contentBuilder.build();
    		ShareDialog shareDialog = new ShareDialog(Facebook.activity());
            // When the content cannot be shown, the catch below returns false and no native
            // callback fires.
            if (!shareDialog.canShow(content)) {
            	throw new Exception("Cannot show dialog");
            }
            shareDialog.registerCallback(Facebook._callbackManager,
	            new FacebookCallback<Sharer.Result>() {
		            @Override
	                public void onSuccess(Sharer.Result result) {
                		Facebook.LOG("Share.shareViaDialog.onSuccess");
                		Gateway.onShareMessageSuccess();
	                }
		            @Override
	                public void onError(FacebookException error) {
                		Facebook.LOG("Share.shareViaDialog.onError="+error.getLocalizedMessage());
	                	// Native code receives only the fixed reason "Error"; the SDK's message
	                	// goes to the log alone.
	                	Gateway.onShareMessageFailed("Error");
	                }
	            	@Override
	            	public void onCancel() {
                		Facebook.LOG("Share.shareViaDialog.onCancel");
	            		Gateway.onShareMessageFailed("Cancel");
	            	}
	            }
            );
            shareDialog.show(content);
            // true means the dialog is on screen; the outcome follows through the callbacks.
            result = true;
        } catch (Exception e) {
        	Facebook.LOG(methodName+".Error="+e.getLocalizedMessage());
            result = false;
        }
        return result;
    }
}
