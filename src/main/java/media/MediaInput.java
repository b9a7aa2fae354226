/*
 * Contract for a media byte source. It declares open, prepare, attaching an Android
 * MediaExtractor, offset-and-length reads into a caller buffer, skip, and close. Every method
 * except close may throw an IOException or a subclass of it.
 */
package media;

import android.media.MediaExtractor;

import java.io.FileNotFoundException;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public interface MediaInput {
    void open() throws FileNotFoundException;
    void prepare() throws IOException;
    void setExtractor(@NotNull MediaExtractor extractor) throws IOException;
    void close();
    int read(@NotNull byte[] buffer, int offset, int length) throws IOException;
    void skip(long count) throws IOException;
}
