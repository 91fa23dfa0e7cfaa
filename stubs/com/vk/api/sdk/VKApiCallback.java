// Stand-in for the VK SDK (API): the result callback of a request.
package com.vk.api.sdk;

public interface VKApiCallback<T> {
    void success(T result);

    void fail(Exception error);
}
