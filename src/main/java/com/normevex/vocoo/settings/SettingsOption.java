/*
 * Annotation type that only holds the selection-mode constants: none 0, single 1, multi 2.
 */
package com.normevex.vocoo.settings;

public @interface SettingsOption {
    int MODE_SINGLE = 1;
    int MODE_MULTI = 2;
    int MODE_NONE = 0;
}
