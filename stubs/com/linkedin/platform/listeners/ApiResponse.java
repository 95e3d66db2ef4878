// Stand-in for com.linkedin.platform.listeners.ApiResponse (LinkedIn Mobile SDK), written from the app's calls.
package com.linkedin.platform.listeners;

import org.json.JSONObject;

public class ApiResponse {

    private final JSONObject responseData;

    public ApiResponse(JSONObject responseData) {
        this.responseData = responseData;
    }

    public JSONObject getResponseDataAsJson() {
        return responseData;
    }
}
