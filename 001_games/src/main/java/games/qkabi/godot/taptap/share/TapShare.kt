/*
 * Publishes a TapTap share post with a title, content, hashtag, group label, fail URL and footer
 * images. Each image arrives as encoded bytes. It is decoded, written as a PNG into the app's
 * external pictures directory and turned into a content URI through the file provider. The builder
 * then receives these URIs. Both overloads report success only when the built share returns code
 * 0.
 */
package games.qkabi.godot.taptap.share

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.util.Log
import com.taptap.sdk.share.TapTapShareBuilder
import com.taptap.sdk.update.download.core.file.FileProvider
import games.qkabi.godot.taptap.GdapTapTap
import java.io.File
import java.io.FileOutputStream
import org.godotengine.godot.Dictionary

class TapShare(private val plugin: GdapTapTap) {
    fun share(
        title: String, content: String, hashtag: String,
        group: String, failUrl: String, image: ByteArray
    ): Boolean {
        Log.d(plugin.pluginName, "Calling TapShare")

        // The title is also the file-name part, so the image is saved as
        // <package>-<title>-<millis>.png.
        val imageUri = getImageUri(title, System.currentTimeMillis(), image)

        val builder = TapTapShareBuilder()
            .addTitle(title)
            .addContents(content)
            .addHashtagIds(hashtag)
            .addGroupLabelId(group)
            .addFailUrl(failUrl)
            .addFooterImageUrls(arrayListOf(imageUri))

        val code = builder.build().share(plugin.activity)
        Log.d(plugin.pluginName, "Successfully called TapShare")
        // Any nonzero code from the SDK makes this return false.
        return code == 0
    }

    /**
     * Accepts several images as a Godot Dictionary that maps a name to image bytes.
     */
    fun share(
        title: String, content: String, hashtag: String,
        group: String, failUrl: String, images: Dictionary
    ): Boolean {
        Log.d(plugin.pluginName, "Calling TapShare")

        val builder = TapTapShareBuilder()
            .addTitle(title)
            .addContents(content)
            .addHashtagIds(hashtag)
            .addGroupLabelId(group)
            .addFailUrl(failUrl)
            .addFooterImageUrls(getImageUris(images))

        val code = builder.build().share(plugin.activity)
        Log.d(plugin.pluginName, "Successfully called TapShare")
        return code == 0
    }

    private fun getImageUris(images: Dictionary): ArrayList<Uri?> {
        val imageUrls = ArrayList<Uri?>()
        // Every image in one call shares this timestamp, so file names differ only by key. For
        // example, keys "a" and "b" at 1700 give <package>-a-1700.png and <package>-b-1700.png.
        val currentMillis = System.currentTimeMillis()
        for ((key, value) in images) {
            // Entries with a non-String key or non-ByteArray value are logged and skipped, so the
            // list can be shorter than the dictionary.
            if (key !is String || value !is ByteArray) {
                Log.e(plugin.pluginName, "Invalid image")
                continue
            }
            imageUrls.add(this.getImageUri(key, currentMillis, value))
        }
        return imageUrls
    }

    private fun getImageUri(name: String, time: Long, image: ByteArray): Uri {
        val bitmap = BitmapFactory.decodeByteArray(image, 0, image.size)
        val file = File(
            plugin.activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
            plugin.activity.packageName + "-" + name + "-" + time + ".png"
        )
        FileOutputStream(file).use { outputStream ->
            bitmap.compress(
                Bitmap.CompressFormat.PNG,
                100,
                outputStream
            )
        }
        // The URI authority is the package name followed by ".fileprovider".
        return FileProvider.getUriForFile(
            plugin.activity,
            plugin.activity.packageName + ".fileprovider",
            file
        )
    }
}
