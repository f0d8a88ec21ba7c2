/*
 * Replacement for the KKK tools library (no registry serves it): reading and writing text files.
 */
package cn.kkk.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /** The file's text, or null when it cannot be read. */
    public static String readFile(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(bytes, 0, read, "UTF-8");
        } catch (IOException e) {
            LogUtils.e(e);
            return null;
        }
    }

    /** Writes the text, creating the folders; the charset defaults to UTF-8. Returns false on failure. */
    public static boolean writeStringToFile(String content, String path, boolean append, String charset) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file, append)) {
            out.write(content.getBytes(charset == null ? "UTF-8" : charset));
            return true;
        } catch (IOException e) {
            LogUtils.e(e);
            return false;
        }
    }
}
