/*
 * Sends requests through BaseRequest's plain and encrypted paths and records the callback's kind,
 * code and message in result. The first test round-trips with a GameServer: an event whose extras
 * are sent as ext1, a gift code echoed back, and a wrong code failing with code "1". The second
 * runs with no server and null meta-data and expects a failure with code "403".
 */
package com.veldeza.game.common.sdk.request;

import com.veldeza.game.TestSupport;
import com.veldeza.game.common.sdk.callback.RequestCallback;
import com.veldeza.game.server.GameServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BaseRequestTest {

    /**
     * Only result[0] is cleared per send, so code and message are always read after a callback has
     * overwritten them.
     */
    private final String[] result = new String[3];

    private RequestCallback callback() {
        return new RequestCallback() {
            @Override
            public void onSuccess(String code, String message) {
                result[0] = "success";
                result[1] = code;
                result[2] = message;
            }

            @Override
            public void onFail(String code, String message) {
                result[0] = "fail";
                result[1] = code;
                result[2] = message;
            }
        };
    }

    private void send(BaseRequest request, boolean encrypted) throws Exception {
        result[0] = null;
        if (encrypted) {
            request.requestEncrypted(RuntimeEnvironment.getApplication(), callback());
        } else {
            request.request(RuntimeEnvironment.getApplication(), callback());
        }
        // The answer is delivered on the main looper, so the wait turns it until a callback has
        // set result[0].
        TestSupport.waitFor(() -> result[0] != null);
    }

    private static GiftCodeRequest gift(String code) {
        GiftCodeRequest request = new GiftCodeRequest();
        request.setUserId("10001");
        request.setUuid("uuid-1");
        request.setGiftCode(code);
        return request;
    }

    @Test
    public void plainAndEncryptedRequestsRoundTripWithTheServer() throws Exception {
        try (GameServer server = new GameServer()) {
            EventRequest event = new EventRequest();
            event.setEvent("level_up");
            event.setUserId("10001");
            event.setUuid("uuid-1");
            event.setExtras(new String[]{"5"});
            send(event, false);
            assertEquals("success", result[0]);
            assertEquals("success", result[2]);
            // Event requests are recorded on the server under action "", and the first extra
            // arrives as ext1.
            JSONObject sent = server.received("event", "").get(0).params;
            assertEquals("level_up", sent.getString("event"));
            assertEquals("5", sent.getString("ext1"));

            send(gift("VIP888"), true);
            assertEquals("success", result[0]);
            // On success the encrypted path hands back the answer as JSON text, here carrying
            // gift_code.
            assertEquals("VIP888", new JSONObject(result[2]).getString("gift_code"));

            send(gift("WRONG"), true);
            assertEquals("fail", result[0]);
            assertEquals("1", result[1]);
            assertEquals("礼包码不存在或已过期", result[2]);
        }
    }

    @Test
    public void noServerFailsWith403EvenWithoutManifestMetaData() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Setting the package's metaData to null shows the request still runs without manifest
        // meta-data and reports the failure through onFail.
        org.robolectric.Shadows.shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;
        send(gift("VIP888"), true);
        assertEquals("fail", result[0]);
        assertEquals("403", result[1]);
    }
}
