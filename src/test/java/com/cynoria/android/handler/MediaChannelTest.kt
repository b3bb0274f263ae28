/*
 * Checks the "media_store" and "luban" channels, which save bytes to the gallery and Downloads
 * through MediaStore and compress images. Robolectric's content-resolver shadow records each
 * insert and hands registered output streams to the code, so tests can read the bytes written to
 * each row's URI. Native graphics mode lets Bitmap encode and decode real PNG and JPEG data, which
 * both the gallery check and the compression checks depend on. A fresh activity's DartExecutor is
 * set up before each test.
 */
package com.cynoria.android.handler

import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.provider.MediaStore
import com.cynoria.android.MainActivity
import com.cynoria.android.call
import io.flutter.embedding.engine.dart.DartExecutor
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Random
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MediaChannelTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var dart: DartExecutor

    @Before
    fun start() {
        dart = Robolectric.buildActivity(MainActivity::class.java).setup().get().flutterEngine!!.dartExecutor
    }

    private fun call(channel: String, method: String, args: Map<String, Any>) = dart.call(channel, method, args)

    /** A noisy picture, so that its file is well over Luban's 100 KB threshold. */
    private fun picture(format: Bitmap.CompressFormat, size: Int): ByteArray {
        // The fixed seed 7 yields the same picture on every run.
        val random = Random(7)
        // OR-ing in 0xff shl 24 makes every pixel opaque. Random colours barely compress, so a
        // 600×600 JPEG stays large.
        val bitmap = Bitmap.createBitmap(IntArray(size * size) { random.nextInt() or (0xff shl 24) }, size, size, Bitmap.Config.ARGB_8888)
        return ByteArrayOutputStream().also { bitmap.compress(format, 100, it) }.toByteArray()
    }

    @Test
    fun savesToGalleryAndDownloads() {
        val resolver = shadowOf(app.contentResolver)
        // The inserts below get ids 1, 2 and 3, matching the URIs whose streams are registered
        // next.
        resolver.setNextDatabaseIdForInserts(0)
        val image = ByteArrayOutputStream()
        val file = ByteArrayOutputStream()
        // Row 1 in Images receives the gallery image; row 2 in Downloads receives the file.
        resolver.registerOutputStream(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath("1").build(), image)
        resolver.registerOutputStream(MediaStore.Downloads.EXTERNAL_CONTENT_URI.buildUpon().appendPath("2").build(), file)

        val png = picture(Bitmap.CompressFormat.PNG, 8)
        // file_path "/cyn" becomes RELATIVE_PATH "Pictures/cyn", without the leading slash.
        assertEquals(true, call("media_store", "saveImageToGallery", mapOf("file_bytes" to png, "file_name" to "a.png", "file_path" to "/cyn")))
        val row = resolver.insertStatements[0].contentValues
        assertEquals("Pictures/cyn", row.getAsString(MediaStore.Images.Media.RELATIVE_PATH))
        assertEquals("image/png", row.getAsString(MediaStore.Images.Media.MIME_TYPE))
        // Decoding the captured bytes back to width 8 shows the PNG itself reached the row's
        // stream.
        assertEquals(8, BitmapFactory.decodeByteArray(image.toByteArray(), 0, image.size()).width)

        val text = "hello".toByteArray()
        val path = call("media_store", "saveFileToDownload", mapOf("file_bytes" to text, "file_name" to "f.txt", "file_path" to "/cyn"))
        assertTrue(path.toString(), path.toString().endsWith("/Download/cyn/f.txt"))
        assertArrayEquals(text, file.toByteArray())
        // The system renames a duplicate (played as the file opens): the path names that file.
        val third = MediaStore.Downloads.EXTERNAL_CONTENT_URI.buildUpon().appendPath("3").build()
        // The supplier changes the row's DISPLAY_NAME when the stream is opened, so the reply must
        // report the new name.
        resolver.registerOutputStreamSupplier(third) { file.also { app.contentResolver.update(third, ContentValues().apply { put(MediaStore.DownloadColumns.DISPLAY_NAME, "f (1).txt") }, null, null) } }
        val renamed = call("media_store", "saveFileToDownload", mapOf("file_bytes" to text, "file_name" to "f.txt", "file_path" to "/cyn"))
        assertTrue(renamed.toString(), renamed.toString().endsWith("/Download/cyn/f (1).txt"))

        // Bytes that are no image: false, and no empty row is left in the gallery.
        assertEquals(false, call("media_store", "saveImageToGallery", mapOf("file_bytes" to text)))
        // Only the three earlier inserts are recorded; the failed image save added none.
        assertEquals(3, resolver.insertStatements.size)
        // Without file_bytes the call answers with error -1 instead of false.
        assertEquals("error -1", call("media_store", "saveImageToGallery", mapOf("file_name" to "a.png")))
    }

    @Test
    fun lubanCompressesBesideTheSource() {
        // A 600×600 noisy JPEG, large enough to be compressed.
        val photo = File(app.cacheDir, "photo.jpg").apply { writeBytes(picture(Bitmap.CompressFormat.JPEG, 600)) }
        val out = call("luban", "compress", mapOf("file" to photo.path)) as String
        // The output sits in the same folder, with "_c" added before the extension.
        assertEquals(File(app.cacheDir, "photo_c.jpg").absolutePath, out)
        val jpeg = File(out).readBytes()
        // Smaller than the source, and starting with FF D8, the JPEG start-of-image marker.
        assertTrue(jpeg.size < photo.length() && jpeg[0] == 0xFF.toByte() && jpeg[1] == 0xD8.toByte())

        val small = File(app.cacheDir, "small.png").apply { writeBytes(picture(Bitmap.CompressFormat.PNG, 8)) }
        // An 8×8 PNG is too small to compress, so its own path comes back unchanged.
        assertEquals(small.path, call("luban", "compress", mapOf("file" to small.path)))
        val gif = File(app.cacheDir, "anim.gif").apply { writeBytes(photo.readBytes()) }
        // The .gif file holds the large JPEG bytes, yet its path is returned unchanged.
        assertEquals(gif.path, call("luban", "compress", mapOf("file" to gif.path)))
    }
}
