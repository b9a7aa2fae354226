/*
 * Declares an empty final class with no fields or methods.
 */
package com.normevex.vocoo.ui.dialog;

public final class Constants {
}
