/*
 * Opens the system share chooser for a local file, exposed through a FileProvider content URI with
 * temporary read access.
 */
package com.gallerio.app.data.export

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.core.content.FileProvider

import java.io.File

object FileShare {
    fun share(context: Context, file: File, mimeType: String, chooserTitle: String = "Share") {
        // The authority must match this package's declared provider, and the file must sit under a
        // path the provider exposes. Otherwise getUriForFile throws IllegalArgumentException.
        val uri = FileProvider.getUriForFile(
            context,
            "${context.packageName}.fileprovider",
            file
        )
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = mimeType
            putExtra(Intent.EXTRA_STREAM, uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        val chooser = Intent.createChooser(intent, chooserTitle)
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (context !is Activity) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(chooser)
    }
}
