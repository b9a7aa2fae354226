/*
 * Two empty static methods that exist only to carry Kotlin deprecation metadata, each naming the
 * kotlinx.io exception type to use as its replacement.
 */
package compat.io;

import kotlin.ReplaceWith;

public final class IoDeprecations {
    @kotlin.Deprecated(message = "Use kotlinx.io.IOException instead", replaceWith = @ReplaceWith(expression = "kotlinx.io.IOException", imports = {}))
    public static void getIo$annotations() {
    }

    @kotlin.Deprecated(message = "Use kotlinx.io.EOFException instead", replaceWith = @ReplaceWith(expression = "kotlinx.io.EOFException", imports = {}))
    public static void getEof$annotations() {
    }
}
