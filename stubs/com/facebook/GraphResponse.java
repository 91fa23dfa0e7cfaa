// Stand-in for the Facebook SDK (graph API): the response of a graph request.
package com.facebook;

public class GraphResponse {
    private final String mError;

    GraphResponse(String error) {
        mError = error;
    }

    @Override
    public String toString() {
        return "{Response: error: " + mError + "}";
    }
}
