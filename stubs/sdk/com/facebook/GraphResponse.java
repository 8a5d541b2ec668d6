// Stand-in for the Facebook SDK's GraphResponse (stubs/): a GraphRequest's answer; a failed request
// (no current user, unknown path) has no JSON.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject jsonObject;

    GraphResponse(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }
}
