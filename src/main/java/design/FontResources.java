package design;

import com.normevex.vocoo.R;

/**
 * Hint font of the code input, from the app's generated R.
 */
public final class FontResources {
    private FontResources() { }

    public static final class Font {
        private Font() { }
        public static final int hintFont = R.font.hint_font;
    }
}
