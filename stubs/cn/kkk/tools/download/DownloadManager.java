/*
 * Replacement for the KKK tools library (no registry serves it): downloads a URL to a file with several
 * threads, each fetching one byte range. Progress goes to the listener on the main thread.
 */
package cn.kkk.tools.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.kkk.tools.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadManager {

    private final int threadCount;
    private final File file;
    private final String url;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile OnDownloadListener listener;

    public DownloadManager(Context context, int threadCount, String dir, String fileName, String url) {
        this.threadCount = Math.max(1, threadCount);
        this.file = new File(dir, fileName);
        this.url = url;
    }

    public void setOnDownloadListener(OnDownloadListener listener) {
        this.listener = listener;
    }

    public void multiparThreadDownload() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download();
                } catch (IOException e) {
                    LogUtils.e(e);
                }
            }
        }, "download").start();
    }

    private void download() throws IOException {
        HttpURLConnection head = (HttpURLConnection) new URL(url).openConnection();
        final int size = head.getContentLength();
        head.disconnect();
        if (size <= 0) {
            throw new IOException("no content length for " + url);
        }
        file.getParentFile().mkdirs();
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            raf.setLength(size);
        }
        main.post(() -> { if (listener != null) listener.downloadStart(size); });
        final AtomicInteger done = new AtomicInteger();
        final AtomicInteger finished = new AtomicInteger();
        int block = (size + threadCount - 1) / threadCount;
        for (int i = 0; i < threadCount; i++) {
            final int start = i * block;
            final int end = Math.min(size, start + block) - 1;
            new Thread(() -> {
                try {
                    fetch(start, end, done);
                } catch (IOException e) {
                    LogUtils.e(e);
                }
                if (finished.incrementAndGet() == threadCount && done.get() == size) {
                    main.post(() -> { if (listener != null) listener.downloadEnd(); });
                }
            }, "download-" + i).start();
        }
    }

    private void fetch(int start, int end, AtomicInteger done) throws IOException {
        if (start > end) {
            return;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestProperty("Range", "bytes=" + start + "-" + end);
        try (InputStream in = connection.getInputStream(); RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            raf.seek(start);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                raf.write(buffer, 0, n);
                final int total = done.addAndGet(n);
                main.post(() -> { if (listener != null) listener.downloadProgress(total); });
            }
        } finally {
            connection.disconnect();
        }
    }
}
