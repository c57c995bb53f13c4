package com.solmera.xyclient.xytv.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 3DES (DESede/CBC/PKCS5Padding) for the login userkey: the cipher text is Base64, key and iv are
 * the UTF-8 bytes of the given strings (24 and 8 bytes).
 */
public class TripleDES {
    private static final String ALGORITHM = "DESede";
    private static final String TRANSFORMATION = "DESede/CBC/PKCS5Padding";

    /**
     * Returns null when the text cannot be decoded or decrypted with this key.
     */
    public static String decrypt(String encryptText, String key, String iv) {
        try {
            SecretKeyFactory factory = SecretKeyFactory.getInstance(ALGORITHM);
            SecretKey secretKey = factory.generateSecret(new DESedeKeySpec(key.getBytes("UTF-8")));
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(iv.getBytes("UTF-8")));
            byte[] plain = cipher.doFinal(Base64.decode(encryptText, Base64.DEFAULT));
            return new String(plain, "UTF-8");
        } catch (Exception e) {
            LogPrint.e("TripleDES", e);
            return null;
        }
    }
}
