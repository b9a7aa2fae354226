package com.normevex.vocoo.nim.push;

/**
 * 推送消息点击后的消息点击行为。
 * <p>
 * 一、没有效果(EFFECT_MODE_APP)。
 * <p>
 * 二、使用{@link PushClickAction}中配置的 action(EFFECT_MODE_CONTENT)。
 * <p>
 * 三、打开指定的页面(EFFECT_MODE_WEB)，那么需要设置{@link PushClickAction.Builder#setUrl(String)}来设置点击后打开的链接。
 */
public enum ClickEffectMode {
    EFFECT_MODE_APP(0),
    EFFECT_MODE_CONTENT(1),
    EFFECT_MODE_WEB(2);

    /**
     * Numeric type follows declaration order, 0 to 2; keep each value fixed if constants are
     * reordered.
     */
    private int type;

    ClickEffectMode(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
