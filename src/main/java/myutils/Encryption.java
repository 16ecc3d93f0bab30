/*
 * Hashes text with MD5, and generateMd5 logs the error and returns null when the JVM has no MD5
 * algorithm.
 */
package myutils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.log4j.Logger;

public class Encryption {

    private static final Logger log = Logger.getLogger(Encryption.class);

    /**
     * MD5 of the text's UTF-8 bytes as 32 lowercase hex digits: "hola" gives
     * "4d186321c1a7f0f354b297e8914ab240".
     */
    public static String generateMd5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(text.getBytes(StandardCharsets.UTF_8));
            // Signum 1 reads the digest as a positive number, and %032x keeps leading zeros, so a
            // digest that starts with zero bits still gives 32 digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException ex) {
            log.error("Algoritmo MD5 no disponible: " + ex);
            return null;
        }
    }
}
