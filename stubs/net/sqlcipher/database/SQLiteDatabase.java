package net.sqlcipher.database;

import android.content.Context;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteException;

import net.sqlcipher.Cursor;

import org.bouncycastle.crypto.digests.SHA512Digest;
import org.bouncycastle.crypto.generators.PKCS5S2ParametersGenerator;
import org.bouncycastle.crypto.params.KeyParameter;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for SQLCipher for Android (net.zetetic:android-database-sqlcipher 4.5.0). That library
 * is served, but its native library is built for Android's C library and does not load under a
 * host JVM (Robolectric). This replacement hands the SQL to Android's own SQLite: it decrypts a file
 * in SQLCipher 4's default format (PBKDF2-HMAC-SHA512 with 256000 iterations; per 4096-byte page
 * AES-256-CBC, a 16-byte IV and an HMAC-SHA512 in 80 reserved bytes; the salt in the first 16
 * bytes) into a plain temporary copy, and on close encrypts a changed copy back into the file. An
 * empty passphrase opens a plain database, as SQLCipher does. Only the members the project calls.
 */
public class SQLiteDatabase {
    public static final int CREATE_IF_NECESSARY = android.database.sqlite.SQLiteDatabase.CREATE_IF_NECESSARY;
    private static final int PAGE_SIZE = 4096;
    private static final int RESERVE = 80;
    private static final int SALT_SIZE = 16;
    private static final int KDF_ITER = 256000;
    private static final byte[] HEADER = "SQLite format 3\0".getBytes(StandardCharsets.US_ASCII);
    private static final SecureRandom random = new SecureRandom();

    public interface CursorFactory {
    }

    private final android.database.sqlite.SQLiteDatabase db;
    private File file;
    private File plain;
    private byte[] opened;
    private byte[] salt;
    private byte[] key;
    private byte[] hmacKey;

    public static void loadLibs(Context context) {
    }

    public static SQLiteDatabase openDatabase(String path, String password, CursorFactory factory, int flags) {
        return new SQLiteDatabase(new File(path), password, flags);
    }

    private SQLiteDatabase(File file, String password, int flags) {
        if (password == null || password.isEmpty()) {
            db = android.database.sqlite.SQLiteDatabase.openDatabase(file.getPath(), null, flags);
            return;
        }
        try {
            byte[] data = file.exists() ? Files.readAllBytes(file.toPath()) : new byte[0];
            if (data.length == 0 && (flags & CREATE_IF_NECESSARY) == 0) {
                throw new SQLiteException("unable to open database file");
            }
            salt = new byte[SALT_SIZE];
            if (data.length == 0) {
                random.nextBytes(salt);
            } else {
                System.arraycopy(data, 0, salt, 0, SALT_SIZE);
            }
            key = pbkdf2(password.getBytes(StandardCharsets.UTF_8), salt, KDF_ITER);
            byte[] hmacSalt = salt.clone();
            for (int i = 0; i < hmacSalt.length; i++) {
                hmacSalt[i] ^= 0x3a;
            }
            hmacKey = pbkdf2(key, hmacSalt, 2);
            opened = data.length == 0 ? emptyDatabase() : cipher(data, false);
            plain = File.createTempFile("sqlcipher", ".db");
            Files.write(plain.toPath(), opened);
            this.file = file;
        } catch (SQLiteException e) {
            throw e;
        } catch (Exception e) {
            throw new SQLiteException(String.valueOf(e.getMessage()));
        }
        db = android.database.sqlite.SQLiteDatabase.openDatabase(plain.getPath(), null, flags);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return new CipherCursor(db.rawQuery(sql, selectionArgs));
    }

    public void execSQL(String sql) {
        db.execSQL(sql);
    }

    public void execSQL(String sql, Object[] bindArgs) {
        db.execSQL(sql, bindArgs);
    }

    public void close() {
        db.close();
        if (plain == null) {
            return;
        }
        try {
            byte[] data = Files.readAllBytes(plain.toPath());
            if (!Arrays.equals(data, opened)) {
                Files.write(file.toPath(), cipher(data, true));
            }
        } catch (Exception e) {
            throw new SQLiteException(String.valueOf(e.getMessage()));
        } finally {
            for (String suffix : new String[]{"", "-journal", "-wal", "-shm"}) {
                new File(plain.getPath() + suffix).delete();
            }
            plain = null;
        }
    }

    private static byte[] pbkdf2(byte[] password, byte[] salt, int iterations) {
        PKCS5S2ParametersGenerator generator = new PKCS5S2ParametersGenerator(new SHA512Digest());
        generator.init(password, salt, iterations);
        return ((KeyParameter) generator.generateDerivedParameters(256)).getKey();
    }

    /**
     * Encrypts or decrypts every page; a page whose HMAC does not match means a wrong passphrase
     * or not an SQLCipher file.
     */
    private byte[] cipher(byte[] in, boolean encrypt) throws Exception {
        if (in.length % PAGE_SIZE != 0) {
            throw new SQLiteException("file is not a database");
        }
        byte[] out = in.clone();
        int end = PAGE_SIZE - RESERVE;
        for (int page = 1; page * PAGE_SIZE <= in.length; page++) {
            int base = (page - 1) * PAGE_SIZE;
            int start = page == 1 ? SALT_SIZE : 0;
            byte[] iv = new byte[16];
            if (encrypt) {
                random.nextBytes(iv);
            } else {
                System.arraycopy(in, base + end, iv, 0, iv.length);
            }
            Cipher aes = Cipher.getInstance("AES/CBC/NoPadding");
            aes.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                    new IvParameterSpec(iv));
            aes.doFinal(in, base + start, end - start, out, base + start);
            System.arraycopy(iv, 0, out, base + end, iv.length);
            byte[] hmac = hmac(encrypt ? out : in, base + start, end + iv.length - start, page);
            if (encrypt) {
                System.arraycopy(hmac, 0, out, base + end + iv.length, hmac.length);
            } else if (!MessageDigest.isEqual(hmac,
                    Arrays.copyOfRange(in, base + end + iv.length, base + end + iv.length + hmac.length))) {
                throw new SQLiteException("file is not a database");
            }
            if (page == 1) {
                System.arraycopy(encrypt ? salt : HEADER, 0, out, 0, SALT_SIZE);
            }
        }
        return out;
    }

    private byte[] hmac(byte[] data, int offset, int length, int page) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA512");
        mac.init(new SecretKeySpec(hmacKey, "HmacSHA512"));
        mac.update(data, offset, length);
        mac.update(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(page).array());
        return mac.doFinal();
    }

    /**
     * Page 1 of an empty database that keeps the reserved bytes the cipher needs on every page.
     */
    private static byte[] emptyDatabase() {
        byte[] page = new byte[PAGE_SIZE];
        System.arraycopy(HEADER, 0, page, 0, HEADER.length);
        page[16] = PAGE_SIZE >> 8;
        page[18] = 1;
        page[19] = 1;
        page[20] = RESERVE;
        page[21] = 64;
        page[22] = 32;
        page[23] = 32;
        page[31] = 1;
        page[47] = 4;
        page[59] = 1;
        page[100] = 0x0d;
        page[105] = (byte) ((PAGE_SIZE - RESERVE) >> 8);
        page[106] = (byte) (PAGE_SIZE - RESERVE);
        return page;
    }

    private static class CipherCursor extends CursorWrapper implements Cursor {
        CipherCursor(android.database.Cursor cursor) {
            super(cursor);
        }
    }
}
