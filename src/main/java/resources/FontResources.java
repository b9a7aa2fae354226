/*
 * Aliases one font and two styleable attribute sets from the generated R, with upper-case names
 * for the scrolling text view's attributes and lower-case names for the hexagon image view's.
 */
package resources;

import com.normevex.vocoo.R;

/**
 * Styleables of OverflowScrollTextView and HexagonImageView and a button font, from the app's generated R.
 */
public final class FontResources {
    private FontResources() { }

    public static final class FontFamily {
        private FontFamily() { }
        public static final int button_font = R.font.button_font;
    }

    public static final class Styleable {
        private Styleable() { }
        /**
         * ATTRS and attrs differ only in case and name different arrays. Each index constant is
         * valid only with the TypedArray of its own array, for example END_DELAY with ATTRS and
         * cornerRadius with attrs.
         */
        public static final int[] ATTRS = R.styleable.OverflowScrollTextView;
        public static final int END_DELAY = R.styleable.OverflowScrollTextView_endDelay;
        public static final int MAX_DURATION = R.styleable.OverflowScrollTextView_maxDuration;
        public static final int MIN_DURATION = R.styleable.OverflowScrollTextView_minDuration;
        public static final int SCROLL_SPEED = R.styleable.OverflowScrollTextView_scrollSpeed;
        public static final int START_DELAY = R.styleable.OverflowScrollTextView_startDelay;
        public static final int[] attrs = R.styleable.HexagonImageView;
        public static final int backgroundColor = R.styleable.HexagonImageView_backgroundColor;
        public static final int backgroundPadding = R.styleable.HexagonImageView_backgroundPadding;
        public static final int cornerRadius = R.styleable.HexagonImageView_cornerRadius;
        public static final int hexagonRadius = R.styleable.HexagonImageView_hexagonRadius;
    }
}
