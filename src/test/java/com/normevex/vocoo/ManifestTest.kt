package com.normevex.vocoo

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ManifestTest {
    @Test
    fun launcherIsSplashAndLinksGoToTheSchemeDispatcher() {
        val ctx = RuntimeEnvironment.getApplication()
        val pm = ctx.packageManager
        assertEquals("com.normevex.vocoo.ui.SplashActivity",
            pm.getLaunchIntentForPackage(ctx.packageName)?.component?.className)
        // setPackage limits the lookup to this app, and the intent filter must also declare the
        // BROWSABLE category for the link to match.
        val link = Intent(Intent.ACTION_VIEW, android.net.Uri.parse("vocoo://relationship/detail?uid=7"))
            .addCategory(Intent.CATEGORY_BROWSABLE).setPackage(ctx.packageName)
        assertEquals("com.normevex.vocoo.scheme.SchemeDispatcherActivity",
            pm.resolveActivity(link, 0)?.activityInfo?.name)
    }
}
