/*
 * Carries the engine settings as public fields. Every field starts at false or zero except
 * fpsLogTime, which starts at 30.
 */
package com.lorriria.driverlibrary.bean;

/**
 * Engine settings copied into EgretNativeAndroid.config.
 */
public class NativeConfigBean {
    public boolean showFPS;
    public int fpsLogTime = 30;
    public boolean disableNativeRender;
    public boolean clearCache;
    public long loadingTimeout;
}
