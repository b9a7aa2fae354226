/*
 * Declares a final class with no members.
 */
package com.normevex.vocoo.nim.push;

public final class PushUtils {
}
