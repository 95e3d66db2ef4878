/*
 * Stand-in for the backend's image storage: the pictures the app uploads as Base64 (profile
 * pictures, post pictures, place logos, products, projects) and the seed pictures, kept in memory
 * and served back by URL. Seed pictures are small solid-colour PNGs made here.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Images {

    private final Map<String, byte[]> files = new HashMap<>();
    private final String base;
    private int counter;

    /** base is the URL prefix the pictures are served under, ending in "/". */
    Images(String base) {
        this.base = base;
    }

    /** Stores a solid-colour PNG and returns its URL. */
    String solid(String name, int rgb) {
        return put(name + ".png", png(48, 48, rgb));
    }

    /**
     * Decodes an uploaded Base64 picture (Base64.DEFAULT puts a line break every 76 characters) and
     * returns its URL. A missing or JSON-null upload returns null. Each upload gets its own name, so
     * a new picture never hides behind an old URL in the app's image caches.
     */
    String upload(String prefix, String encoded) {
        if (encoded == null || encoded.isEmpty() || encoded.equals("null")) {
            return null;
        }
        byte[] data = Base64.getMimeDecoder().decode(encoded);
        boolean isPng = data.length > 3 && (data[0] & 0xff) == 0x89 && data[1] == 'P';
        counter++;
        return put(prefix + "-upload-" + counter + (isPng ? ".png" : ".jpg"), data);
    }

    String put(String fileName, byte[] data) {
        files.put(fileName, data);
        return base + fileName;
    }

    byte[] get(String fileName) {
        return files.get(fileName);
    }

    /** A width x height PNG of one colour: signature, IHDR, one IDAT, IEND. */
    static byte[] png(int width, int height, int rgb) {
        byte[] raw = new byte[height * (1 + width * 3)];
        for (int y = 0, i = 0; y < height; y++) {
            raw[i++] = 0; // filter: none
            for (int x = 0; x < width; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            idat.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();

        byte[] header = {
                (byte) (width >> 24), (byte) (width >> 16), (byte) (width >> 8), (byte) width,
                (byte) (height >> 24), (byte) (height >> 16), (byte) (height >> 8), (byte) height,
                8, 2, 0, 0, 0}; // 8-bit RGB, deflate, no filter set, no interlace
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", header);
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, data.length);
        out.writeBytes(typeBytes);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }
}
