/*
 * Receives LineManager's outcome: loginSuccess with the profile fields and access token, or
 * loginFailure with the response code's name.
 */
package com.lorriria.sdk.line;

/**
 * LINE登录结果回调
 */
public interface OnLineLoginSuccess {
    void loginSuccess(String userId, String nickname, String accessToken, String headUrl);

    void loginFailure(String msg);
}
