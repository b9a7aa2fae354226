/*
 * Pairs two optional RoomDecorateBrief values, one for the info card and one for the mic seat. It
 * parcels them by nesting each value's own Parcelable form, writing info_card_decorate and then
 * mic_decorate, and createFromParcel reads them back in that order.
 */
package com.normevex.vocoo.models.remote.response

import android.os.Parcel
import android.os.Parcelable

/**
 * 房间装饰品响应体（信息卡装饰 + 麦位装饰）
 *
 * @property info_card_decorate     信息卡装饰品
 * @property mic_decorate           麦位装饰品
 */
data class RoomDecorateInfo(
    val info_card_decorate: RoomDecorateBrief? = null,
    val mic_decorate: RoomDecorateBrief? = null
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<RoomDecorateInfo> {
        override fun createFromParcel(source: Parcel): RoomDecorateInfo =
            RoomDecorateInfo(
                source.readParcelable(RoomDecorateBrief::class.java.classLoader),
                source.readParcelable(RoomDecorateBrief::class.java.classLoader)
            )

        override fun newArray(size: Int): Array<RoomDecorateInfo?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeParcelable(info_card_decorate, flags)
        writeParcelable(mic_decorate, flags)
    }
}
