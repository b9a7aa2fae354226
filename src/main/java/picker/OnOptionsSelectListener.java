package picker;

/**
 * Hears the positions of the three option columns after one of them changes.
 */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3);
}
