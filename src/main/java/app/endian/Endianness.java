package app.endian;

/**
 * The two byte orders.
 */
public enum Endianness {
    BIG_ENDIAN,
    LITTLE_ENDIAN
}
