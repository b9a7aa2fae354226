package wheel;

/**
 * Hears the item a wheel settles on.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
