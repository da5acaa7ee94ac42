/*
 * Reads primitive values one after another from an InputStream, building multi-byte integers,
 * floats, colors, rectangles and affine matrices in a byte order fixed at construction. Each
 * fixed-width read fills a shared 4-byte scratch buffer with a single read call, throws
 * EOFException if that call returns fewer bytes than asked, and then adds the width to a running
 * byte counter. readBytes and skip instead loop until they are done, and they rethrow I/O failures
 * without declaring them. setCount lets a caller reset the counter independently of the stream
 * position.
 */
package com.quaviza.font.codec;

import android.graphics.Matrix;
import android.graphics.Rect;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteOrder;

/**
 * 二進位串流循序讀取器：以指定 {@link ByteOrder} 解析多位元組數值。
 *
 * <p>建構式：
 * <ul>
 *   <li>{@code BinaryReader(in)} — 用平台原生位元組順序。</li>
 *   <li>{@code BinaryReader(in, byteOrder)} — 明指 BIG / LITTLE。</li>
 * </ul>
 *
 * <p>已讀取的位元組數累積於內部 {@code count}，可由 {@link #getCount()} 取得、
 * {@link #setCount(int)} 重設。
 */
public class BinaryReader {

    private ByteOrder byteOrder;

    private InputStream in;

    /**
     * Scratch space reused by every fixed-width read; four bytes covers the widest one (32-bit),
     * and readBytes allocates its own array instead.
     */
    private byte[] buf = new byte[4];

    /**
     * Only this class's read and skip methods advance this; setCount overwrites it without moving
     * the stream.
     */
    private int count = 0;

    /** 預設以 {@link ByteOrder#nativeOrder()} 解析。 */
    public BinaryReader(InputStream in) {
        byteOrder = ByteOrder.nativeOrder();
        this.in = in;
    }

    /**
     * 明指位元組順序：{@link ByteOrder#BIG_ENDIAN BIG_ENDIAN} /
     * {@link ByteOrder#LITTLE_ENDIAN LITTLE_ENDIAN}。其他值會拋例外。
     */
    public BinaryReader(InputStream in, ByteOrder byteOrder) {
        // ByteOrder has exactly these two instances, so in practice only null is rejected here.
        if (byteOrder != ByteOrder.BIG_ENDIAN && byteOrder != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException();
        }

        this.in = in;
        this.byteOrder = byteOrder;
    }

    public int readUnsignedByte() throws IOException {
        // The single read call must deliver the byte; a -1 or 0 return becomes EOFException and
        // leaves count unchanged.
        if (this.in.read(buf, 0, 1) != 1) {
            throw new EOFException();
        }
        this.count++;
        return buf[0] & 0xff;
    }

    /** 讀 16-bit signed integer，依當下 byteOrder。 */
    public int readInt16() throws IOException {
        // Accumulating into a short makes each compound |= narrow, so the top bit becomes the
        // sign: big-endian bytes FF FE give 0xFFFE, returned as -2.
        short out = 0;
        // Fixed-width reads expect one read call to return every requested byte; a shorter return
        // throws EOFException even if more data would follow later.
        if (this.in.read(buf, 0, 2) != 2) {
            throw new EOFException();
        }

        if (ByteOrder.BIG_ENDIAN == byteOrder) {
            out |= buf[1] & 0xff;
            out |= (buf[0] & 0xff) << 8;
        } else {
            out |= buf[0] & 0xff;
            out |= (buf[1] & 0xff) << 8;
        }

        this.count += 2;
        return out;
    }

    /** 讀 6 個 float（a, b, c, d, e, f），組成 3x3 仿射 matrix。 */
    public Matrix readMatrix() throws IOException {
        float f1 = readFloat();
        float f2 = readFloat();
        float f3 = readFloat();
        float f4 = readFloat();
        float f5 = readFloat();
        float f6 = readFloat();

        Matrix matrix = new Matrix();
        // setValues takes row-major order, so the six floats a..f land as [a c e; b d f; 0 0 1],
        // making e and f the translation.
        matrix.setValues(new float[]{f1, f3, f5, f2, f4, f6, 0, 0, 1});
        return matrix;
    }

    public float readFloat() throws IOException {
        // Reinterprets the 32-bit pattern from readInt32 as an IEEE 754 float, so it follows the
        // same byte order and adds 4 to count.
        return Float.intBitsToFloat(readInt32());
    }

    public int readInt32() throws IOException {
        int out = 0;
        if (this.in.read(buf, 0, 4) != 4) {
            throw new EOFException();
        }
        if (ByteOrder.BIG_ENDIAN == byteOrder) {
            out |= buf[3] & 0xff;
            out |= (buf[2] & 0xff) << 8;
            out |= (buf[1] & 0xff) << 16;
            out |= (buf[0] & 0xff) << 24;
        } else {
            out |= buf[0] & 0xff;
            out |= (buf[1] & 0xff) << 8;
            out |= (buf[2] & 0xff) << 16;
            out |= (buf[3] & 0xff) << 24;
        }

        this.count += 4;
        return out;
    }

    /** 讀 4 個 32-bit 整數 (left, top, right, bottom)，回 Rect。 */
    public Rect readRect() throws IOException {
        int left = readInt32();
        int top = readInt32();
        int right = readInt32();
        int bottom = readInt32();
        return new Rect(left, top, right, bottom);
    }

    /** 讀 4-byte 顏色（RGB + 保留位元組，保留位元組忽略），回 alpha 為 0xff 的 ARGB int。 */
    public int readColor() throws IOException {
        if (this.in.read(buf, 0, 4) != 4) {
            throw new EOFException();
        }
        int out = 0;

        // Big-endian takes bytes 3, 2, 1 as red, green, blue and ignores byte 0; little-endian
        // takes bytes 0, 1, 2 and ignores byte 3, so little-endian 10 20 30 00 yields 0xFF102030.
        if (ByteOrder.BIG_ENDIAN == byteOrder) {
            out = (buf[3] & 0xff) << 16
                    | (buf[2] & 0xff) << 8
                    | (buf[1] & 0xff);
        } else {
            out = (buf[0] & 0xff) << 16
                    | (buf[1] & 0xff) << 8
                    | (buf[2] & 0xff);
        }

        this.count += 4;
        return out | 0xff000000;
    }

    /**
     * Same assembly as readInt16, but built in an int and narrowed once at the end; both give the
     * same value for the same bytes.
     */
    public short readShort() throws IOException {
        int out = 0;
        if (this.in.read(buf, 0, 2) != 2) {
            throw new EOFException();
        }

        if (ByteOrder.BIG_ENDIAN == byteOrder) {
            out |= buf[1] & 0xff;
            out |= (buf[0] & 0xff) << 8;
        } else {
            out |= buf[0] & 0xff;
            out |= (buf[1] & 0xff) << 8;
        }

        this.count += 2;
        return (short) out;
    }

    /** 讀 16-bit unsigned integer，依當下 byteOrder。 */
    public int readUnsignedShort() throws IOException {
        // The value is kept in an int and never narrowed, so the bytes FF FE give 65534 here
        // instead of -2.
        int out = 0;
        if (this.in.read(buf, 0, 2) != 2) {
            throw new EOFException();
        }

        if (ByteOrder.BIG_ENDIAN == byteOrder) {
            out |= buf[1] & 0xff;
            out |= (buf[0] & 0xff) << 8;
        } else {
            out |= buf[0] & 0xff;
            out |= (buf[1] & 0xff) << 8;
        }

        this.count += 2;
        return out;
    }

    public byte[] readBytes(int length) {
        // This local array shadows the scratch field. Unlike the fixed-width reads, partial reads
        // are accepted: the loop continues until length bytes arrive and counts each chunk as it
        // lands, and only end of stream (-1) stops it.
        byte[] buf = new byte[length];
        int index = 0;

        try {
            while (index < length) {
                int readNum = this.in.read(buf, index, length - index);
                if (readNum == -1) {
                    throw new EOFException();
                }
                index += readNum;
                this.count += readNum;
            }
        } catch (EOFException e) {
            // sneakyThrow rethrows the original IOException without a throws clause, so callers
            // receive the checked exception at run time even though the signature omits it.
            throw sneakyThrow(e);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
        return buf;
    }


    /** 前進 n 位元組；內部 {@code count} 同步累加。 */
    public void skip(int n) {
        try {
            while (n > 0) {
                long skipedLen = this.in.skip(n);
                // InputStream.skip may return 0 before the end of the stream; reading one byte
                // tells a stalled skip apart from a real end, and a real end raises EOFException.
                if (skipedLen <= 0) {
                    if (this.in.read() < 0) {
                        throw new EOFException();
                    }
                    skipedLen = 1;
                }
                n -= skipedLen;
                this.count += skipedLen;
            }
        } catch (EOFException e) {
            throw sneakyThrow(e);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    public long readUnsignedInt() throws IOException {
        long out = 0;
        if (this.in.read(buf, 0, 4) != 4) {
            throw new EOFException();
        }
        if (ByteOrder.BIG_ENDIAN == byteOrder) {
            out |= buf[3] & 0xff;
            out |= (buf[2] & 0xff) << 8;
            out |= (buf[1] & 0xff) << 16;
            // The top byte is widened to long before the shift so it is not sign-extended: bytes
            // FF FF FF FF yield 4294967295, not -1.
            out |= (long) (buf[0] & 0xff) << 24;
        } else {
            out |= buf[0] & 0xff;
            out |= (buf[1] & 0xff) << 8;
            out |= (buf[2] & 0xff) << 16;
            out |= (long) (buf[3] & 0xff) << 24;
        }

        this.count += 4;
        return out;
    }

    /** 重設內部計數。 */
    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return this.count;
    }

    public void close() {
        try {
            this.in.close();
        } catch (IOException e) {
            // A close failure is printed and swallowed, so close never throws.
            e.printStackTrace();
        }
    }

    /** 不宣告 checked exception 而重新拋出原例外。 */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so any Throwable passes through unchanged; the RuntimeException
        // return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }

}
