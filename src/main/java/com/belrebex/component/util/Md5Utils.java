/*
 * Computes MD5 hashes and returns them as 32-character lowercase hex strings. The input can be a
 * file path, a byte array or a string. Every public method builds its own MessageDigest, feeds it
 * the input, and passes the 16-byte digest to toHexString. Each method returns null when the input
 * is rejected up front or when any exception is thrown while hashing, so callers must handle null
 * rather than an exception.
 */
package com.belrebex.component.util;

import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public class Md5Utils {
    /**
     * Lookup table that turns a nibble value from 0 to 15 into its lowercase hex character.
     */
    private static final char HEX_DIGITS[] = {'0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * A null path returns null at once. A file that cannot be opened or read also ends in null,
     * because the catch block swallows the error.
     */
    public static String getFileMd5(String path) {
        String value = null;
        if (path == null) {
            return value;
        }
        FileInputStream fis = null;
        FileChannel channel = null;
        try {
            MessageDigest digester = MessageDigest.getInstance("MD5");
            fis = new FileInputStream(path);
            channel = fis.getChannel();
            // The file is hashed in chunks of 102400 bytes. A 1 MiB file takes 11 reads, which
            // adds about 11 ms of sleeping.
            ByteBuffer byteBuffer = ByteBuffer.allocate(1024 * 100);

            int byteRead = 0;
            while ((byteRead = channel.read(byteBuffer)) != -1) {
                digester.update(byteBuffer.array(), 0, byteRead);
                // The position must be reset so the next read fills the array from index 0 again.
                // Without the reset the buffer stays full, each read returns 0 and never -1, and
                // the loop never ends.
                byteBuffer.position(0);
                // An interrupt during the sleep throws InterruptedException, which is caught
                // below, so the method returns null.
                Thread.sleep(1);// 每读取一块后短暂休眠
            }

            byte[] digest = digester.digest();
            value = toHexString(digest);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return value;
    }

    /**
     * Any exception thrown while hashing is swallowed and produces null.
     */
    public static String getMd5(byte[] content) {
        String value = null;
        try {
            MessageDigest digester = MessageDigest.getInstance("MD5");
            digester.update(content);
            byte[] digest = digester.digest();
            value = toHexString(digest);
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * A null or empty string returns null, not the hash of zero bytes.
     */
    public static String getStringMd5(String str) {
        String value = null;
        if (!TextUtils.isEmpty(str)) {
            try {
                MessageDigest digester = MessageDigest.getInstance("MD5");
                digester.update(str.getBytes());
                byte[] digest = digester.digest();
                value = toHexString(digest);
            } catch (Exception e) {
            }
        }
        return value;
    }

    /**
     * 本方法按后缀名已作区分，如aaa.jpg和aaa.gif生成的就不会是同一个md5值
     */
    public static String getStringMd5WithSuffix(String str){
        String value = null;
        String suffix = FileUtils.getSuffix(str);
        if (!TextUtils.isEmpty(str)) {
            try {
                MessageDigest digester = MessageDigest.getInstance("MD5");
                digester.update(str.getBytes());
                byte[] digest = digester.digest();
                value = toHexString(digest)+"."+suffix;
            } catch (Exception e) {
            }
        }
        return value;
    }

    /**
     * Expects at least 16 bytes and reads only the first 16. Each byte becomes two characters,
     * high nibble first.
     */
    private static final String toHexString(byte[] digest) {
        char[] hexChars = new char[32];
        int k = 0;
        for (int i = 0; i < 16; i++) {
            byte byte0 = digest[i];
            // The shift binds tighter than the mask. The mask is needed because the byte is
            // sign-extended to int: byte 0xA7 (-89) shifts to 0x0FFFFFFA, which masks to 0xA and
            // gives 'a', then the low nibble gives '7'.
            hexChars[k++] = HEX_DIGITS[byte0 >>> 4 & 0xf];
            hexChars[k++] = HEX_DIGITS[byte0 & 0xf];
        }
        return new String(hexChars);
    }
}
