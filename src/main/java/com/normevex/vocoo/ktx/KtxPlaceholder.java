/*
 * Empty final class with no members; it holds no state or behavior.
 */
package com.normevex.vocoo.ktx;

public final class KtxPlaceholder {
}
