// Stand-in for the VK SDK (sign-in): starts the login for result (code 282); the result is always a failure.
package com.vk.api.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.vk.api.sdk.auth.VKAuthCallback;
import com.vk.api.sdk.auth.VKScope;
import com.vk.api.sdk.exceptions.VKAuthException;
import com.vk.api.sdk.requests.VKRequest;

import java.io.IOException;
import java.util.Collection;

public class VK {
    private static final int REQUEST_CODE = 282;

    public static void login(Activity activity, Collection<VKScope> scopes) {
        Intent intent = new Intent("com.vkontakte.android.action.SDK_AUTH").setPackage("com.vkontakte.android");
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, VKAuthCallback callback) {
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        // Every result, even a successful one, ends in onLoginFailed, whereas the VK SDK reads the
        // token from the data and calls onLogin.
        callback.onLoginFailed(new VKAuthException("VK app is not installed"));
        return true;
    }

    public static <T> void execute(VKRequest<T> request, VKApiCallback<T> callback) {
        // The request is never sent, unlike the VK SDK, which calls the API.
        new Handler(Looper.getMainLooper()).post(() -> callback.fail(new IOException("no network: " + request.getMethod())));
    }
}
