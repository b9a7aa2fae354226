/*
 * Shows text in one of three DIN typefaces loaded through TypefaceCache, chosen by the fontWeight
 * XML attribute and falling back to Regular. It uses locale-based text direction. When the app's
 * layout direction is right-to-left, setText prefixes the text with a right-to-left mark. In the
 * layout editor, font loading is skipped.
 */
package base.widget.text;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import res.FontResources;

/**
 * 用于显示数字的 DIN 字体
 */
public class CustomNumTextView extends AppCompatTextView {

    /**
     * These values are the integers compared against the fontWeight attribute in resolveTypeface.
     */
    public static class FontWeights {
        public static final int WEIGHT_REGULAR = 0;
        public static final int WEIGHT_BOLD = 1;
        public static final int WEIGHT_BLACK = 2;
    }

    public CustomNumTextView(Context context) {
        this(context, null);
    }

    public CustomNumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CustomNumTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private static Typeface loadBlack(Context context) {
        return TypefaceCache.loadTypeface(context, "fonts/DIN-Black.otf");
    }

    private static Typeface loadBold(Context context) {
        return TypefaceCache.loadTypeface(context, "fonts/DIN-Bold.otf");
    }

    private static Typeface loadRegular(Context context) {
        return TypefaceCache.loadTypeface(context, "fonts/DIN-Regular.otf");
    }

    private void init(Context context, AttributeSet attrs) {
        // 按语言区域决定文字方向
        setTextDirection(TEXT_DIRECTION_LOCALE);
        // Placed after setTextDirection so editor previews still get locale direction but never
        // load asset fonts.
        if (isInEditMode()) return;
        Typeface typeface = null;
        if (attrs != null) {
            // Only the typeface is read from the attributes, so the TypedArray is recycled right
            // after resolving it.
            TypedArray a = context.obtainStyledAttributes(
                    attrs, FontResources.styleable.CustomNumTextView);
            typeface = resolveTypeface(context, a);
            a.recycle();
        }
        // Only reached when attrs is null, because resolveTypeface falls back to Regular on its
        // own.
        if (typeface == null) {
            typeface = loadRegular(context);
        }
        setTypeface(typeface);
    }

    private boolean isRtl() {
        Resources resources = getResources();
        // Reads the resources configuration's layout direction, not this view's layoutDirection
        // attribute.
        return resources.getConfiguration().getLayoutDirection() ==
                View.LAYOUT_DIRECTION_RTL;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // RTL 显示修复
        CharSequence data = text;
        // Skipped for null or empty text, and when the mark is already first, so feeding getText()
        // back in does not stack marks; in RTL, "123" becomes the mark followed by "123".
        if (text != null && text.length() > 0 && text.charAt(0) != '\u200F' && isRtl()) {
            data = "\u200F" + text;
        }
        super.setText(data, type);
    }

    /**
     * Public and static so other code holding a CustomNumTextView TypedArray can share the
     * mapping; an absent attribute or an unknown value such as 3 both end in loadRegular.
     */
    public static Typeface resolveTypeface(@NonNull Context context, @NonNull TypedArray a) {
        Typeface typeface = null;
        if (a.hasValue(FontResources.styleable.CustomNumTextView_fontWeight)) {
            int fontWeight = a.getInt(FontResources.styleable.CustomNumTextView_fontWeight, FontWeights.WEIGHT_REGULAR);
            if (fontWeight == FontWeights.WEIGHT_REGULAR) {
                typeface = loadRegular(context);
            } else if (fontWeight == FontWeights.WEIGHT_BOLD) {
                typeface = loadBold(context);
            } else if (fontWeight == FontWeights.WEIGHT_BLACK) {
                typeface = loadBlack(context);
            }
        }
        if (typeface == null) {
            // 都没有设定时，使用默认 Regular
            typeface = loadRegular(context);
        }
        return typeface;
    }
}
