package com.lorriria.sdk.callback;

/**
 * Called once the person centre has done its job (e.g. a successful bind).
 */
public interface OpenCenterCallback {
    void callback();
}
