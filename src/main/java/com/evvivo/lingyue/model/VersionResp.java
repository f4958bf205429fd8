/*
 * Holds one checkVersion answer: name, description and download address of the newest version,
 * each "" when the backend's data object lacks it.
 */
package com.evvivo.lingyue.model;

/** The newest app version the backend publishes. */
public class VersionResp {
    private final String versionName;
    private final String versionInfo;
    private final String versionUrl;

    public VersionResp(String versionName, String versionInfo, String versionUrl) {
        this.versionName = versionName;
        this.versionInfo = versionInfo;
        this.versionUrl = versionUrl;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersionInfo() {
        return versionInfo;
    }

    public String getVersionUrl() {
        return versionUrl;
    }
}
