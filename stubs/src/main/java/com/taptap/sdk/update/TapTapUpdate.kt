// Stand-in for the TapTap SDK's update module: a plain update dialog. Update opens the game's page
// with an ACTION_VIEW intent; Cancel reports onCancel.
package com.taptap.sdk.update

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri

object TapTapUpdate {
    fun updateGame(activity: Activity, callback: TapTapUpdateCallback) {
        AlertDialog.Builder(activity)
            .setTitle("New version")
            .setMessage("A new version of the game is available.")
            .setCancelable(false)
            .setPositiveButton("Update") { _, _ ->
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("tapsdk://game/${activity.packageName}")))
            }
            .setNegativeButton("Cancel") { _, _ -> callback.onCancel() }
            .show()
    }
}
