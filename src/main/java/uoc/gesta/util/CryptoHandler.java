package uoc.gesta.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * One-way encryption of passwords: SHA-256 in hexadecimal, so equal input always gives equal
 * output and the stored form can be compared with a freshly encrypted one. An empty text stays
 * empty, so callers still see a missing password as "".
 */
public class CryptoHandler {

    private static CryptoHandler instance;

    public static synchronized CryptoHandler getInstance() {
        if (instance == null) {
            instance = new CryptoHandler();
        }
        return instance;
    }

    public String encrypt(String text) throws Exception {
        if (text.isEmpty()) {
            return "";
        }
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
