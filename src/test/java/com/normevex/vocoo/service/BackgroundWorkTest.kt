package com.normevex.vocoo.service

import android.net.ConnectivityManager
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.normevex.vocoo.Backend
import com.normevex.vocoo.manager.gift.download.ResourceDownloadManager
import com.normevex.vocoo.scheme.Device
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import resource.ResourceCategory
import stubs.backend.StandInBackend
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BackgroundWorkTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { Backend.start() }
    }

    private val app get() = Device.app

    @Before
    fun device() { Device.launch(); Device.loggedIn() }

    /** The download worker fetches a resource from the backend into the resource cache. */
    @Test
    fun downloadWorkerFetchesAFile() {
        val url = Backend.url + "img/banner.png"
        val manager = ResourceDownloadManager.getInstance(app)
        manager.enqueueDownload(7, url, ResourceCategory.GIFT)
        // the device reports its network to WorkManager's constraint tracker (this host never calls back),
        // through the context WorkManager was first started with (it outlives a test's application)
        val cm = (WorkManager.getInstance(app) as WorkManagerImpl).applicationContext.getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, Device.capabilities())
        Device.waitFor(20) {
            shadowOf(cm).networkCallbacks.forEach { it.onAvailable(cm.activeNetwork!!); it.onCapabilitiesChanged(cm.activeNetwork!!, Device.capabilities()) }
            manager.getCachedFilePath(url, ResourceCategory.GIFT) != null
        }
        assertTrue(WorkManager.getInstance(app).getWorkInfosByTag("download").get().toString(),
            StandInBackend.records().any { it.method == "GET" && it.path == "/img/banner.png" })
        val path = manager.getCachedFilePath(url, ResourceCategory.GIFT)
        assertEquals(File("../src/test/resources/backend-example/img/banner.png").length(), File(path!!).length())
    }
}
