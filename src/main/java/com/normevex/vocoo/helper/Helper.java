/*
 * Declares an empty final class with no members or behavior.
 */
package com.normevex.vocoo.helper;

public final class Helper {
}
