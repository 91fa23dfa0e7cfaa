// Stand-in for React Native (UI framework): an Activity that asks for permissions on behalf of React.
package com.facebook.react.modules.core;

public interface PermissionAwareActivity {
    void requestPermissions(String[] permissions, int requestCode, PermissionListener listener);
}
