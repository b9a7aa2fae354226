/*
 * Precompiled Kotlin regexes for reading HTML-like markup: tags, font and span tags, size
 * attributes, color and font-size style declarations, numeric sizes with units, and rgb or rgba
 * colors.
 */
package com.normevex.vocoo.ui.message.adapter;

import kotlin.text.Regex;
import kotlin.text.RegexOption;

import org.jetbrains.annotations.NotNull;

/**
 * 正则集合。
 */
public final class HtmlPatterns {
    @NotNull
    private static final Regex HTML_TAG =
            new Regex("<\\s*/?\\s*[a-zA-Z][a-zA-Z0-9]*\\b[^>]*>");

    /**
     * For "<FONT color=red>", group 1 is empty, group 2 is "FONT" and group 3 is " color=red"; a
     * closing tag puts "/" in group 1.
     */
    @NotNull
    private static final Regex FONT_TAG =
            new Regex("<\\s*(/?)\\s*(font|span)(\\b[^>]*)>", RegexOption.IGNORE_CASE);

    @NotNull
    private static final Regex SIZE_ATTR =
            new Regex("\\bsize\\s*=", RegexOption.IGNORE_CASE);

    /**
     * A declaration counts only at the start or right after ";", so "background-color:red" is not
     * matched.
     */
    @NotNull
    private static final Regex COLOR_STYLE =
            new Regex("(?:^|;)\\s*color\\s*:\\s*([^;]+)", RegexOption.IGNORE_CASE);

    @NotNull
    private static final Regex FONT_SIZE_STYLE =
            new Regex("(?:^|;)\\s*font-size\\s*:\\s*([^;]+)", RegexOption.IGNORE_CASE);

    /**
     * "14.5sp" yields "14.5" and "sp"; a bare "12" leaves the unit group empty.
     */
    @NotNull
    private static final Regex SIZE_VALUE =
            new Regex("^\\s*([0-9]+(?:\\.[0-9]+)?)\\s*(px|sp|dp|dip)?", RegexOption.IGNORE_CASE);

    @NotNull
    private static final Regex RGBA_COLOR =
            new Regex("rgba?\\s*\\(\\s*(\\d{1,3})\\s*,\\s*(\\d{1,3})\\s*,\\s*(\\d{1,3})(?:\\s*,\\s*([0-9.]+))?\\s*\\)",
                    RegexOption.IGNORE_CASE);
}
