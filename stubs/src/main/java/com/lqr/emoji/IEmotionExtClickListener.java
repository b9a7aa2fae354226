// Stand-in for LQREmoji's IEmotionExtClickListener (com.lqr.emoji.IEmotionExtClickListener):
// onEmotionSettingClick(view) for the setting button, onEmotionAddClick(view) for the add button.
package com.lqr.emoji;

import android.view.View;

public interface IEmotionExtClickListener {

    void onEmotionSettingClick(View view);

    void onEmotionAddClick(View view);
}
