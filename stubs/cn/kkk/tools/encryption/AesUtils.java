/*
 * Replacement for the KKK tools library (no registry serves it): AES/ECB/PKCS5Padding with the key's
 * characters as its bytes (the 16-character keys BaseRequest derives give AES-128). The cipher
 * text is URL-safe Base64 without padding, so it travels in a query string unencoded.
 */
package cn.kkk.tools.encryption;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {

    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    public static String encrypt(String text, String key) {
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, FLAGS);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("AES encrypt failed", e);
        }
    }

    /** Returns the plain text, or "" when the text cannot be decrypted with the key. */
    public static String decrypt(String text, String key) {
        try {
            byte[] out = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(text, FLAGS));
            return new String(out, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return "";
        }
    }

    private static Cipher cipher(int mode, String key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher;
    }
}
