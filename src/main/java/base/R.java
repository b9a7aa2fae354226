package base;

/**
 * Ids the base module reads, from the app's generated R.
 */
public final class R {
    private R() { }

    public static final class id {
        private id() { }
        public static final int gv_container = com.normevex.vocoo.R.id.gv_container;
    }
}
