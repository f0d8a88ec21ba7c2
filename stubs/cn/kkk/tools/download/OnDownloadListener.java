/*
 * Replacement for the KKK tools library (no registry serves it): download progress.
 */
package cn.kkk.tools.download;

public interface OnDownloadListener {
    void downloadStart(int size);

    void downloadProgress(int downloaded);

    void downloadEnd();
}
