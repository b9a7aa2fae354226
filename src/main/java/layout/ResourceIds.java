/*
 * Keeps one static layout id in a nested holder. The id is not final, so it can be reassigned, and
 * neither class can be instantiated.
 */
package layout;

public final class ResourceIds {
    private ResourceIds() { }
    public static final class LayoutIds {
        public static int layoutId = 2131886197;
        private LayoutIds() { }
    }
}
