// Stand-in for ML Kit's document scanner, which runs inside Google Play services on the device.
// The scanner screen is started by the intent below, which carries the options as extras, and puts
// the URIs of its page images into its result intent under "pages".
package com.google.mlkit.vision.documentscanner

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.content.IntentSender
import android.net.Uri
import android.os.Bundle
import com.google.android.gms.common.moduleinstall.OptionalModuleApi
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class GmsDocumentScannerOptions private constructor(val extras: Bundle) {
  class Builder {
    private val extras = Bundle()

    fun setResultFormats(vararg formats: Int) = apply { extras.putIntArray("resultFormats", formats) }

    fun setScannerMode(mode: Int) = apply { extras.putInt("scannerMode", mode) }

    fun setPageLimit(limit: Int) = apply { extras.putInt("pageLimit", limit) }

    fun setGalleryImportAllowed(allowed: Boolean) = apply { extras.putBoolean("galleryImportAllowed", allowed) }

    fun build() = GmsDocumentScannerOptions(Bundle(extras))
  }

  companion object {
    const val RESULT_FORMAT_JPEG = 101
    const val SCANNER_MODE_FULL = 1
  }
}

object GmsDocumentScanning {
  fun getClient(options: GmsDocumentScannerOptions) = GmsDocumentScanner(options)
}

class GmsDocumentScanner(private val options: GmsDocumentScannerOptions) : OptionalModuleApi {
  fun getStartScanIntent(activity: Activity): Task<IntentSender> {
    val intent = Intent("com.google.mlkit.vision.documentscanner.SCAN").putExtras(options.extras)
    val flags = PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
    // The task is already complete here, whereas ML Kit's arrives asynchronously and can fail.
    return Tasks.forResult(PendingIntent.getActivity(activity, 0, intent, flags).intentSender)
  }
}

class GmsDocumentScanningResult(val pages: List<Page>) {
  class Page(val imageUri: Uri)

  companion object {
    fun fromActivityResultIntent(data: Intent?) =
      data?.getStringArrayListExtra("pages")?.let { uris -> GmsDocumentScanningResult(uris.map { Page(Uri.parse(it)) }) }
  }
}
