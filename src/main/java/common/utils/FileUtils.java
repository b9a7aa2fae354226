/*
 * Walks a directory tree recursively, either to total its file sizes or to delete it from the
 * bottom up. Both methods treat null or a missing path as already done. Both skip the children of
 * a directory whose listing returns null.
 */
package common.utils;

import java.io.File;

/**
 * desc   : 目录大小与删除
 */
public class FileUtils {
    private FileUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Total bytes of the files under dir (0 for a missing dir).
     */
    public static long dirSize(File dir) {
        if (dir == null || !dir.exists()) {
            return 0;
        }
        if (dir.isFile()) {
            return dir.length();
        }
        long size = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                // Each child recurses, so a file adds its length and a subfolder its whole
                // subtree; e.g. 10 and 5 byte files plus a subfolder holding 3 bytes give 18.
                size += dirSize(f);
            }
        }
        return size;
    }

    /**
     * Deletes dir and everything under it.
     */
    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                // Children go first since delete removes only an empty directory; their results
                // are ignored, so only the final delete decides the return.
                deleteDir(f);
            }
        }
        return dir.delete();
    }
}
