/*
 * Holds fixed build metadata as public string constants, with no methods and nothing computed;
 * every value, including the numeric-looking versionCode and svnRevision, is stored as text and
 * must be parsed before any numeric use.
 */
package com.lorlator.mobile.util;

/**
 * Build specific information.
 */
public final class YYMediaSDKBuildInfo {
    public static final String groupId = "com.duowan.android.yymobilesdk";
    public static final String artifactId = "mediasdk";
    public static final String buildTime = "2016-04-06_18-51-45";
    public static final String buildCause = "MANUALTRIGGER";
    public static final String jobName = "yymobilesdk-android";
    public static final String versionCode = "482";
    public static final String versionName = "1.3.18";
    public static final String svnBuildTag = "jenkins-yymobilesdk-android-482";
    public static final String svnRevision = "1183833";
    public static final String projectInfo = "项目名称：yymobilesdk 负责人：张三";
}
