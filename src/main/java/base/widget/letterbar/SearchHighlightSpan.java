/*
 * Draws a matched span of search text in a fixed green and with fake bold. It does this by
 * changing the TextPaint each time the span's range is drawn.
 */
package base.widget.letterbar;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.CharacterStyle;

/**
 * 搜索高亮Span类
 * 用于在搜索结果中高亮显示匹配的文本
 * 通过改变文本的颜色和设置粗体效果来突出显示
 */
public class SearchHighlightSpan extends CharacterStyle {
    private final int highlightColor;

    private final int highlightBackgroundColor;

    public SearchHighlightSpan() {
        highlightColor = Color.parseColor("#00DBA2");
        highlightBackgroundColor = Color.parseColor("#00DBA2");
    }
    
    /**
     * The paint is changed in place for this span's range only.
     */
    @Override
    public void updateDrawState(TextPaint textPaint) {
        // 修改文本颜色
        textPaint.setColor(highlightColor);
        // 设置粗体效果
        textPaint.setFakeBoldText(true);
    }
}
