// Stand-in for com.facebook.GraphResponse (the Facebook SDK), written from the app's calls.
package com.facebook;

public class GraphResponse {

    private final String rawResponse;

    GraphResponse(String rawResponse) {
        this.rawResponse = rawResponse;
    }

    public String getRawResponse() {
        return rawResponse;
    }
}
