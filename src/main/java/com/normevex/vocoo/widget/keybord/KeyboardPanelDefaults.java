/*
 * Declares an empty final class with no members or behavior.
 */
package com.normevex.vocoo.widget.keybord;

public final class KeyboardPanelDefaults {
}
