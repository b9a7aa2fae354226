/*
 * Glide decoder that turns a File source into a File result unchanged, and through handles it
 * claims every file, so Glide can hand back the file itself.
 */
package app.file;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.file.FileResource;

import java.io.File;

//以文件为源、把文件本身原样作为结果的解码器
public class FileLoaderFactory implements ResourceDecoder<File, File> {
    //把文件包装成资源返回
    @Override
    public Resource<File> decode(@NonNull File file, int width, int height, @NonNull Options options) {
        // Width, height and options are ignored here.
        return new FileResource(file);
    }

    //任何文件都可以处理
    @Override
    public boolean handles(@NonNull File file, @NonNull Options options) {
        return true;
    }
}
