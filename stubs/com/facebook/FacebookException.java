// Stand-in for the Facebook SDK (sign-in/share): the error a login or a share reports.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
