// Stand-in for SVGAPlayer's SVGACache (com.opensource.svgaplayer.SVGACache): where SVGAParser keeps
// the files it downloads. With Type.FILE they go to <cacheDir>/svga, one file per URL.
package com.opensource.svgaplayer;

import android.content.Context;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class SVGACache {

    public enum Type {
        FILE
    }

    private static File cacheDir;

    private SVGACache() {
    }

    public static void onCreate(Context context, Type type) {
        File dir = new File(context.getCacheDir(), "svga");
        if (dir.isDirectory() || dir.mkdirs()) {
            cacheDir = dir;
        }
    }

    /** The cache file for a URL, or null before onCreate. */
    static File fileFor(String url) {
        if (cacheDir == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            return new File(cacheDir, String.format("%032x", new BigInteger(1, digest)) + ".svga");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
