/*
 * Inflates a gzip-compressed byte array fully in memory and returns its contents as a UTF-8
 * string; a malformed gzip header makes the GZIPInputStream constructor throw before the try
 * block.
 */
package com.belrebex.core.util;

import org.apache.commons.io.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;

public class GzipUtil {
    public static String decompressGzip(byte[] gzip) throws Exception{
        // 将需要解压缩的字节数组转换为字节输入流
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
                gzip);

        // 将字节输入流转换为gzip输入流
        GZIPInputStream gzipInputStream = new GZIPInputStream(
                byteArrayInputStream);

        // 创建一个新的输出流
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        try {
            IOUtils.copy(gzipInputStream, byteArrayOutputStream);

            // 关闭输出流
            byteArrayOutputStream.close();

            return new String(byteArrayOutputStream.toString("UTF-8"));
        } finally {
            IOUtils.closeQuietly(gzipInputStream);
            IOUtils.closeQuietly(byteArrayOutputStream);
        }
    }
}
