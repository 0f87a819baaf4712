/*
 * Computes a CRC-64 incrementally. A 256-entry table is built once when the class loads, and
 * update then folds in each byte with one lookup, shift and XOR.
 */
package com.aliyun.log.util;

/**
 * Table-driven CRC-64 (reflected ECMA-182 polynomial).
 */
public final class Crc64 {

	private static final long[] CRC_TABLE = new long[256];
	static {
		for (int i = 0; i < CRC_TABLE.length; i++) {
			long v = i;
			for (int j = 0; j < 8; j++) {
				if ((v & 1) == 1) {
					v = (v >>> 1) ^ 0xc96c5795d7870f42L;
				} else {
					v = (v >>> 1);
				}
			}
			CRC_TABLE[i] = v;
		}
	}

	/**
	 * Starts at all ones, and callers complement it to get the checksum, as FileChecksum does.
	 */
	long value = 0xffffffffffffffffL;

	public Crc64() {
	}

	public final void update(byte[] b, int offset, int length) {
		int end = offset + length;
		for (int i = offset; i < end; i++) {
			long crc = value;
			int index = (int) (crc ^ b[i]);
			index = index & 0xff;
			crc >>>= 8;
			value = CRC_TABLE[index] ^ crc;
		}
	}
}
