/*
 * Splits a firmware image into 16-byte blocks and builds the packets that carry it, in one of
 * three wire formats chosen by version (2 unless set). The caller sets version first, then passes
 * the image to setData, which fixes the image length and the block count. getHead then gives the
 * opening packet. Repeated nextBlock calls give the data packets and advance the shared counters
 * iBlocks and iBytes, while isLast or isFinish tell when to stop. getStopMessage and the version 3
 * header both carry a CRC-16 of the whole image computed by crc_16.
 */
package com.zalvania.sdk;

import com.zalvania.sdk.utils.L;

public class FirmWareData {

	/**
	 * Payload bytes per data packet; nextBlock adds a 2-byte prefix for versions 1 and 3 and a
	 * 4-byte prefix for version 2.
	 */
	public static final int OAD_BLOCK_SIZE = 16;

	private byte[] data;

	private int hardwareType;

	private int hardwareNum;

	/**
	 * Count of packets nextBlock has produced, which is also the index of the next one.
	 */
	private int iBlocks = 0;

	private int nBlocks;

	/**
	 * Offset in data where the next block is copied from; only nextBlock advances it, and
	 * setiBlocks leaves it unchanged.
	 */
	private int iBytes;

	/**
	 * Image length in bytes for versions 2 and 3; for version 1, the value read from header bytes
	 * 6 and 7.
	 */
	private int imageHeaderLen;

	/**
	 * Picks the packet layout in setData, getHead, nextBlock, isFinish and isLast; any value other
	 * than 1, 2 or 3 leaves length and block count untouched and makes getHead return null.
	 */
	private int version = 2;

	/**
	 * Package-private, so instances are created only by classes in com.zalvania.sdk.
	 */
	FirmWareData() {
	}

	public byte[] getData() {
		return data;
	}

	/**
	 * Branches on version, so setVersion must be called first; changing version afterwards keeps a
	 * block count computed for the old layout.
	 */
	public void setData(byte[] data) {
		if (version == 2) {
			imageHeaderLen = data.length;
			// Rounds up: a 40-byte image gives 40 / 16 = 2, plus one for the 8-byte remainder, so
			// 3 blocks.
			nBlocks = (int) (imageHeaderLen / OAD_BLOCK_SIZE);
			if (imageHeaderLen % OAD_BLOCK_SIZE != 0) {
				nBlocks++;
			}
		} else if (version == 1) {
			// image length is stored little-endian at bytes 6..7 of the header
			imageHeaderLen = ((data[7] << 8) & 0xFF00) + (data[6] & 0xFF);
			// Divides by 4 without rounding up, so a header length of 100 gives 25 blocks, and
			// nextBlock copies 16 image bytes for each of them.
			nBlocks = (int) (imageHeaderLen / 4);
		} else if (version == 3) {
			imageHeaderLen = data.length;
			nBlocks = (int) (imageHeaderLen / OAD_BLOCK_SIZE);
			if (imageHeaderLen % OAD_BLOCK_SIZE != 0) {
				nBlocks++;
			}
		}
		this.data = data;
	}

	public int getHardwareType() {
		return hardwareType;
	}

	public void setHardwareType(int hardwareType) {
		this.hardwareType = hardwareType;
	}

	public int getHardwareNum() {
		return hardwareNum;
	}

	public void setHardwareNum(int hardwareNum) {
		this.hardwareNum = hardwareNum;
	}

	/**
	 * Versions 1 and 3 finish after nBlocks packets; version 2 finishes only after nBlocks + 1,
	 * because nextBlock there also sends a packet when iBlocks equals nBlocks.
	 */
	public boolean isFinish() {
		if (version == 3) {
			return iBlocks == nBlocks;
		} else if (version == 1) {
			return iBlocks == nBlocks;
		} else {
			return iBlocks > nBlocks;
		}
	}

	/**
	 * True when the next nextBlock call gives the final packet: index nBlocks - 1 for versions 1
	 * and 3, index nBlocks for version 2.
	 */
	public boolean isLast() {
		if (version == 3) {
			return iBlocks == (nBlocks - 1);
		} else if (version == 1) {
			return iBlocks == (nBlocks - 1);
		} else {
			return iBlocks == nBlocks;
		}
	}

	public int getnBlocks() {
		return nBlocks;
	}

	public void setnBlocks(int nBlocks) {
		this.nBlocks = nBlocks;
	}

	public int getiBlocks() {
		return iBlocks;
	}

	public void setiBlocks(int iBlocks) {
		this.iBlocks = iBlocks;
	}

	public int getVersion() {
		return this.version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public byte[] getHead() {
		if (version == 2) {
			final byte[] hardware_type = new byte[2];
			final byte[] hardware_version = new byte[2];
			final byte[] hardware_length = new byte[4];
			// 20 bytes: a zero prefix, then type and hardwareNum big-endian at 2..5, length
			// big-endian at 6..9, and bytes 10..19 left zero.
			final byte[] oadImgHdr = new byte[OAD_BLOCK_SIZE
					+ hardware_length.length];
			hardware_type[0] = (byte) (hardwareType >> 8);
			hardware_type[1] = (byte) hardwareType;
			L.d(String.format("hardware_type:%02x%02x", hardware_type[0],
					hardware_type[1]));
			hardware_version[0] = (byte) (hardwareNum >> 8);
			hardware_version[1] = (byte) hardwareNum;
			L.d(String.format("hardware_version:%02x%02x", hardware_version[0],
					hardware_version[1]));
			hardware_length[0] = (byte) (imageHeaderLen >> 24);
			hardware_length[1] = (byte) (imageHeaderLen >> 16);
			hardware_length[2] = (byte) (imageHeaderLen >> 8);
			hardware_length[3] = (byte) imageHeaderLen;
			L.d(String.format("version == 2hardware_length:%02x%02x%02x%02x",
					hardware_length[0], hardware_length[1], hardware_length[2],
					hardware_length[3]));

			oadImgHdr[0] = 0;
			oadImgHdr[1] = 0;
			oadImgHdr[2] = hardware_type[0];
			oadImgHdr[3] = hardware_type[1];
			oadImgHdr[4] = hardware_version[0];
			oadImgHdr[5] = hardware_version[1];
			oadImgHdr[6] = hardware_length[0];
			oadImgHdr[7] = hardware_length[1];
			oadImgHdr[8] = hardware_length[2];
			oadImgHdr[9] = hardware_length[3];
			return oadImgHdr;
		} else if (version == 1) {
			final byte[] hardware_version = new byte[2];
			final byte[] hardware_length = new byte[2];
			final byte[] hardware_uid = new byte[4];
			// Copies header fields straight from the image (bytes 4..5, 6..7 and 8..11), so data
			// must hold at least 12 bytes; four fixed bytes follow them.
			hardware_version[0] = data[4];
			hardware_version[1] = data[5];
			L.d(String.format("hardware_version:%02x%02x", hardware_version[0],
					hardware_version[1]));
			hardware_length[0] = data[6];
			hardware_length[1] = data[7];
			L.d(String.format("hardware_length:%02x%02x", hardware_length[0],
					hardware_length[1]));
			hardware_uid[0] = data[8];
			hardware_uid[1] = data[9];
			hardware_uid[2] = data[10];
			hardware_uid[3] = data[11];
			L.d(String.format("version == 1hardware_uid:%02x%02x%02x%02x",
					hardware_uid[0], hardware_uid[1], hardware_uid[2],
					hardware_uid[3]));
			return new byte[] { hardware_version[0], hardware_version[1],
					hardware_length[0], hardware_length[1], hardware_uid[0],
					hardware_uid[1], hardware_uid[2], hardware_uid[3], 0x0C,
					0X00, 0x0F, 0X00 };
		} else if (version == 3) {
			// Same 9-byte layout as getStopMessage, except that the leading byte is 0x01 instead
			// of 0x00.
			final byte[] stopMessage = new byte[9];
			stopMessage[0] = 0x01;
			stopMessage[1] = (byte) (hardwareNum >> 8);
			stopMessage[2] = (byte) (hardwareNum);
			byte[] crc_16 = crc_16(data);
			L.d(String.format("固件升级 crc_16:%02x%02x", crc_16[0], crc_16[1]));
			stopMessage[3] = crc_16[0];
			stopMessage[4] = crc_16[1];
			stopMessage[5] = (byte) (imageHeaderLen >> 24);
			stopMessage[6] = (byte) (imageHeaderLen >> 16);
			stopMessage[7] = (byte) (imageHeaderLen >> 8);
			stopMessage[8] = (byte) imageHeaderLen;
			L.d("version == 3");
			return stopMessage;
		} else {
			return null;
		}

	}

	/**
	 * 9 bytes: 0x00, hardwareNum big-endian, the image CRC, then imageHeaderLen as four big-endian
	 * bytes; it does not check version.
	 */
	public byte[] getStopMessage() {
		final byte[] stopMessage = new byte[9];
		stopMessage[0] = 0x00;
		stopMessage[1] = (byte) (hardwareNum >> 8);
		stopMessage[2] = (byte) (hardwareNum);
		byte[] crc_16 = crc_16(data);
		L.d(String.format("固件升级 crc_16:%02x%02x", crc_16[0], crc_16[1]));
		stopMessage[3] = crc_16[0];
		stopMessage[4] = crc_16[1];
		stopMessage[5] = (byte) (imageHeaderLen >> 24);
		stopMessage[6] = (byte) (imageHeaderLen >> 16);
		stopMessage[7] = (byte) (imageHeaderLen >> 8);
		stopMessage[8] = (byte) imageHeaderLen;
		L.d("version == 3");
		return stopMessage;
	}

	public byte[] nextBlock() {
		byte[] buffer = null;
		if (version == 1) {
			// A 2-byte big-endian block index followed by 16 payload bytes.
			buffer = new byte[18];
			buffer[0] = (byte) (iBlocks >> 8);
			buffer[1] = (byte) iBlocks;
			// The last block copies a full 16-byte block, since the header length counts words
			// and every version 1 block is whole.
			if (iBlocks == nBlocks - 1) {
				if (imageHeaderLen % OAD_BLOCK_SIZE != 0) {
					System.arraycopy(data, iBytes, buffer, 2, OAD_BLOCK_SIZE);
					iBytes += OAD_BLOCK_SIZE;
					L.i("onProgress=============" + iBytes + ":"
							+ imageHeaderLen + "," + iBlocks + ":" + nBlocks);
				} else {
					System.arraycopy(data, iBytes, buffer, 2, OAD_BLOCK_SIZE);
					iBytes += OAD_BLOCK_SIZE;
					L.i("onProgress=============" + iBytes + ":"
							+ imageHeaderLen + "," + iBlocks + ":" + nBlocks);
				}
				// Holds the calling thread for one second before returning the final packet.
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else if (iBlocks < nBlocks - 1) {
				System.arraycopy(data, iBytes, buffer, 2, OAD_BLOCK_SIZE);
				iBytes += OAD_BLOCK_SIZE;
				L.i("onProgress=============" + iBytes + ":" + imageHeaderLen
						+ "," + iBlocks + ":" + nBlocks);
			} else {
				return null;
			}

		} else if (version == 2) {
			// The prefix carries both the block index and nBlocks, each as two big-endian bytes.
			buffer = new byte[4 + OAD_BLOCK_SIZE];
			buffer[0] = (byte) (iBlocks >> 8);
			buffer[1] = (byte) iBlocks;
			buffer[2] = (byte) (nBlocks >> 8);
			buffer[3] = (byte) nBlocks;

			// The extra packet at index nBlocks sends only the remainder when the length is not a
			// multiple of 16, and the bytes past it stay zero.
			if (iBlocks == nBlocks) {
				if (imageHeaderLen % OAD_BLOCK_SIZE != 0) {
					System.arraycopy(data, iBytes, buffer, 4, imageHeaderLen
							% OAD_BLOCK_SIZE);
					iBytes += imageHeaderLen % OAD_BLOCK_SIZE;
					L.i("onProgress=============" + iBytes + ":"
							+ imageHeaderLen + "," + iBlocks + ":" + nBlocks);
				} else {
					System.arraycopy(data, iBytes, buffer, 4, OAD_BLOCK_SIZE);
					iBytes += OAD_BLOCK_SIZE;
					L.i("onProgress=============" + iBytes + ":"
							+ imageHeaderLen + "," + iBlocks + ":" + nBlocks);
				}
			} else if (iBlocks < nBlocks) {
				System.arraycopy(data, iBytes, buffer, 4, OAD_BLOCK_SIZE);
				iBytes += OAD_BLOCK_SIZE;
				L.i("onProgress=============" + iBytes + ":" + imageHeaderLen
						+ "," + iBlocks + ":" + nBlocks);
			} else {
				return null;
			}
		} else if (version == 3) {
			buffer = new byte[18];
			// Version 3 prefixes the byte offset instead of the block index, keeping only its low
			// 16 bits.
			buffer[0] = (byte) (iBytes >> 8);
			buffer[1] = (byte) (iBytes);
			// For a 40-byte image nBlocks is 3: packets 0 and 1 carry 16 bytes at offsets 0 and
			// 16, and packet 2 carries the last 8 at offset 32 with its tail zero-filled.
			if (iBlocks == nBlocks - 1) {
				if (imageHeaderLen % OAD_BLOCK_SIZE != 0) {
					System.arraycopy(data, iBytes, buffer, 2, imageHeaderLen
							% OAD_BLOCK_SIZE);
					iBytes += imageHeaderLen % OAD_BLOCK_SIZE;
					L.i("onProgress=============" + iBytes + ":"
							+ imageHeaderLen + "," + iBlocks + ":" + nBlocks);
				} else {
					System.arraycopy(data, iBytes, buffer, 2, OAD_BLOCK_SIZE);
					iBytes += OAD_BLOCK_SIZE;
					L.i("onProgress=============" + iBytes + ":"
							+ imageHeaderLen + "," + iBlocks + ":" + nBlocks);
				}
			} else if (iBlocks < nBlocks - 1) {
				System.arraycopy(data, iBytes, buffer, 2, OAD_BLOCK_SIZE);
				iBytes += OAD_BLOCK_SIZE;
				L.i("onProgress=============" + iBytes + ":" + imageHeaderLen
						+ "," + iBlocks + ":" + nBlocks);
			} else {
				return null;
			}
		}
		// Reached only after a packet is built, since the null returns above leave the counter as
		// it was; for an unknown version, buffer stays null but the counter still advances.
		iBlocks++;
		return buffer;
	}

	// 校验crc_16
	public static byte[] crc_16(byte[] data) {
		// Byte-wise form of CRC-16 with the CCITT polynomial 0x1021, starting from 0; an empty
		// array gives 0x0000.
		int crc_16 = 0;
		int i = 0;
		int len = data.length;
		while (len > 0) {
			int b = data[i];
			// Swaps the two bytes of the running value before the next input byte is folded in.
			crc_16 = ((crc_16 >> 8) | (crc_16 << 8)) & 0xffff;
			crc_16 = (crc_16 ^ (b & 255)) & 0xffff;
			crc_16 = (crc_16 ^ ((crc_16 & 255) >> 4)) & 0xffff;
			crc_16 = (crc_16 ^ ((crc_16 << 8) << 4)) & 0xffff;
			crc_16 = crc_16 ^ ((((crc_16 & 255) << 4) << 1));
			crc_16 = crc_16 & 0xffff;
			len = len - 1;
			i = i + 1;
		}
		// High byte first.
		return new byte[] { (byte) (crc_16 >> 8),
				(byte) (crc_16 & 0x000000FF) };
	}

}
