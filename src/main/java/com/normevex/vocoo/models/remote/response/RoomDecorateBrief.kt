/*
 * Carries five optional strings that describe one decoration and makes them Parcelable by hand.
 * writeToParcel writes the fields in declaration order, and CREATOR.createFromParcel reads them
 * back by position in that same order, so any field change must update both lists together.
 */
package com.normevex.vocoo.models.remote.response

import android.os.Parcel
import android.os.Parcelable

/**
 * 房间装饰简要信息
 *
 * @property decorate_key     装饰品键
 * @property name             装饰品名称
 * @property preview_image    预览图
 * @property asset_url        资源 URL
 * @property locked_asset_url 锁定状态下的资源 URL（可为 null）
 */
data class RoomDecorateBrief(
    val decorate_key: String? = null,
    val name: String? = null,
    val preview_image: String? = null,
    val asset_url: String? = null,
    val locked_asset_url: String? = null
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<RoomDecorateBrief> {
        override fun createFromParcel(source: Parcel): RoomDecorateBrief =
            RoomDecorateBrief(
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString()
            )

        override fun newArray(size: Int): Array<RoomDecorateBrief?> = arrayOfNulls(size)
    }

    /**
     * Zero because none of the fields is a file descriptor.
     */
    override fun describeContents(): Int = 0

    /**
     * with(dest) returns the result of the last writeString call, which is Unit and matches the
     * override's return type.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(decorate_key)
        writeString(name)
        writeString(preview_image)
        writeString(asset_url)
        writeString(locked_asset_url)
    }
}
