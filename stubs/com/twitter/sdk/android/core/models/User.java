// Stand-in for Twitter Kit (sign-in): the signed-in user's profile.
package com.twitter.sdk.android.core.models;

public class User {
    public String profileImageUrl;
    public String profileImageUrlHttps;
}
