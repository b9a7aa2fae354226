// Stand-in for libpag (com.tencent.tav:libpag; its renderer is an Android native library that
// cannot load on this host): a loaded .pag file. Load checks the "PAG" signature and keeps the bytes;
// the composition inside (size, length, layers) is not decoded, so width, height and duration are 0
// and no layers are listed. Texts and images put into editable slots are kept and read back.
package org.libpag;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class PAGFile {
    private final byte[] data;
    private final Map<Integer, PAGText> texts = new HashMap<>();
    private final Map<Integer, PAGImage> images = new HashMap<>();

    private PAGFile(byte[] data) {
        this.data = data;
    }

    /** Null when the bytes are not a PAG file. */
    public static PAGFile Load(byte[] bytes) {
        if (bytes == null || bytes.length < 3 || bytes[0] != 'P' || bytes[1] != 'A' || bytes[2] != 'G') {
            return null;
        }
        return new PAGFile(bytes.clone());
    }

    /** Loads a local file; null when it cannot be read or is not a PAG file. */
    public static PAGFile Load(String path) {
        if (path == null) {
            return null;
        }
        try {
            return Load(Files.readAllBytes(new File(path).toPath()));
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public int width() {
        return 0;
    }

    public int height() {
        return 0;
    }

    /** In microseconds. */
    public long duration() {
        return 0;
    }

    /** A copy of the text in slot index: what was put there, else empty text. */
    public synchronized PAGText getTextData(int index) {
        PAGText text = texts.get(index);
        return text == null ? new PAGText() : text.copy();
    }

    /** Null puts the file's own text back. */
    public synchronized void replaceText(int index, PAGText text) {
        if (text == null) {
            texts.remove(index);
        } else {
            texts.put(index, text.copy());
        }
    }

    /** Null puts the file's own image back. */
    public synchronized void replaceImage(int index, PAGImage image) {
        if (image == null) {
            images.remove(index);
        } else {
            images.put(index, image);
        }
    }

    public int[] getEditableIndices(int layerType) {
        return new int[0];
    }

    public PAGLayer[] getLayersByEditableIndex(int editableIndex, int layerType) {
        return new PAGLayer[0];
    }
}
