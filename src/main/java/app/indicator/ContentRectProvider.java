package app.indicator;

/**
 * Adds the four content edge coordinates to the page callbacks. Implementers must supply all of
 * them.
 */
public interface ContentRectProvider extends PageCallback {
    int getContentBottom();
    int getContentLeft();
    int getContentRight();
    int getContentTop();
}
