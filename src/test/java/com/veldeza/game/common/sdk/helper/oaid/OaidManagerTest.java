/*
 * For each manufacturer name, clears the stored OAID, runs initByManufacturer and checks that an
 * OAID was stored and that the matching initializer logged success under LogUtils.TAG. All three
 * cases run in one test, so setOaid(null) before each is what makes each non-null OAID come from
 * its own run; the log check only looks for a prefix.
 */
package com.veldeza.game.common.sdk.helper.oaid;

import android.app.Application;

import cn.kkk.tools.LogUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OaidManagerTest {

    private static boolean logged(String prefix) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(LogUtils.TAG)) {
            if (item.msg.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void eachManufacturerReachesItsInitializerAndStoresTheOaid() {
        Application app = RuntimeEnvironment.getApplication();
        String[][] cases = {{"vivo", "initMSA10 success"}, {"360", "initMSA13 success"}, {"xiaomi", "initMSA25 success"}};
        for (String[] c : cases) {
            OaidManager.setOaid(null);
            OaidManager.initByManufacturer(app, c[0]);
            assertNotNull(c[0], OaidManager.getOaid());
            assertTrue(c[0], logged(c[1]));
        }
    }
}
