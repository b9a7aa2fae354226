/*
 * Counts a gift combo and copies each increment into the wrapped model's comboTotal; isExpired
 * measures time from construction or from the last updateTimestamp.
 */
package com.normevex.vocoo.models.remote.gift

class ComboInfo(val giftModel: GiftAnimModel) {
    var comboCount = 1
        private set
    private var lastUpdateTime = System.currentTimeMillis()

    /**
     * 增加Combo计数
     */
    fun incrementCount() {
        comboCount++
        giftModel.comboTotal = comboCount
    }

    /**
     * 判断Combo是否过期
     */
    fun isExpired(): Boolean {
        val currentTime = System.currentTimeMillis()
        // Expired only once more than 3000 ms have passed; exactly 3000 still counts as live.
        return currentTime - lastUpdateTime > 3000
    }

    /**
     * 更新时间戳
     */
    fun updateTimestamp() {
        lastUpdateTime = System.currentTimeMillis()
    }
}
