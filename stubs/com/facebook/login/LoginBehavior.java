// Stand-in for the Facebook SDK (sign-in): how the login is carried out.
package com.facebook.login;

public enum LoginBehavior {
    NATIVE_ONLY
}
