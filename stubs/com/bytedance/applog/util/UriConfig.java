/*
 * Stand-in for ByteDance AppLog (an analytics service, not rebuilt here): the report endpoint choice (0 is the
 * default region).
 */
package com.bytedance.applog.util;

public class UriConfig {
    public static final int DEFAULT = 0;
}
