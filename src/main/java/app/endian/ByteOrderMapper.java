package app.endian;

import java.nio.ByteOrder;

/**
 * Byte order mapper.
 */
public final class ByteOrderMapper {

  /**
   * Retrieves the {@link Endianness} corresponding to the provided
   * {@link ByteOrder}.
   * 
   * @param order The byte order to map
   * 
   * @return The mapped {@link Endianness}
   */
  public static final Endianness fromByteOrder(ByteOrder order) {
    return resolveEndian(order);
  }

  /**
   * Retrieves the corresponding {@link Endianness}. Anything other than
   * big endian maps to little endian.
   * 
   * @param order The byte order to map
   * 
   * @return The {@link Endianness}
   */
  private static final Endianness resolveEndian(ByteOrder order) {
    // ByteOrder has only its two constant instances, so reference equality is enough here.
    if (order == ByteOrder.BIG_ENDIAN) {
      return Endianness.BIG_ENDIAN;
    }

    // A null order also falls through to little endian rather than throwing.
    return Endianness.LITTLE_ENDIAN;
  }
}
