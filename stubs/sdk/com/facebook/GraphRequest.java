// Stand-in for the Facebook SDK's GraphRequest (stubs/): answers from the class-path data file
// standin/facebook-graph.json (stubs/data): "/me" -> the requested "fields" of "me"; "/me/friends" and
// "/me/invitable_friends" -> {"data":[...]} of that list with the requested fields, at most "limit" entries
// (putInt or putString). executeAsync posts the answer to the main looper. Without the current user's token
// (null, or a token from before a logout) the response has no JSON and the JSON callbacks receive null.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray objects, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Callback callback;
    private Bundle parameters;

    // httpMethod: only GET exists.
    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "/me", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                callback.onCompleted(response.getJSONObject(), response);
            }
        });
    }

    public static GraphRequest newMyFriendsRequest(AccessToken accessToken, final GraphJSONArrayCallback callback) {
        return new GraphRequest(accessToken, "/me/friends", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                JSONObject json = response.getJSONObject();
                callback.onCompleted(json != null ? json.optJSONArray("data") : null, response);
            }
        });
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        final GraphResponse response = new GraphResponse(answer());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCompleted(response);
                }
            }
        });
    }

    /** The answer's JSON, or null without the current user, for an unknown path or a bad limit. */
    @SuppressWarnings("deprecation") // Bundle.get: "limit" may have been put as an int or a string
    private JSONObject answer() {
        if (accessToken == null || accessToken != AccessToken.getCurrentAccessToken()) {
            return null;
        }
        Bundle params = parameters != null ? parameters : new Bundle();
        String fields = params.getString("fields");
        try {
            JSONObject all = data();
            if (graphPath.equals("/me")) {
                return pick(all.getJSONObject("me"), fields);
            }
            JSONArray list = graphPath.startsWith("/me/") ? all.optJSONArray(graphPath.substring(4)) : null;
            if (list == null) {
                return null;
            }
            Object limit = params.get("limit");
            int count = limit != null ? Integer.parseInt(limit.toString()) : list.length();
            JSONArray page = new JSONArray();
            for (int i = 0; i < list.length() && i < count; i++) {
                page.put(pick(list.getJSONObject(i), fields));
            }
            return new JSONObject().put("data", page);
        } catch (JSONException | NumberFormatException e) {
            return null;
        }
    }

    /** The named comma-separated fields of source (all of it when fields is null). */
    private static JSONObject pick(JSONObject source, String fields) throws JSONException {
        if (fields == null) {
            return source;
        }
        JSONObject picked = new JSONObject();
        for (String field : fields.split(",")) {
            String name = field.trim();
            if (source.has(name)) {
                picked.put(name, source.get(name));
            }
        }
        return picked;
    }

    /** Stand-in's own: the data file, read afresh. */
    static JSONObject data() throws JSONException {
        try (InputStream in = GraphRequest.class.getClassLoader().getResourceAsStream("standin/facebook-graph.json")) {
            if (in == null) {
                throw new IllegalStateException("standin/facebook-graph.json not on the class path");
            }
            return new JSONObject(new String(in.readAllBytes(), "UTF-8"));
        } catch (IOException e) {
            throw new IllegalStateException("standin/facebook-graph.json: " + e.getMessage());
        }
    }
}
