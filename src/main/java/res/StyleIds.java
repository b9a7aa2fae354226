/*
 * Keeps static int ids in two nested holders, one for dimensions and one for strings. The ids are
 * not final, and no class here can be instantiated.
 */
package res;

public final class StyleIds {
    private StyleIds() { }
    public static final class DimenIds {
        public static int titleId = 2131820544;
        public static int subtitleId = 2131820545;
        private DimenIds() { }
    }
    public static final class StringIds {
        public static int messageId = 2132082691;
        private StringIds() { }
    }
}
