package com.bratara.meisdk.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * <p>Title: GZIPTool</p>
 * <p>Description: 解压缩类 </p>
 */

public class GZIPTool {


	/**
	 * 将传过来的字符串压缩
	 */
	public static String compress(String str) throws IOException {
		// Null or empty input is returned as is, so unCompress gets the same value back.
		if (str == null || str.length() <= 0) {			
			return str;
		}
		// 创建一个新的 byte 数组输出流
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// 使用默认缓冲区大小创建新的输出流
		GZIPOutputStream gzip = new GZIPOutputStream(out);
		// 将 b.length 个字节写入此输出流
		gzip.write(str.getBytes());
		// Closing writes the gzip trailer, which must happen before the bytes are read.
		gzip.close();
		// 使用指定的 charsetName，通过解码字节将缓冲区内容转换为字符串
		String outStr = null;

		// ISO-8859-1 maps every byte to one char, so unCompress can recover the exact compressed
		// bytes.
		outStr = out.toString("ISO-8859-1");

		return outStr;
	}

	/**
	 * 将字符串解压缩
	 */
	public static String unCompress(String str) throws IOException {
		// Input must be compress output. Non-gzip data throws IOException.
		if (str == null || str.length() <= 0) {			
			return str;
		}
		// 创建一个新的byte数组输出流
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// 创建一个 ByteArrayInputStream，使用 buf 作为其缓冲区数组
		ByteArrayInputStream in = new ByteArrayInputStream(str.getBytes(
				"ISO-8859-1"));
		// 使用默认缓冲区大小创建新的输入流
		GZIPInputStream gunzip = new GZIPInputStream(in);
		byte[] buffer = new byte[256];
		int n;
		// 将未压缩数据读入字节数组
		// 如果达到未压缩数据的末尾，则返回 -1
		while ((n = gunzip.read(buffer)) >= 0) {
			// 将指定 byte 数组中从偏移量 off 开始的 len 个字节写入此 byte数组输出流
			out.write(buffer, 0, n);
		}
		// 使用指定的 charsetName，通过解码字节将缓冲区内容转换为字符串
		return out.toString("UTF-8");

	}
}
