/*
 * Reads a text asset into one string; the reader is closed by try-with-resources.
 */
package common.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * <p>
 * desc   : assets 文件读取类
 * </p>
 */
public class AssetTextReader {
    public static String readAssetText(Context mContext, String fileName) {
        String result;
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = mContext.getAssets();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName)))) {
            String line = "";
            // readLine strips line terminators and nothing is put back, so "a\nb" comes back as
            // "ab".
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }

            result = stringBuilder.toString();
        } catch (IOException e) {
            e.printStackTrace();
            // On an IOException the text read so far is returned, which is an empty string if the
            // asset could not be opened.
            result = stringBuilder.toString();
        }
        return result;
    }
}
