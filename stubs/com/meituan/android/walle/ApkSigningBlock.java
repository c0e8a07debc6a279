// Part of the Walle stand-in: reads one ID-value pair from an APK's APK Signing Block (the block
// just before the ZIP central directory). Also used by the Hume stand-in.
package com.meituan.android.walle;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public final class ApkSigningBlock {
    private static final int EOCD_SIG = 0x06054b50;
    private static final int EOCD_MIN = 22;
    private static final byte[] MAGIC = "APK Sig Block 42".getBytes(StandardCharsets.US_ASCII);

    private ApkSigningBlock() {
    }

    /** Value of the pair with this id, or null when the file, block or pair is absent or unreadable. */
    public static byte[] findValue(String apkPath, int id) {
        if (apkPath == null) {
            return null;
        }
        try (RandomAccessFile f = new RandomAccessFile(apkPath, "r")) {
            long len = f.length();
            if (len < EOCD_MIN) {
                return null;
            }
            // End of Central Directory: scan back over a possible comment (at most 65535 bytes).
            int tailLen = (int) Math.min(len, EOCD_MIN + 0xffff);
            ByteBuffer tail = read(f, len - tailLen, tailLen);
            int eocd = -1;
            for (int i = tailLen - EOCD_MIN; i >= 0; i--) {
                if (tail.getInt(i) == EOCD_SIG && (tail.getShort(i + 20) & 0xffff) == tailLen - EOCD_MIN - i) {
                    eocd = i;
                    break;
                }
            }
            if (eocd < 0) {
                return null;
            }
            long cdOffset = tail.getInt(eocd + 16) & 0xffffffffL;
            if (cdOffset < 32 || cdOffset > len) {
                return null;
            }
            // Footer: uint64 block size, then the 16-byte magic, ending at the central directory.
            ByteBuffer footer = read(f, cdOffset - 24, 24);
            for (int i = 0; i < 16; i++) {
                if (footer.get(8 + i) != MAGIC[i]) {
                    return null;
                }
            }
            long size = footer.getLong(0);
            long start = cdOffset - size - 8;
            if (size < 24 || size > Integer.MAX_VALUE || start < 0) {
                return null;
            }
            ByteBuffer block = read(f, start, (int) (size + 8));
            if (block.getLong(0) != size) {
                return null;
            }
            // Pairs: uint64 length (id + value), uint32 id, value.
            int pos = 8;
            int end = block.capacity() - 24;
            while (pos + 12 <= end) {
                long pairLen = block.getLong(pos);
                if (pairLen < 4 || pairLen > end - pos - 8) {
                    return null;
                }
                if (block.getInt(pos + 8) == id) {
                    byte[] value = new byte[(int) pairLen - 4];
                    block.position(pos + 12);
                    block.get(value);
                    return value;
                }
                pos += 8 + (int) pairLen;
            }
            return null;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static ByteBuffer read(RandomAccessFile f, long offset, int n) throws IOException {
        byte[] b = new byte[n];
        f.seek(offset);
        f.readFully(b);
        return ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
    }
}
