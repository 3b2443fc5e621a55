// Stand-in for the vendor image SDK's palette loader (com.valvatec.modules.nativesupportpart), written from its callers.
package com.valvatec.modules.nativesupportpart.support;

import android.content.Context;
import android.content.res.Resources;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the built-in palettes of the image renderer from raw resources. Each palette becomes an
 * int[] of 256 opaque ARGB colours indexed by grey level. A raw palette is 256 four-byte
 * little-endian colours (bytes B, G, R, A) or 768 bytes of R, G, B; shorter palettes are
 * stretched to 256 entries.
 */
public class PaletteRawOps {

    private static final int PALETTE_SIZE = 256;
    private final ArrayList<int[]> paletteList = new ArrayList<>();

    public PaletteRawOps(Context context, int[] rawResIds) {
        if (rawResIds == null) {
            return;
        }
        for (int id : rawResIds) {
            int[] palette = null;
            try (InputStream in = context.getResources().openRawResource(id)) {
                palette = decode(readAll(in));
            } catch (IOException | Resources.NotFoundException e) {
                e.printStackTrace();
            }
            // A palette that cannot be read is a grey ramp, so indices keep their meaning.
            paletteList.add(palette != null ? palette : greyRamp());
        }
    }

    /** The palettes in the order of the resource ids given, each an int[256] of ARGB colours. */
    public List getPaletteList() {
        return paletteList;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static int[] decode(byte[] bytes) {
        if (bytes == null || bytes.length < 3) {
            return null;
        }
        int[] colors;
        if (bytes.length == PALETTE_SIZE * 3) {
            colors = new int[PALETTE_SIZE];
            for (int i = 0; i < PALETTE_SIZE; i++) {
                colors[i] = 0xFF000000 | ((bytes[3 * i] & 0xFF) << 16)
                        | ((bytes[3 * i + 1] & 0xFF) << 8) | (bytes[3 * i + 2] & 0xFF);
            }
            return colors;
        }
        int count = bytes.length / 4;
        if (count == 0) {
            return null;
        }
        colors = new int[count];
        for (int i = 0; i < count; i++) {
            colors[i] = 0xFF000000 | (bytes[4 * i] & 0xFF) | ((bytes[4 * i + 1] & 0xFF) << 8)
                    | ((bytes[4 * i + 2] & 0xFF) << 16);
        }
        if (count >= PALETTE_SIZE) {
            return colors;
        }
        int[] stretched = new int[PALETTE_SIZE];
        for (int i = 0; i < PALETTE_SIZE; i++) {
            stretched[i] = colors[i * count / PALETTE_SIZE];
        }
        return stretched;
    }

    private static int[] greyRamp() {
        int[] colors = new int[PALETTE_SIZE];
        for (int i = 0; i < PALETTE_SIZE; i++) {
            colors[i] = 0xFF000000 | (i << 16) | (i << 8) | i;
        }
        return colors;
    }
}
