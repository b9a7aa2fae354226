/*
 * Gives the screens font resource ids under fixed names, grouped in two holder classes whose
 * private constructors stop anyone creating them; each field copies one entry of the app's
 * generated R.
 */
package fonts;

import com.normevex.vocoo.R;

/**
 * Font resources of the app, read by the screens under these names (values from the generated R).
 */
public final class FontResources {
    private FontResources() { }

    public static final class FontFamily {
        private FontFamily() { }
        public static final int bold = R.font.bold;
        public static final int id_font = R.font.id_font;
        /**
         * The field name can differ from the resource name, as nameFont copies name_font, so
         * renaming a font file changes only the right-hand side.
         */
        public static final int nameFont = R.font.name_font;
        public static final int regular = R.font.regular;
        public static final int selectedTabFont = R.font.selected_tab_font;
        public static final int tab_title_normal = R.font.tab_title_normal;
        public static final int tab_title_selected = R.font.tab_title_selected;
        public static final int textFont = R.font.text_font;
    }

    public static final class Fonts {
        private Fonts() { }
        public static final int poppins_bold = R.font.poppins_bold;
        public static final int poppins_normal = R.font.poppins_normal;
    }
}
