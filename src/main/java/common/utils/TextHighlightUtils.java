/*
 * Applies spans to a TextView so each occurrence of a target substring gets one color or size and
 * the rest of the text gets another. The text is split around the target and offsets are rebuilt
 * by walking the segments, alternating an "other" span over each segment with a "target" span over
 * the match that follows it.
 */
package common.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 *    desc   : 高亮部分文字的工具类，使用场景，例如标题变色或者放大等
 */

public class TextHighlightUtils {
    // 改变文本某部分颜色
    public static void highlightTextColor(Context context, TextView mTvTip, String text, String target, int coloTargetr, int colorOther) {

        SpannableString mspan = new SpannableString(text);
        // target is passed to String.split and so is read as a regular expression; offsets below
        // assume each match is exactly target.length() characters, and the -1 limit keeps trailing
        // empty segments so a target at the very end still gets a span.
        String[] strings = text.split(target, -1);
        int start = 0;
        for (int i = 0; i < strings.length; i++) {
            // For "a-b-" split on "-" the segments are "a", "b", "": other spans cover 0 to 1, 2
            // to 3 and 4 to 4, target spans cover 1 to 2 and 3 to 4.
            int end = start + strings[i].length();
            mspan.setSpan(new ForegroundColorSpan(colorOther), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = end + target.length();
            if (i < strings.length - 1) {
                // No target span follows the last segment, since no match comes after it.
                mspan.setSpan(new ForegroundColorSpan(coloTargetr), end, end + target.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        mTvTip.setText(mspan);
    }

    // 改变字体大小
    public static void highlightTextSize(Context context, TextView mTvTip, String text, String target, int sizeTarget, int sizeOther) {

        SpannableString mspan = new SpannableString(text);
        String[] strings = text.split(target, -1);
        int start = 0;
        for (int i = 0; i < strings.length; i++) {
            int end = start + strings[i].length();
            // The true flag makes AbsoluteSizeSpan read the size in dip, so sizes scale with
            // screen density.
            mspan.setSpan(new AbsoluteSizeSpan(sizeOther, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = end + target.length();
            if (i < strings.length - 1) {
                mspan.setSpan(new AbsoluteSizeSpan(sizeTarget, true), end, end + target.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        mTvTip.setText(mspan);
    }
}
