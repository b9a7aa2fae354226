package permissiontypes

import android.Manifest
import com.hjq.permissions.permission.PermissionLists
import com.hjq.permissions.permission.base.IPermission

/**
 * The permissions behind PermissionHelper's request functions. First is reading the gallery's
 * images and third the camera (the album and camera pickers ask for them, the same pair as
 * PermissionLists' getReadMediaImagesPermission and getCameraPermission); the default set is the
 * microphone, which answering a voice call needs; second is the microphone for the room and fourth
 * posting notifications.
 */
object PermissionTypes {

    fun firstPermission(): IPermission = PermissionLists.getReadMediaImagesPermission()

    fun secondPermission(): IPermission = named(Manifest.permission.RECORD_AUDIO)

    fun thirdPermission(): IPermission = PermissionLists.getCameraPermission()

    fun defaultTextsPermission(): IPermission = named(Manifest.permission.RECORD_AUDIO)

    fun fourthPermission(): IPermission = named(Manifest.permission.POST_NOTIFICATIONS)

    /** Fifth: reading the device's videos (images on Android 12 and below, one permission). */
    fun fifthPermission(): IPermission = named(
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_VIDEO
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }
    )

    /** Reading the device's music (the room's music scanner). */
    fun audioPermission(): IPermission = named(
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_AUDIO
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }
    )

    private fun named(name: String): IPermission = object : IPermission {
        override fun getPermissionName(): String = name
        override fun toString(): String = name
    }
}
