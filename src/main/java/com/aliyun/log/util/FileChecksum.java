package com.aliyun.log.util;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * {@link FileChecksum} is a helper class to calculate the checksum to a given
 * file.
 */
public final class FileChecksum {

	/**
	 * Compute the checksum of a given file.
	 * 
	 * @param filePath
	 *            the local path of the file
	 * @return the CRC64 checksum to the file, or null if the file cannot be
	 *         found or read
	 */
	public static String computeChecksum(String filePath) {
		byte[] buf = new byte[1024];
		Crc64 crc = new Crc64();
		try {
			FileInputStream in = new FileInputStream(filePath);
			BufferedInputStream input = new BufferedInputStream(in);
			int len;
			// Reads 1024-byte chunks; each call starts at offset 0, so end equals length.
			while ((len = input.read(buf)) > 0) {
				crc.update(buf, 0, len);
			}
			in.close();
			input.close();
			// The final XOR completes the CRC; the value is returned as a signed decimal string
			// and may be negative.
			long result = (crc.value ^ 0xffffffffffffffffL);
			return String.valueOf(result);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
