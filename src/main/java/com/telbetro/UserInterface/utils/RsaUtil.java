/*
 * Encrypts and decrypts short strings with RSA, using one Base64 X.509 public key held in a
 * constant. Each call rebuilds the key and the cipher, so the two methods share no state besides
 * that constant. Both wrap the text in Base64 around the RSA step, and decrypt removes the layers
 * that encrypt adds in reverse order.
 */
package com.telbetro.UserInterface.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaUtil {
    private static final String RSA = "RSA";

    private static final String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDWkqJkQwgSMd3H1lICGVBgjpgi74jGuFhLuv3q4bFE/Po1QVY31ihzNqYe4/WkXFLQnW/J7K3opiHNXNdiwEO13tn4/e0c4AnKOMTqhkvL5CDQLeQSEX4RZpazMjiJnjcIFb0sXJjW+3pbu6S0/64VpuMGYRLr09Ddq3bO0fzxSwIDAQAB";

    /**
     * The UTF-8 bytes are Base64-encoded before encryption, and the ciphertext is Base64-encoded
     * again so it can travel as text. With PKCS#1 padding one block holds only the key size minus
     * 11 bytes, and Base64 grows the input by about a third, so longer values throw
     * IllegalBlockSizeException.
     */
    public static String encrypt(String val) throws NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        KeyFactory keyFactory = KeyFactory.getInstance(RSA);
        RSAPublicKey generatePublic = (RSAPublicKey) keyFactory.generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, generatePublic);
        byte[] bytes = cipher.doFinal(Base64.encode(val.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static String decrypt(String val) throws NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        KeyFactory keyFactory = KeyFactory.getInstance(RSA);
        RSAPublicKey generatePublic = (RSAPublicKey) keyFactory.generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, generatePublic);
        // Decodes the Base64 input, decrypts the block, then Base64-decodes the result. The final
        // String is built with the platform default charset, not explicitly UTF-8.
        return new String(Base64.decode(cipher.doFinal(Base64.decode(val, Base64.NO_WRAP)), Base64.NO_WRAP));
    }
}
