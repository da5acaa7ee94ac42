package com.quaviza;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * Builds EMF, WMF and TIFF pictures for tests. The metafiles are 1000 logical units square: a red
 * line 50 units thick along y 100 from x 100 to 900, a green square (100..500, 300..700) and blue
 * text "MM" at (600, 300).
 */
public final class PictureFixture {
    public static final int RED = 0x0000FF, GREEN = 0x00FF00, BLUE = 0xFF0000; // COLORREF

    private PictureFixture() { }

    public static byte[] shapesEmf() {
        Le emf = new Le();
        emfHeader(emf);
        emr(emf, 38, 1, 0, 50, 0, RED);                    // CREATEPEN
        emr(emf, 37, 1);                                   // SELECTOBJECT
        emr(emf, 27, 100, 100);                            // MOVETOEX
        emr(emf, 54, 900, 100);                            // LINETO
        emr(emf, 39, 2, 0, GREEN, 0);                      // CREATEBRUSHINDIRECT
        emr(emf, 37, 2);
        emr(emf, 37, 0x80000008);                          // NULL_PEN
        emr(emf, 86, new Le().i32(0, 0, 0, 0, 4).i16(100, 300, 500, 300, 500, 700, 100, 700)); // POLYGON16
        emr(emf, 82, new Le().i32(3, -200, 0, 0, 0, 400, 0, 0).bytes(face("Arial", 64, true))); // font
        emr(emf, 37, 3);
        emr(emf, 24, BLUE);                                // SETTEXTCOLOR
        emr(emf, 18, 1);                                   // SETBKMODE transparent
        emr(emf, 84, new Le().i32(0, 0, 0, 0, 1, Float.floatToIntBits(1), Float.floatToIntBits(1),
                600, 300, 2, 76, 0, 0, 0, 0, 0, 80).i16('M', 'M').i32(150, 150)); // EXTTEXTOUTW
        emr(emf, 14, 0, 0, 20);                            // EOF
        return emf.get();
    }

    public static byte[] shapesWmf() {
        Le wmf = new Le().i32(0x9AC6CDD7).i16(0, 0, 0, 1000, 1000, 1000).i32(0).i16(0); // placeable
        wmfHeader(wmf, 4);
        wmr(wmf, 0x02FA, 0, 50, 0, RED, 0);                // CREATEPENINDIRECT -> 0
        wmr(wmf, 0x012D, 0);                               // SELECTOBJECT
        wmr(wmf, 0x0214, 100, 100);                        // MOVETO (y, x)
        wmr(wmf, 0x0213, 100, 900);                        // LINETO
        wmr(wmf, 0x02FC, 0, GREEN, 0, 0);                  // CREATEBRUSHINDIRECT -> 1
        wmr(wmf, 0x012D, 1);
        wmr(wmf, 0x02FA, 5, 0, 0, 0, 0);                   // null pen -> 2
        wmr(wmf, 0x012D, 2);
        wmr(wmf, 0x0324, 4, 100, 300, 500, 300, 500, 700, 100, 700); // POLYGON
        wmr(wmf, 0x02FB, new Le().i16(-200, 0, 0, 0, 400).i32(0, 0).bytes(face("Arial", 6, false))); // -> 3
        wmr(wmf, 0x012D, 3);
        wmr(wmf, 0x0209, 0, BLUE >> 16);                   // SETTEXTCOLOR
        wmr(wmf, 0x0102, 1);                               // SETBKMODE transparent
        wmr(wmf, 0x0521, new Le().i16(2).bytes("MM".getBytes(StandardCharsets.US_ASCII)).i16(300, 600)); // TEXTOUT
        wmr(wmf, 0x0000);
        return wmf.get();
    }

    /** An EMF header: frame 100 mm square on a 1000-pixel, 100 mm reference device. */
    public static void emfHeader(Le emf) {
        emr(emf, 1, 0, 0, 999, 999, 0, 0, 10000, 10000, 0x464D4520, 0x10000, 0, 0, 4, 0, 0, 0, 1000, 1000, 100, 100);
    }

    public static void greenNoPen(Le emf) {
        emr(emf, 39, 2, 0, GREEN, 0);
        emr(emf, 37, 2);
        emr(emf, 37, 0x80000008);
    }

    public static void wmfHeader(Le wmf, int objects) {
        wmf.i16(1, 9, 0x300).i32(0).i16(objects).i32(0).i16(0);
    }

    public static void emr(Le out, int type, int... values) {
        emr(out, type, new Le().i32(values));
    }

    public static void emr(Le out, int type, Le body) {
        byte[] b = body.get();
        out.i32(type, 8 + b.length).bytes(b);
    }

    public static void wmr(Le out, int function, int... values) {
        wmr(out, function, new Le().i16(values));
    }

    public static void wmr(Le out, int function, Le body) {
        byte[] b = body.get();
        out.i32(3 + b.length / 2).i16(function).bytes(b);
    }

    private static byte[] face(String name, int length, boolean wide) {
        byte[] b = name.getBytes(wide ? StandardCharsets.UTF_16LE : StandardCharsets.US_ASCII);
        byte[] out = new byte[length];
        System.arraycopy(b, 0, out, 0, b.length);
        return out;
    }

    /** The image as a TIFF file, uncompressed when compression is null. */
    public static byte[] tiff(BufferedImage image, String compression) throws Exception {
        ImageWriter writer = ImageIO.getImageWritersByFormatName("tiff").next();
        ImageWriteParam param = writer.getDefaultWriteParam();
        if (compression != null) {
            param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            param.setCompressionType(compression);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ImageOutputStream stream = ImageIO.createImageOutputStream(out)) {
            writer.setOutput(stream);
            writer.write(null, new IIOImage(image, null, null), param);
        }
        return out.toByteArray();
    }

    /** Little-endian writer. */
    public static final class Le {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();

        public Le i32(int... values) {
            for (int v : values) {
                i16(v, v >> 16);
            }
            return this;
        }

        public Le i16(int... values) {
            for (int v : values) {
                out.write(v);
                out.write(v >> 8);
            }
            return this;
        }

        public Le bytes(byte[] b) {
            out.write(b, 0, b.length);
            return this;
        }

        public byte[] get() {
            return out.toByteArray();
        }
    }
}
