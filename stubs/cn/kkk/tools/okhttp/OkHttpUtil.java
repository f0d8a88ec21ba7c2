/*
 * Replacement for the KKK tools library (no registry serves it): asynchronous GET over OkHttp, its answer
 * delivered on the main thread.
 */
package cn.kkk.tools.okhttp;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtil {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static void getAsyn(String url, final ResultCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        final Request request = new Request.Builder().url(url).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                main.post(() -> callback.onError(request, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        throw new IOException("HTTP " + r.code());
                    }
                    final String body = r.body().string();
                    main.post(() -> callback.onResponse(body));
                } catch (final IOException e) {
                    main.post(() -> callback.onError(request, e));
                }
            }
        });
    }
}
