/*
 * Holds a room-name color setting read from JSON through the Gson field names and passed between
 * Android components as a Parcelable. Color strings are parsed again on each call, and entries
 * that fail to parse are dropped, so the gradient check and the label both depend on how many
 * colors survive.
 */
package com.normevex.vocoo.models.remote.response

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Structured room-name color payload: a type and a list of color strings.
 */
data class RoomNameColorSpec(
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("colors")
    val colors: List<String>? = null
) : Parcelable {

    /**
     * A null type never matches. For example, type "Gradient" with ["#FF0000", "oops"] leaves one
     * parsed color, so this returns false and the label is "Solid".
     */
    fun isGradient(): Boolean = type.equals(TYPE_GRADIENT, ignoreCase = true) && getParsedColors().size > 1

    fun getParsedColors(): List<Int> = (colors ?: emptyList()).mapNotNull { parseColorOrNull(it) }

    fun getLabel(): String = if (isGradient()) "Gradient" else "Solid"

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        dest.writeStringList(colors)
    }

    companion object {
        private const val TYPE_GRADIENT = "gradient"

        private fun parseColorOrNull(value: String): Int? {
            // Leading and trailing spaces are trimmed first, and runCatching turns a parse
            // exception into null, so one bad entry does not fail the whole list.
            return runCatching { Color.parseColor(value.trim()) }.getOrNull()
        }

        @JvmField
        val CREATOR: Parcelable.Creator<RoomNameColorSpec> = object : Parcelable.Creator<RoomNameColorSpec> {
            // The fields must be read in the same order writeToParcel wrote them: type first, then
            // colors.
            override fun createFromParcel(source: Parcel): RoomNameColorSpec {
                return RoomNameColorSpec(
                    type = source.readString(),
                    colors = source.createStringArrayList()
                )
            }

            override fun newArray(size: Int): Array<RoomNameColorSpec?> = arrayOfNulls(size)
        }
    }
}
