/*
 * Picks a message digest algorithm that the runtime supports and uses it to hash files into
 * lowercase hex, or to add an algorithm suffix to names.
 */
package local.loader;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public final class ChecksumAlgorithm {
    /**
     * The order sets preference, because detect returns the first name that
     * MessageDigest.getInstance accepts.
     */
    private static final String[] ALGORITHMS = new String[]{"SHA-1", "SHA-256", "SHA-512", "MD5"};
    final String algorithm;

    public static ChecksumAlgorithm detect() {
        for (String name : ALGORITHMS) {
            try {
                return new ChecksumAlgorithm(MessageDigest.getInstance(name).getAlgorithm());
            }
            catch (NoSuchAlgorithmException noSuchAlgorithmException) {
                // try the next algorithm
            }
        }
        return null;
    }

    /**
     * Reads the whole file into memory; read errors return null and are reported only when attempt
     * is above 1, so a failure on the first try stays silent.
     */
    public static String computeHash(Downloader downloader, int attempt, File file, ChecksumAlgorithm checksumAlgorithm) {
        if (file.isDirectory()) {
            throw new IllegalArgumentException("File: " + file + " is directory!");
        }
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(checksumAlgorithm.algorithm);
            messageDigest.update(Files.readAllBytes(file.toPath()));
            return ChecksumAlgorithm.toHex(messageDigest);
        }
        catch (NoSuchAlgorithmException noSuchAlgorithmException) {
            throw new RuntimeException("Unable to verify file: " + file, noSuchAlgorithmException);
        }
        catch (IOException iOException) {
            if (attempt > 1) {
                downloader.reportError("unable to verify file: " + file, iOException);
            }
            return null;
        }
    }

    public static String toHex(MessageDigest messageDigest) {
        byte[] bytes = messageDigest.digest();
        StringBuilder stringBuilder = new StringBuilder(512);
        int i = 0;
        while (i < bytes.length) {
            // OR-ing with 0x100 forces three hex digits and the substring drops the leading 1, so
            // 0x0A becomes "10a" and then "0a".
            stringBuilder.append(Integer.toHexString(0x100 | bytes[i] & 0xFF).substring(1, 3));
            ++i;
        }
        return stringBuilder.toString();
    }

    private ChecksumAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }

    /**
     * For example "SHA-256" gives "name-sha256", while a null algorithm returns the name
     * unchanged.
     */
    public static String withAlgorithm(ChecksumAlgorithm checksumAlgorithm, String name) {
        return checksumAlgorithm == null ? name : name + "-" + checksumAlgorithm.algorithm.replace("-", "").toLowerCase(Locale.ENGLISH);
    }
}
