package androidx.swiperefreshlayout;

public final class R {

    public static final class attr {
        public static int swipeRefreshLayoutProgressSpinnerBackgroundColor = 2130969819;

        private attr() {
        }
    }

    public static final class styleable {
        public static int SwipeRefreshLayout_swipeRefreshLayoutProgressSpinnerBackgroundColor = 0;
        public static int[] SwipeRefreshLayout = {2130969819};

        private styleable() {
        }
    }

    private R() {
    }
}
