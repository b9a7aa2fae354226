/*
 * Groups the base widgets' resource aliases by kind in nested holder classes, one per resource
 * type. Each field copies one entry of the app's generated R, so widget code that imports this
 * package resolves to the app's own resources.
 */
package res;

import com.normevex.vocoo.R;

/**
 * Resources of the base widgets (text views, side letter bar, picker), values from the app's generated R.
 */
public final class FontResources {
    private FontResources() { }

    public static final class FontFamily {
        private FontFamily() { }
        public static final int tagFont = R.font.tag_font;
    }

    public static final class ICON {
        private ICON() { }
        public static final int C_BG_TAG = R.drawable.c_bg_tag;
    }

    public static final class id {
        private id() { }
        public static final int options1 = R.id.options1;
        public static final int options2 = R.id.options2;
        public static final int options3 = R.id.options3;
    }

    public static final class layout {
        private layout() { }
        public static final int base_view_sidebar_overlay = R.layout.base_view_sidebar_overlay;
    }

    public static final class styleable {
        private styleable() { }
        /**
         * The int array lists the attribute ids a view passes to obtainStyledAttributes, and each
         * matching suffixed constant, such as CustomNumTextView_fontWeight, is an index into the
         * TypedArray it returns.
         */
        public static final int[] CustomNumTextView = R.styleable.CustomNumTextView;
        public static final int CustomNumTextView_fontWeight = R.styleable.CustomNumTextView_fontWeight;
        public static final int[] CustomTextView = R.styleable.CustomTextView;
        public static final int CustomTextView_enableMarquee = R.styleable.CustomTextView_enableMarquee;
        public static final int CustomTextView_fontWeight = R.styleable.CustomTextView_fontWeight;
    }
}
