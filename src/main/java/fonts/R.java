package fonts;

/**
 * The app's font resources under the name a screen imports as FontsR (values from the generated R).
 */
public final class R {
    private R() { }

    public static final class font {
        private font() { }
        public static final int tab_selected = com.normevex.vocoo.R.font.tab_selected;
        public static final int tab_unselected = com.normevex.vocoo.R.font.tab_unselected;
    }
}
