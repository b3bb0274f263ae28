/*
 * Runs one Robolectric test of ShareHelper: QQ is made to look installed, an image share is
 * requested whose content has no image, and the test waits for the callback to report the failure.
 * The callback only records which platform reached onError. The test then pumps the main looper
 * until that record appears or the wait runs out.
 */
package one.library

import android.app.Activity
import android.content.pm.PackageInfo
import android.os.Looper
import com.umeng.socialize.bean.SHARE_MEDIA
import one.library.share.ShareHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ShareCallback
import unnamed.ShareContent

@RunWith(RobolectricTestRunner::class)
class OneLibraryTest {

    @Test
    fun imageShareWithoutAnImageIsReportedAsFailed() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Registers a package with QQ's package name in the shadow package manager, so the share
        // does not end early with QQ reported as missing.
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mobileqq" })
        var failed: SHARE_MEDIA? = null
        ShareHelper.getInstance().share(activity, SHARE_MEDIA.QQ,
            ShareContent("T", "C", null, null, ShareContent.ShareType.SHARE_IMAGE, null, ShareContent.Platform.QQ, 0),
            object : ShareCallback {
                override fun onStart(media: SHARE_MEDIA?) {}
                override fun onSuccess(media: SHARE_MEDIA?) {}
                override fun onError(media: SHARE_MEDIA?) { failed = media }
                override fun onCancel(media: SHARE_MEDIA?) {}
            })
        // The error can arrive after later main-thread work, so the looper is idled up to 100
        // times with 50 ms sleeps in between. That bounds the wait at about five seconds before
        // the assert runs.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (failed != null) break
            Thread.sleep(50)
        }
        assertEquals(SHARE_MEDIA.QQ, failed)
    }
}
