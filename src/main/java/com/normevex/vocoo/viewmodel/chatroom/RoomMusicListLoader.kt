/*
 * Builds the room music list from the files stored under the signed-in user's id and logs each
 * entry. It then caches the list on the view model and posts it as success. Any exception posts an
 * error status instead.
 */
package com.normevex.vocoo.viewmodel.chatroom

import android.content.Context
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.manager.gift.filemanage.ResourceFileManager
import common.http.models.NetStatus
import common.utils.LogHelper
import java.io.File

internal suspend fun ChatRoomViewModel.loadRoomMusicList(context: Context) {
    try {
        val myUid = UserSessionManager.getInstance().userId
        // The non-null assertion throws if there is no application context, and the catch below
        // turns that into the error status.
        val manager = ResourceFileManager(context.applicationContext!!)
        val files: List<File> = manager.listFilesForUid(myUid.toString())
        val musicList = buildMusicListFromFiles(files)
        LogHelper.verbose("MusicTag", "music list->")
        musicList.music_list.forEach { music ->
            LogHelper.verbose("MusicTag", "MusicID->${music.music_id}")
            LogHelper.verbose("MusicTag", "MusicNameStr->${music.music_name}")
            LogHelper.verbose("MusicTag", "MusicDuration->${music.duration_seconds}")
            LogHelper.verbose("MusicTag", "MusicUrl->${music.music_url}")
        }
        cachedMusicList = musicList
        // postValue lets this run off the main thread.
        roomMusicListResultLiveData.postValue(NetStatus.success(musicList))
    } catch (exception: Exception) {
        LogHelper.debug(getTag(), "加载音乐列表失败: ${exception.message}")
        roomMusicListResultLiveData.postValue(NetStatus.error("Load Music Failure"))
    }
}
