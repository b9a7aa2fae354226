// Stand-in for libpag (com.tencent.tav:libpag; its renderer is an Android native library that
// cannot load on this host): a font registered for text layers. RegisterFont reads the family and
// style names from the font file's OpenType 'name' table.
package org.libpag;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class PAGFont {
    public String fontFamily = "";
    public String fontStyle = "";

    /** Empty names when the asset cannot be read or has no name table. */
    public static PAGFont RegisterFont(AssetManager manager, String fileName) {
        PAGFont font = new PAGFont();
        try (InputStream in = manager.open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            readNames(ByteBuffer.wrap(out.toByteArray()), font);
        } catch (IOException | RuntimeException e) {
            // unreadable font: names stay empty
        }
        return font;
    }

    /** Name ids 1 (family) and 2 (subfamily); Windows Unicode records are preferred over Mac Roman. */
    private static void readNames(ByteBuffer b, PAGFont font) {
        int numTables = b.getShort(4) & 0xffff;
        for (int i = 0; i < numTables; i++) {
            int record = 12 + i * 16;
            if (b.getInt(record) != 0x6e616d65) { // 'name'
                continue;
            }
            int table = b.getInt(record + 8);
            int count = b.getShort(table + 2) & 0xffff;
            int strings = table + (b.getShort(table + 4) & 0xffff);
            for (int r = 0; r < count; r++) {
                int at = table + 6 + r * 12;
                int platform = b.getShort(at) & 0xffff;
                int nameId = b.getShort(at + 6) & 0xffff;
                if ((nameId != 1 && nameId != 2) || (platform != 3 && platform != 1)) {
                    continue;
                }
                byte[] raw = new byte[b.getShort(at + 8) & 0xffff];
                ByteBuffer src = b.duplicate();
                src.position(strings + (b.getShort(at + 10) & 0xffff));
                src.get(raw);
                String value = new String(raw, platform == 3 ? StandardCharsets.UTF_16BE : StandardCharsets.ISO_8859_1);
                if (nameId == 1 && (platform == 3 || font.fontFamily.isEmpty())) {
                    font.fontFamily = value;
                } else if (nameId == 2 && (platform == 3 || font.fontStyle.isEmpty())) {
                    font.fontStyle = value;
                }
            }
            return;
        }
    }
}
