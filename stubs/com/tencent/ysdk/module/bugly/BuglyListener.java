/*
 * Stand-in for YSDK (Tencent sign-in, billing, anti-addiction and share services, not rebuilt
 * here): asked for extra text when a crash is
 * reported.
 */
package com.tencent.ysdk.module.bugly;

public interface BuglyListener {
    String onCrashHandleStart(boolean isNativeCrash);
}
