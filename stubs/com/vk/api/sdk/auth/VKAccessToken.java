// Stand-in for the VK SDK (sign-in): the token of a login; none is made, as no login completes.
package com.vk.api.sdk.auth;

import com.vk.api.sdk.dto.common.id.UserId;

public class VKAccessToken {
    private UserId mUserId;
    private String mAccessToken;

    public UserId getUserId() {
        return mUserId;
    }

    public String getAccessToken() {
        return mAccessToken;
    }
}
