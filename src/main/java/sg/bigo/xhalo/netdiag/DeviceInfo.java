/*
 * Builds a plain-text device description as newline-terminated key=value lines. Package name and
 * version name come first, then a few Build fields, then every public field of Build and of
 * Build.VERSION as dumped by FieldDumper, with the VERSION lines prefixed "VERSION.".
 */
package sg.bigo.xhalo.netdiag;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

class DeviceInfo {

    /**
     * 获取关于设备的一些额外信息，比方说是哪一个Model，哪一个品牌，哪一个版本，哪一个版本名字……
     */
    public static String getDeviceInfo(Context ctx) {
        StringBuilder sb = new StringBuilder();
        // Any failure stops the list where it happened, and the lines appended so far are still
        // returned.
        try {

            sb.append("PackageName=").append(ctx.getPackageName()).append('\n');
            sb.append("Version=").append(getVersionName(ctx)).append('\n');
            sb.append("Model=").append(Build.MODEL).append('\n');
            sb.append("RELEASE=").append(Build.VERSION.RELEASE).append('\n');
            sb.append("BRAND=").append(Build.BRAND).append('\n');
            sb.append("PRODUCT=").append(Build.PRODUCT).append('\n');

            sb.append(FieldDumper.dump(Build.class)).append('\n');
            sb.append(FieldDumper.dump(Build.VERSION.class, "VERSION")).append('\n');

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Returns null when the package lookup fails, so the caller writes the line "Version=null".
     */
    private static String getVersionName(Context ctx) {
        String version = null;
        try {
            String pkName = ctx.getPackageName();
            PackageInfo info = ctx.getPackageManager().getPackageInfo(pkName, 0);
            version = info.versionName;
        } catch (Throwable e) {
        }

        return version;
    }

}
