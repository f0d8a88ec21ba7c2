/*
 * Replacement for the KKK tools library (no registry serves it): loads an image URL into an ImageView,
 * keeping decoded bitmaps in memory.
 */
package cn.kkk.tools.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import cn.kkk.tools.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapCacheManager {

    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

    public BitmapCacheManager(Context context) {
    }

    public void loadImage(final ImageView view, final String url) {
        Bitmap cached = url == null ? null : CACHE.get(url);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        view.setTag(url);
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            try (InputStream in = new URL(url).openStream()) {
                final Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) {
                    return;
                }
                CACHE.put(url, bitmap);
                main.post(() -> {
                    if (url.equals(view.getTag())) {
                        view.setImageBitmap(bitmap);
                    }
                });
            } catch (IOException e) {
                LogUtils.e(e);
            }
        });
    }
}
