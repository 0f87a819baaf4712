/*
 * Checks that FileChecksum.computeChecksum gives a known CRC-64 value for a nine-byte file and
 * null for a missing path. It also checks that two Crc64.update calls over slices of an array
 * match that same value.
 */
package com.aliyun.log.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

public class FileChecksumTest {

    @Test
    public void fileChecksumIsTheCrc64OfItsBytes() throws Exception {
        File f = File.createTempFile("checksum", ".txt");
        f.deleteOnExit();
        Files.write(f.toPath(), "123456789".getBytes(StandardCharsets.US_ASCII));
        // the CRC-64 check value of "123456789" (reflected ECMA-182, all-ones start and final XOR)
        assertEquals(String.valueOf(0x995DC9BBDF1939FAL), FileChecksum.computeChecksum(f.getPath()));
        // A name that was never created, in the same directory, must give null rather than throw.
        assertNull(FileChecksum.computeChecksum(new File(f.getParent(), "missing-" + f.getName()).getPath()));
    }

    @Test
    public void updateFromAnOffsetCoversJustTheGivenBytes() {
        byte[] data = "xx123456789".getBytes(StandardCharsets.US_ASCII);
        Crc64 crc = new Crc64();
        // The offsets skip the two leading bytes, and the 4 + 5 bytes cover the same nine digits
        // as the file test.
        crc.update(data, 2, 4);
        crc.update(data, 6, 5);
        // The running value needs a final XOR with all ones before it matches the check value.
        assertEquals(0x995DC9BBDF1939FAL, crc.value ^ 0xffffffffffffffffL);
    }
}
