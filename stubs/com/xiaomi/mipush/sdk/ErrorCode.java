// Stand-in for the Xiaomi MiPush SDK (com.xiaomi.mipush / com.xiaomi.push), which no registry serves: push registers nothing and delivers nothing.
package com.xiaomi.mipush.sdk;

/**
 * Result codes of a push command.
 */
public class ErrorCode {
    public static final long SUCCESS = 0;
}
