/*
 * Lists the device's music from MediaStore and copies a chosen song into the user's music folder.
 * scan runs at start and from the rescan button. It runs queryDeviceMusic on the IO dispatcher and
 * submits the result to the adapter, marking songs whose file name already sits in the folder.
 * addToList copies through a .temp file and then renames it, and only when that succeeds does it
 * flag the item and redraw its row. The user id, read once, picks the folder for both the check
 * and the copy.
 */
package com.normevex.vocoo.ui.chatroom

import android.app.Activity
import android.content.ContentUris
import android.content.Intent
import android.provider.MediaStore
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.ActivityScannerMusicBinding
import com.normevex.vocoo.manager.UserSessionManager
import resource.ResourceCategory
import com.normevex.vocoo.manager.gift.filemanage.ResourceFileManager
import com.normevex.vocoo.ui.chatroom.adapter.LocalAudio
import com.normevex.vocoo.ui.chatroom.adapter.ScannerMusicAdapter
import com.normevex.vocoo.ui.common.BaseActivity
import common.utils.LogHelper
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Lists the music on the device (MediaStore) and adds a chosen song to the room music list: the
 * file is copied into the user's music folder, which is where the room list and the Wi-Fi upload
 * server read and write. ChatRoomMusicListActivity asks for the audio permission before opening it.
 */
class ScannerMusicActivity : BaseActivity() {

    companion object {
        private const val TAG = "ScannerMusicActivity"

        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, ScannerMusicActivity::class.java))
        }
    }

    private lateinit var binding: ActivityScannerMusicBinding
    private val adapter = ScannerMusicAdapter()
    private val fileManager by lazy { ResourceFileManager(applicationContext) }
    /**
     * Read once for the activity's life. Its string form keys the music folder.
     */
    private val uid: String by lazy { UserSessionManager.getInstance().getUserId().toString() }

    override fun createBinding(): ViewBinding {
        binding = ActivityScannerMusicBinding.inflate(layoutInflater)
        return binding
    }

    override fun initListeners() {
        binding.lyTitleBar.ivBack.setOnClickListener { finish() }
        binding.reScan.setOnClickListener { scan() }
        binding.rvList.layoutManager = LinearLayoutManager(this)
        binding.rvList.adapter = adapter
        // getItem gives null for a stale position, and the tap is then ignored.
        adapter.addOnItemChildClickListener(R.id.btn) { _, _, position ->
            adapter.getItem(position)?.let { addToList(it, position) }
        }
        scan()
    }

    private fun scan() {
        lifecycleScope.launch {
            // The query runs off the main thread, and the list is submitted back on the main
            // thread.
            val list = withContext(Dispatchers.IO) { queryDeviceMusic() }
            adapter.submitList(list)
        }
    }

    private fun queryDeviceMusic(): List<LocalAudio> {
        // A song counts as added only when its DISPLAY_NAME exactly matches a file name already in
        // the folder.
        val added = fileManager.listFilesForUid(uid).map { it.name }.toSet()
        val result = ArrayList<LocalAudio>()
        val projection = arrayOf(
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.DISPLAY_NAME
        )
        // Rows with IS_MUSIC of 0 are left out, and the newest songs come first. A null cursor
        // leaves the list empty.
        contentResolver.query(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            projection,
            MediaStore.Audio.Media.IS_MUSIC + " != 0",
            null,
            MediaStore.Audio.Media.DATE_ADDED + " DESC"
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                // Column indices follow the projection order: 0 id, 1 title, 2 artist, 3 duration,
                // 4 display name.
                val id = cursor.getLong(0)
                val displayName = cursor.getString(4)
                result.add(
                    LocalAudio(
                        id = id,
                        title = cursor.getString(1) ?: displayName.orEmpty(),
                        artist = cursor.getString(2),
                        duration = if (cursor.isNull(3)) null else cursor.getLong(3),
                        uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id),
                        isAdd = displayName != null && displayName in added
                    )
                )
            }
        }
        return result
    }

    /** Copies the song next to the uploaded ones: written to a temp file first, then renamed. */
    private fun addToList(audio: LocalAudio, position: Int) {
        // isAdd is nullable, and only true skips the copy.
        if (audio.isAdd == true) return
        lifecycleScope.launch {
            val ok = withContext(Dispatchers.IO) {
                try {
                    // The name is read again from the URI. A null name ends the copy with false.
                    val name = displayNameOf(audio) ?: return@withContext false
                    // A name like "song.mp3" gives "song.mp3.temp", so a partial copy never
                    // carries the final name.
                    val temp = fileManager.getFile(ResourceCategory.MUSIC, uid, "$name.temp")
                    contentResolver.openInputStream(audio.uri)?.use { input ->
                        temp.outputStream().use { input.copyTo(it) }
                    } ?: return@withContext false
                    // The Boolean from renameTo becomes the result, so a failed rename counts as a
                    // failed add.
                    temp.renameTo(File(temp.parent, name))
                } catch (e: Exception) {
                    LogHelper.info(TAG, "add music failed: ${e.message}")
                    false
                }
            }
            // The position comes from the click, and that row is redrawn with its new isAdd.
            if (ok) {
                audio.isAdd = true
                adapter.notifyItemChanged(position)
            }
        }
    }

    private fun displayNameOf(audio: LocalAudio): String? {
        contentResolver.query(audio.uri, arrayOf(MediaStore.Audio.Media.DISPLAY_NAME), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) return cursor.getString(0)?.let { File(it).name }
        }
        return null
    }
}
