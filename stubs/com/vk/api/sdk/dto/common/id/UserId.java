// Stand-in for the VK SDK (API): a user id.
package com.vk.api.sdk.dto.common.id;

public class UserId {
    private final long mValue;

    public UserId(long value) {
        mValue = value;
    }

    @Override
    public String toString() {
        return String.valueOf(mValue);
    }
}
