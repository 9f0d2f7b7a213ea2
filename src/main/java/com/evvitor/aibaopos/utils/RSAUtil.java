/*
 * Encrypts and decrypts UTF-8 text with RSA and PKCS#1 v1.5 padding. The String methods
 * Base64-decode a key, rebuild it as an X.509 public or PKCS#8 private key, and run the byte-level
 * cipher method. They then Base64-encode the ciphertext or decode the plaintext as UTF-8. Failures
 * in the String methods are swallowed and reported as an empty string.
 */
package com.evvitor.aibaopos.utils;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtil {
    /**
     * 加密算法 RSA
     */
    public static final String KEY_ALGORITHM = "RSA";

    public  static final  String PUBLIC_KEY = "publicKey";
    public static final String PRIVATE_KEY = "privateKey";

    public static final String PUBLIC_ENCODE_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCTzcGLf39pJkD3PmWicBx6VFvWqXAjJoJciXGF+7RpTcyIBISJuKxFgxIO3HrkYnaITQ2jS6QwXuvCk3MDqMZNRq/WQZV7WlkjGtR93sgJ11hO1cocwX8jDpqeWSVjUSJFeyi6597XssTHTgUKUuuty0jGPRimDcFOiGnieFVbAwIDAQAB";
    /**
     * With PKCS#1 padding one doFinal call accepts at most the modulus size minus 11 bytes, e.g.
     * 117 bytes for a 1024-bit key, and this class does not split longer input into blocks.
     */
    public static final String CIPHER_ALGORITHM = "RSA/ECB/PKCS1Padding";

    /**
     * Any exception, including one from an invalid key or text longer than one RSA block, yields
     * an empty string.
     */
    public static String RSAEncode(String publicKey, String txt) {
        try {
            byte[] b1 = txt.getBytes("utf-8");
            return Base64.encode(RSAEncode(restorePublicKey(Base64.decode(publicKey)), b1));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The input must be Base64 ciphertext produced with the matching public key; any decoding, key
     * or padding error yields an empty string.
     */
    public static String RSADecode(String privateKey, String txt) {
        try {
            byte[] b1 = Base64.decode(txt);
            PrivateKey d = restorePrivateKey(Base64.decode(privateKey));
            return new String(RSADecode(d, b1), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns null instead of throwing when the bytes do not form a valid X.509 RSA public key.
     */
    public static PublicKey restorePublicKey(byte[] bytes) {
        X509EncodedKeySpec ks = new X509EncodedKeySpec(bytes);
        try {
            return KeyFactory.getInstance(KEY_ALGORITHM).generatePublic(ks);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Expects PKCS#8 bytes; returns null instead of throwing when they cannot be turned into an
     * RSA private key.
     */
    public static PrivateKey restorePrivateKey(byte[] bytes) {
        PKCS8EncodedKeySpec ks = new PKCS8EncodedKeySpec(bytes);
        try {
            return KeyFactory.getInstance(KEY_ALGORITHM).generatePrivate(ks);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] RSAEncode(PublicKey k, byte[] clearText) throws Exception {
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, k);
        return cipher.doFinal(clearText);
    }

    /**
     * Exceptions propagate from here, unlike in the String wrappers that catch them.
     */
    public static byte[] RSADecode(PrivateKey k, byte[] EncryptedText) throws Exception {
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, k);
        return cipher.doFinal(EncryptedText);
    }

    /**
     * Prints one Base64 ciphertext of a sample JSON payload; PKCS#1 padding is randomized, so each
     * run prints different output.
     */
    public static void main(String[] args) {
        String str = RSAUtil.RSAEncode(PUBLIC_ENCODE_KEY,"{\"rechargeledgerId\":\"\",\"rechargeAmt\":\"100\",\"freeAmt\":\"10\"}");
        System.out.println(str);
    }
}
