/*
 * Builds and writes files under a "vecoo_chat/<type>/" folder in the app cache. It uses the
 * external cache when external storage is mounted or not removable, and the internal cache
 * otherwise. Cache files are named by the MD5 of their URL in base 36, plus an extension taken
 * from the URL or a default for the type. Decoded base64 images go to timestamped files instead.
 * Each path lookup creates any missing directories and logs failures rather than throwing.
 */
package com.normevex.vocoo.storage;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.normevex.vocoo.App;

import common.utils.LogHelper;
import common.utils.StringUtils;
import common.utils.BitmapUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StorageManager {

    private final static String TAG = "StorageManager";
    private final static String ROOT_DIR_NAME = "vecoo_chat";
    private final static String HASH_ALGORITHM = "MD5";
    /**
     * 36 is digits plus lowercase letters, the largest radix BigInteger.toString supports, which
     * keeps hashed names short.
     */
    private final static int RADIX = 10 + 26;

    /**
     * Returns the 16-byte digest, or null when the algorithm is unavailable.
     */
    private static byte[] md5(byte[] data) {
        byte[] hash = null;
        try {
            MessageDigest digest = MessageDigest.getInstance(HASH_ALGORITHM);
            digest.update(data);
            hash = digest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.getMessage();
        }
        return hash;
    }

    /**
     * Throws even when called through reflection, so the class is used only through its static
     * methods.
     */
    private StorageManager() {
        throw new UnsupportedOperationException("不能被实例化");
    }

    /**
     * The name is the current milliseconds plus the type's extension. Two calls in the same
     * millisecond get the same name, and the second returns the already existing file.
     */
    private static File createTimestampedFile(StorageType type) {
        String presumptiveName = System.currentTimeMillis() + getExtensionForType(type);
        String cacheDir = getTypeDirPath(type);
        File file = new File(cacheDir, presumptiveName);
        // mkdir creates only the last level; getTypeDirPath has already created that directory and
        // its parents.
        if (!file.getParentFile().exists()) file.getParentFile().mkdir();
        if (!file.exists()) {
            try {
                boolean success = file.createNewFile();
                if (!success) {
                    LogHelper.logError(TAG, String.format("File %s can't be created", file.getAbsolutePath()));
                }
            } catch (IOException error) {
                LogHelper.logError(TAG, Log.getStackTraceString(error));
            }
        }
        return file;
    }

    /**
     * The same URL always maps to the same name, so an existing file is returned unchanged and can
     * be reused as a cache hit.
     */
    public static File createCacheFile(StorageType type, String url) {
        String presumptiveName = hashName(url) + resolveExtension(type, url);
        String cacheDir = getTypeDirPath(type);
        File file = new File(cacheDir, presumptiveName);
        if (!file.getParentFile().exists()) file.getParentFile().mkdir();
        if (!file.exists()) {
            try {
                boolean success = file.createNewFile();
                if (!success) {
                    LogHelper.logError(TAG, String.format("File %s can't be created", file.getAbsolutePath()));
                }
            } catch (IOException error) {
                LogHelper.logError(TAG, Log.getStackTraceString(error));
            }
        }
        return file;
    }

    /**
     * mkdirs creates the whole chain, unlike the single-level mkdir used for the type folders.
     */
    private static String getRootPath() {
        File dir = getCacheBaseDir();
        if (!dir.exists() && !dir.mkdirs()) {
            LogHelper.logError(TAG, "存储根目录不存在~~~");
        }
        return dir.getAbsolutePath();
    }

    public static String getTypeDirPath(StorageType type) {
        // The path ends with a separator, for example "<cache>/vecoo_chat/image/".
        String dirPath = getRootPath() + File.separator + type.getValue() + File.separator;
        File dirFile = new File(dirPath);
        if (!dirFile.exists() && !dirFile.mkdir()) {
            LogHelper.logError(TAG, "存储根目录中类型对应的地址不存在~~~~");
        }
        return dirPath;
    }

    private static File getCacheBaseDir() {
        String root = isStorageAvailable() ? App.getApp().getExternalCacheDir().getPath() : App.getApp().getCacheDir().getPath();
        return new File(root + File.separator + ROOT_DIR_NAME);
    }

    public static File getFile(StorageType type, String name) {
        String dirPath = getTypeDirPath(type);
        return new File(dirPath, name);
    }

    /**
     * Takes everything from the last dot, dot included, and keeps it only if it is under 7
     * characters and has no slash. "a/b.jpeg" gives ".jpeg", "x.tar.gz" gives ".gz", and
     * "host.com/p" or "pic.jpg?x=1" give "".
     */
    public static String getFileExtension(String path) {
        if (path.contains(".")) {
            String ext = path.substring(path.lastIndexOf("."), path.length());
            if (ext.length() < 7 && !ext.contains("/")) return ext;
        }
        return "";
    }

    /**
     * Only IMAGE and VIDEO have defaults; any other value gets an empty extension.
     */
    public static String getExtensionForType(StorageType type) {
        switch (type) {
            case IMAGE:
                return ".jpg";
            case VIDEO:
                return ".mp4";
            default:
                return "";
        }
    }

    public static String resolveExtension(StorageType type, String path) {
        String extension = getFileExtension(path);
        if (StringUtils.isEmpty(extension)) extension = getExtensionForType(type);
        return extension;
    }

    /**
     * The digest is read as a signed number, and abs drops the sign so no '-' appears in the name.
     * A 128-bit value gives at most 25 base-36 characters, and fewer when it has leading zeros.
     */
    private static String hashName(String imageUri) {
        byte[] md5Result = md5(imageUri.getBytes());
        BigInteger bi = new BigInteger(md5Result);
        return bi.abs().toString(RADIX);
    }

    public static boolean isStorageAvailable() {
        // True when external storage is mounted, or when it is built in rather than removable.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable();
    }


    /**
     * Decodes the string and writes it to a new timestamped file in the image folder. Any
     * exception while writing makes it return null instead of the file.
     */
    public static File saveBase64Image(final String base64ImageStr) {
        Bitmap imageBitmap = BitmapUtils.decodeBase64Bitmap(base64ImageStr);
        // Save bitmap to file after creating it
        File imageFile = createTimestampedFile(StorageType.IMAGE);
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(imageFile);
            // PNG is lossless, so the quality value 90 has no effect.
            imageBitmap.compress(Bitmap.CompressFormat.PNG /* For PNG we ignore 'quality' */, 90, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            imageFile = null;
        } finally {
            // The finally block closes the stream when writing threw before the close in try;
            // closing an already closed FileOutputStream does nothing.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
        }

        return imageFile;
    }
}
