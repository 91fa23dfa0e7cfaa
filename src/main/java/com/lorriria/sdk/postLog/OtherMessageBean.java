/*
 * Plain data holder whose constructor copies each argument into the public field of the same name.
 * Together the fields describe write permission, preload path and files, load mode, zip and unzip
 * values, run settings and the files inside the zip. closeLoading is kept as an untyped Object.
 */
package com.lorriria.sdk.postLog;

import java.util.List;

/**
 * Loading state attached to an engine error report.
 */
public class OtherMessageBean {
    public boolean isHaveWriteExtPermisson;
    public String preloadPath, loadMode, loadZip, unzip, runModels;
    public Object closeLoading;
    public List<String> preLoadFiles, filesInZip;

    public OtherMessageBean(boolean isHaveWriteExtPermisson, String preloadPath, String loadMode, String loadZip, String unzip,
                            String runModels, Object closeLoading, List<String> preLoadFiles, List<String> filesInZip) {
        this.isHaveWriteExtPermisson = isHaveWriteExtPermisson;
        this.preloadPath = preloadPath;
        this.loadMode = loadMode;
        this.loadZip = loadZip;
        this.unzip = unzip;
        this.runModels = runModels;
        this.closeLoading = closeLoading;
        this.preLoadFiles = preLoadFiles;
        this.filesInZip = filesInZip;
    }
}
