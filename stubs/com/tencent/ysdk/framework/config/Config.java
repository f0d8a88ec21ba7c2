/*
 * Stand-in for YSDK (Tencent sign-in, billing, anti-addiction and share services, not rebuilt
 * here): the app's YSDK settings, read from the
 * asset ysdkconf.ini (KEY=value lines).
 */
package com.tencent.ysdk.framework.config;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

public class Config {

    private static Properties values;

    public static synchronized void init() {
        Properties properties = new Properties();
        try (InputStream in = currentContext().getAssets().open("ysdkconf.ini")) {
            properties.load(in);
        } catch (Exception ignored) {
            // no settings file: every key takes its default
        }
        values = properties;
    }

    public static synchronized String readConfig(String key, String defaultValue) {
        if (values == null) {
            init();
        }
        return values.getProperty(key, defaultValue).trim();
    }

    /** The running application, as YSDK finds it without being handed a context. */
    public static Context currentContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
