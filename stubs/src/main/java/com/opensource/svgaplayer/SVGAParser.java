// Stand-in for SVGAPlayer's SVGAParser (com.opensource.svgaplayer.SVGAParser). It loads the file,
// stream, asset or URL it is given, reads the animation's canvas size, frame rate and frame count
// (SVGA 2.x: a zlib-deflated protobuf MovieEntity; SVGA 1.x: a zip holding movie.binary or the JSON
// movie.spec), and reports SVGAVideoEntity or an error to the callback on the main thread. Sprites,
// images and sounds are not decoded: the stand-in's player shows a plain placeholder.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SVGAParser {

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public interface PlayCallback {
        void onPlay(List<File> file);
    }

    private static final SVGAParser SHARED = new SVGAParser(null);
    private static Executor executor = Executors.newCachedThreadPool();
    private static Handler main;

    private Context context;

    public SVGAParser(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public static SVGAParser shareParser() {
        return SHARED;
    }

    public static void setThreadPoolExecutor(ThreadPoolExecutor threadPoolExecutor) {
        executor = threadPoolExecutor;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void decodeFromAssets(String name, ParseCompletion callback) {
        decodeFromAssets(name, callback, null);
    }

    private void decodeFromAssets(String name, ParseCompletion callback, PlayCallback playCallback) {
        if (context == null) {
            post(callback::onError);
            return;
        }
        executor.execute(() -> {
            try (InputStream in = context.getAssets().open(name)) {
                finish(readAll(in), callback, playCallback);
            } catch (IOException | RuntimeException e) {
                post(callback::onError);
            }
        });
    }

    public void decodeFromURL(URL url, ParseCompletion callback) {
        decodeFromURL(url, callback, null);
    }

    private void decodeFromURL(URL url, ParseCompletion callback, PlayCallback playCallback) {
        executor.execute(() -> {
            try {
                File cached = SVGACache.fileFor(url.toString());
                byte[] bytes;
                if (cached != null && cached.isFile()) {
                    try (InputStream in = new FileInputStream(cached)) {
                        bytes = readAll(in);
                    }
                } else {
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(20_000);
                    connection.setReadTimeout(20_000);
                    try (InputStream in = connection.getInputStream()) {
                        bytes = readAll(in);
                    } finally {
                        connection.disconnect();
                    }
                    if (cached != null) {
                        try (OutputStream out = new FileOutputStream(cached)) {
                            out.write(bytes);
                        }
                    }
                }
                finish(bytes, callback, playCallback);
            } catch (IOException | RuntimeException e) {
                post(callback::onError);
            }
        });
    }

    /**
     * This stub ignores cacheKey and alias and only decodes the bytes, whereas the library uses
     * cacheKey to store the decoded file in SVGACache.
     */
    public void decodeFromInputStream(InputStream inputStream, String cacheKey, ParseCompletion callback,
                                      boolean closeInputStream, PlayCallback playCallback, String alias) {
        executor.execute(() -> {
            try {
                byte[] bytes = readAll(inputStream);
                if (closeInputStream) {
                    inputStream.close();
                }
                finish(bytes, callback, playCallback);
            } catch (IOException | RuntimeException e) {
                post(callback::onError);
            }
        });
    }

    private static void finish(byte[] bytes, ParseCompletion callback, PlayCallback playCallback) throws IOException {
        SVGAVideoEntity entity = parse(bytes);
        post(() -> {
            if (playCallback != null) {
                // No sound files are extracted by the stand-in.
                playCallback.onPlay(Collections.emptyList());
            }
            callback.onComplete(entity);
        });
    }

    private static synchronized void post(Runnable runnable) {
        if (main == null) {
            main = new Handler(Looper.getMainLooper());
        }
        main.post(runnable);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[16 * 1024];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    // ---- reading the header of an SVGA file

    private static final int DEFAULT_FPS = 15;

    static SVGAVideoEntity parse(byte[] bytes) throws IOException {
        if (bytes.length >= 4 && bytes[0] == 'P' && bytes[1] == 'K' && bytes[2] == 3 && bytes[3] == 4) {
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(bytes))) {
                ZipEntry entry;
                while ((entry = zip.getNextEntry()) != null) {
                    String name = entry.getName();
                    if (name.endsWith("movie.binary")) {
                        return parseMovieEntity(readAll(zip));
                    }
                    if (name.endsWith("movie.spec")) {
                        return parseMovieSpec(new String(readAll(zip), StandardCharsets.UTF_8));
                    }
                }
            }
            throw new IOException("SVGA zip without movie.binary or movie.spec");
        }
        return parseMovieEntity(inflate(bytes));
    }

    private static byte[] inflate(byte[] bytes) throws IOException {
        Inflater inflater = new Inflater();
        inflater.setInput(bytes);
        ByteArrayOutputStream out = new ByteArrayOutputStream(bytes.length * 2);
        byte[] buffer = new byte[16 * 1024];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buffer);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    throw new IOException("Truncated or not zlib data");
                }
                out.write(buffer, 0, n);
            }
        } catch (java.util.zip.DataFormatException e) {
            throw new IOException(e);
        } finally {
            inflater.end();
        }
        return out.toByteArray();
    }

    /** SVGA 1.x movie.spec: {"movie": {"viewBox": {"width", "height"}, "fps", "frames"}, ...} */
    private static SVGAVideoEntity parseMovieSpec(String json) throws IOException {
        try {
            JSONObject movie = new JSONObject(json).getJSONObject("movie");
            JSONObject viewBox = movie.optJSONObject("viewBox");
            double width = viewBox == null ? 0 : viewBox.optDouble("width", 0);
            double height = viewBox == null ? 0 : viewBox.optDouble("height", 0);
            return new SVGAVideoEntity(width, height, movie.optInt("fps", DEFAULT_FPS), movie.optInt("frames", 0));
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
    }

    /**
     * MovieEntity (protobuf): field 2 = params {1 viewBoxWidth float, 2 viewBoxHeight float,
     * 3 fps int32, 4 frames int32}. Other fields are skipped.
     */
    private static SVGAVideoEntity parseMovieEntity(byte[] data) throws IOException {
        ProtoReader movie = new ProtoReader(data, 0, data.length);
        while (movie.hasMore()) {
            int tag = movie.readVarint32();
            if (tag >>> 3 == 2 && (tag & 7) == 2) {
                int length = movie.readVarint32();
                ProtoReader params = new ProtoReader(data, movie.pos, movie.pos + length);
                movie.pos += length;
                float width = 0;
                float height = 0;
                int fps = DEFAULT_FPS;
                int frames = 0;
                while (params.hasMore()) {
                    int ptag = params.readVarint32();
                    switch (ptag) {
                        case (1 << 3) | 5: width = params.readFloat(); break;
                        case (2 << 3) | 5: height = params.readFloat(); break;
                        case (3 << 3): fps = params.readVarint32(); break;
                        case (4 << 3): frames = params.readVarint32(); break;
                        default: params.skip(ptag & 7); break;
                    }
                }
                return new SVGAVideoEntity(width, height, fps, frames);
            }
            movie.skip(tag & 7);
        }
        throw new IOException("SVGA data without movie params");
    }

    private static final class ProtoReader {
        private final byte[] data;
        private final int end;
        int pos;

        ProtoReader(byte[] data, int start, int end) throws IOException {
            if (end > data.length || start > end) {
                throw new IOException("Malformed protobuf");
            }
            this.data = data;
            this.pos = start;
            this.end = end;
        }

        boolean hasMore() {
            return pos < end;
        }

        long readVarint() throws IOException {
            long result = 0;
            for (int shift = 0; shift < 64; shift += 7) {
                if (pos >= end) {
                    throw new IOException("Malformed protobuf");
                }
                byte b = data[pos++];
                result |= (long) (b & 0x7F) << shift;
                if ((b & 0x80) == 0) {
                    return result;
                }
            }
            throw new IOException("Malformed varint");
        }

        int readVarint32() throws IOException {
            return (int) readVarint();
        }

        float readFloat() throws IOException {
            if (pos + 4 > end) {
                throw new IOException("Malformed protobuf");
            }
            float value = ByteBuffer.wrap(data, pos, 4).order(ByteOrder.LITTLE_ENDIAN).getFloat();
            pos += 4;
            return value;
        }

        void skip(int wireType) throws IOException {
            switch (wireType) {
                case 0: readVarint(); break;
                case 1: pos += 8; break;
                case 2: {
                    int length = readVarint32();
                    pos += length;
                    break;
                }
                case 5: pos += 4; break;
                default: throw new IOException("Unsupported wire type " + wireType);
            }
            if (pos > end) {
                throw new IOException("Malformed protobuf");
            }
        }
    }
}
