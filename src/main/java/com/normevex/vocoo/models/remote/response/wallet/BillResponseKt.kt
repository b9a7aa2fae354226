@file:JvmName("BillResponseKt")

package com.normevex.vocoo.models.remote.response.wallet

import android.graphics.Color
import com.normevex.vocoo.ktx.RichImage

/**
 * 将 text + text_extra 解析为上层可渲染的数据中间态（PlaceholderData）
 * 说明：
 * - 文本类使用升序占位符 %1$s, %2$s
 * - 图片类的占位符包裹成 §§key§§
 * - 不在此处拼成最终文案，保留模板+参数
 */
fun buildRichTextData(
    rawText: String,
    extras: Map<String, Extra>
): PlaceholderData {
    val textValues = mutableListOf<String?>()
    val images = mutableListOf<RichImage>()
    val textColors = mutableListOf<Int>()

    var template = rawText
    // 匹配模板中的 {{.key}} 占位符
    val pattern = "\\{\\{\\s*\\.([a-zA-Z0-9_]+)\\s*\\}\\}"
    val regex = Regex(pattern)

    regex.findAll(rawText).forEach { m ->
        val fullMatch = m.value
        val key = m.groupValues[1]
        // Keys missing from extras, and extras of other types, stay in the template unchanged.
        val extra = extras[key] ?: return@forEach

        when (extra.type) {
            "image" -> {
                // 使用 §§key§§ 包裹
                val placeholder = "§§${key}§§"
                template = template.replace(fullMatch, placeholder)
                images.add(RichImage(url = extra.content))
            }
            "text" -> {
                // 升序占位符: %1$s, %2$s ...
                val idx = textValues.size + 1
                // Only text extras take an index, in order found: "{{.a}} and {{.b}}" with a as
                // text, b as image becomes "%1$s and §§b§§".
                val placeholder = "%${idx}\$s"
                template = template.replace(fullMatch, placeholder)
                textValues.add(extra.content)
                // Shares its index with the text value; an unparseable color falls back to black.
                textColors.add(runCatching { Color.parseColor(extra.color) }.getOrDefault(Color.BLACK))
            }
        }
    }

    return PlaceholderData(
        template = template,
        args = textValues,
        icons = images,
        colors = textColors
    )
}
