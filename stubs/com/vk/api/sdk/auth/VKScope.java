// Stand-in for the VK SDK (sign-in): a permission asked for at login.
package com.vk.api.sdk.auth;

public enum VKScope {
    OFFLINE
}
