/*
 * Builds a TapTap share from text fields plus images passed as a JSON object of base64 strings.
 * getImageUris writes each image as a PNG into the app's external Pictures directory and hands the
 * resulting content URIs to the builder as footer images. share then reports whether the SDK call
 * returned zero.
 */
package games.qkabi.godot.taptap.cn.share

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.util.Base64
import android.util.Log
import com.taptap.sdk.share.TapTapShareBuilder
import com.taptap.sdk.update.download.core.file.FileProvider
import games.qkabi.godot.taptap.cn.GdapTapTap
import java.io.File
import java.io.FileOutputStream
import org.json.JSONObject

class TapShare(private val _plugin: GdapTapTap) {

  fun share(title: String,
            content: String,
            hashtag: String,
            group: String,
            failUrl: String,
            images: String): Boolean {
    Log.d(_plugin.pluginName, "Calling TapShare")
    val shareBuilder = TapTapShareBuilder()
      .addTitle(title)
      .addContents(content)
      .addHashtagIds(hashtag)
      .addGroupLabelId(group)
      .addFailUrl(failUrl)
      .addFooterImageUrls(getImageUris(images))
      .build()

    // Any result code other than 0 makes share return false, though the log line after it is
    // written either way.
    val success = shareBuilder.share(_plugin.activity) == 0
    Log.d(_plugin.pluginName, "Successfully called TapShare")
    return success
  }

  // Decodes each base64 image of the JSON object, saves it as a PNG and returns its content URI.
  private fun getImageUris(imagesRaw: String): ArrayList<Uri> {
    val imageUris = ArrayList<Uri>()
    // Read once, so all images from one call share timestamp T and the JSON key keeps their names
    // apart, such as pkg-a-T.png and pkg-b-T.png.
    val timeMilli = System.currentTimeMillis()
    val imagesJson = JSONObject(imagesRaw)
    for (key in imagesJson.keys()) {
      val imgContentsBase64 = imagesJson[key].toString()
      val bytes = Base64.decode(imgContentsBase64, Base64.DEFAULT)
      val bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)

      val fileName = "${_plugin.activity.packageName}-$key-$timeMilli.png"
      val file = File(_plugin.activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName)

      FileOutputStream(file).use { out ->
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out)
      }

      imageUris.add(
        FileProvider.getUriForFile(
          _plugin.activity,
          "${_plugin.activity.packageName}.fileprovider",
          file
        ))
    }

    return imageUris
  }
}
