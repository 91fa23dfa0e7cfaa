// Stand-in for the VK SDK (sign-in): the error of a failed login.
package com.vk.api.sdk.exceptions;

public class VKAuthException extends Exception {
    public VKAuthException(String message) {
        super(message);
    }
}
