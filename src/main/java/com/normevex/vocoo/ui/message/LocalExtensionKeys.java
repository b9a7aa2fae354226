/*
 * Holds the string key used for local extension results; the constructor is private, so INSTANCE
 * is the only instance the class creates.
 */
package com.normevex.vocoo.ui.message;

import org.jetbrains.annotations.NotNull;

/**
 * LocalExtension Keys 常量
 */
public final class LocalExtensionKeys {
    @NotNull
    public static final String LOCAL_EXTENSION_RESULT_KEY = "local_extension_result_key";
    @NotNull
    public static final LocalExtensionKeys INSTANCE = new LocalExtensionKeys();
    
    private LocalExtensionKeys() {}
}
