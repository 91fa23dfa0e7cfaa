// Stand-in for Twitter Kit (sign-in): gives the API client.
package com.twitter.sdk.android.core;

public class TwitterCore {
    private static final TwitterCore sInstance = new TwitterCore();
    private final TwitterApiClient mApiClient = new TwitterApiClient();

    public static TwitterCore getInstance() {
        return sInstance;
    }

    public TwitterApiClient getApiClient() {
        return mApiClient;
    }
}
