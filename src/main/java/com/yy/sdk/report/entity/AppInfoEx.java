package com.yy.sdk.report.entity;

/**
 * An installed app as the installed-apps report lists it.
 */
public class AppInfoEx {
    /**
     * Nothing here checks the fields. One left unset stays null, 0 or false, and the report gets
     * that value.
     */
    private String packageName;
    private String appName;
    private String versionName;
    private int versionCode;
    private boolean system;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    /** Installed with the system image rather than by the user. */
    public boolean isSystem() {
        return system;
    }

    public void setSystem(boolean system) {
        this.system = system;
    }
}
