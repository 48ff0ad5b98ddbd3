/*
 * Encrypts and decrypts strings with DES under a key built from a fixed seed, carrying ciphertext
 * as lowercase hex text. encrypt runs the string's bytes through encryptBytes and renders them
 * with toHex, and decrypt reverses this with fromHex and decryptBytes. Each direction lazily
 * creates one static Cipher on first use and reuses it. The synchronized byte methods keep that
 * setup and the doFinal calls from overlapping between threads.
 */
package com.veltafen.common;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {
    
    private static final String DES_KEY_SEED = "DES_KEY_PLACEHOLDER";
    
    
    private static Cipher encryptCipher = null;
    private static Cipher decryptCipher = null;
    
    /**
     * Each signed byte is lifted into 0..255 and written as two digits, so -1 becomes ff and 10
     * becomes 0a.
     */
    public static String toHex(byte[] bytes) throws Exception {
        int len = bytes.length;
        int i;
        StringBuffer sb = new StringBuffer(len * 2);
        for (i = 0; i < len; i++) {
            int j = bytes[i];
            while (j < 0) j = j + 256;
            if (j < 16) sb.append("0");
            sb.append(Integer.toString(j, 16));
        }
        return sb.toString();
    }

    /**
     * Reads two characters at a time, so "ff" parses to 255 and the byte cast turns it back into
     * -1; an odd length throws on the last two-character slice.
     */
    public static byte[] fromHex(String value) throws Exception {
        byte[] baKeyword = value.getBytes();
        int len = baKeyword.length;
        int i;

        byte[] newBaKeyword = new byte[len / 2];
        for (i = 0; i < len; i += 2) {
            String s = new String(baKeyword, i, 2);
            newBaKeyword[i / 2] = (byte) Integer.parseInt(s, 16);
        }
        return newBaKeyword;
    }

    public static synchronized byte[] encryptBytes(byte[] plaintext) throws Exception {
        return getEncryptCipher().doFinal(plaintext);
    }

    private static Cipher getEncryptCipher() throws Exception {
        if (encryptCipher == null) {
            Key key = makeKey(DES_KEY_SEED.getBytes());
            encryptCipher = Cipher.getInstance("DES");
            encryptCipher.init(Cipher.ENCRYPT_MODE, key);
        }
        return encryptCipher;
    }
    

    public static String encrypt(String plainString) throws Exception {
        return toHex(encryptBytes(plainString.getBytes()));
    }
    

    public static synchronized byte[] decryptBytes(byte[] text) throws Exception {
        return getDecryptCipher().doFinal(text);
    }
    
    private static Cipher getDecryptCipher() throws Exception {
        if (decryptCipher == null) {
            Key key = makeKey(DES_KEY_SEED.getBytes());
            decryptCipher = Cipher.getInstance("DES");
            decryptCipher.init(Cipher.DECRYPT_MODE, key);
        }
        return decryptCipher;
    }
    

    /**
     * Any failure, such as bad hex or a padding error from doFinal, is caught and yields the empty
     * string instead of an exception.
     */
    public static String decrypt(String hexString) {
        String r = "";
        try {
            r = new String(decryptBytes(fromHex(hexString)));
        } catch (Exception e) {
        }
        return r;
    }
    
    /**
     * Copies at most eight seed bytes into the 8-byte DES key; a shorter seed leaves the remaining
     * key bytes zero.
     */
    private static Key makeKey(byte[] keyseed) throws Exception {
        byte[] desKeyData = new byte[8];
        for (int i = 0; i < keyseed.length && i < desKeyData.length; i++) {
            desKeyData[i] = keyseed[i];
        }
        return new SecretKeySpec(desKeyData, "DES");
    }
}
