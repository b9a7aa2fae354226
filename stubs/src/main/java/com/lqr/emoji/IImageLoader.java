// Stand-in for LQREmoji's IImageLoader (com.lqr.emoji.IImageLoader): loads a sticker image into a view.
package com.lqr.emoji;

import android.content.Context;
import android.widget.ImageView;

public interface IImageLoader {

    void displayImage(Context context, String path, ImageView imageView);
}
