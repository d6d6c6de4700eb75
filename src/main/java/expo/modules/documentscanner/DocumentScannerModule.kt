/*
 * Exposes ML Kit's document scanner to JavaScript as an Expo module. Two calls check for the
 * scanner's on-device module and request its install, and a third runs a scan and returns page
 * image URIs. A scan registers a fresh activity-result launcher on the current ComponentActivity,
 * asks the scanner for a start IntentSender and launches it. The promise is settled by the result
 * callback or by whichever launch step fails first.
 */
package expo.modules.documentscanner

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import com.google.android.gms.common.moduleinstall.ModuleInstall
import com.google.mlkit.vision.documentscanner.GmsDocumentScanner
import com.google.mlkit.vision.documentscanner.GmsDocumentScannerOptions
import com.google.mlkit.vision.documentscanner.GmsDocumentScanning
import com.google.mlkit.vision.documentscanner.GmsDocumentScanningResult
import expo.modules.kotlin.Promise
import expo.modules.kotlin.functions.Queues
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import java.util.concurrent.atomic.AtomicBoolean

class DocumentScannerModule : Module() {
  /**
   * Incremented on each scan so that every registration gets its own registry key.
   */
  private var launchSeq = 0

  private fun scanner(maxPages: Int): GmsDocumentScanner {
    val options = GmsDocumentScannerOptions.Builder()
      .setResultFormats(GmsDocumentScannerOptions.RESULT_FORMAT_JPEG)
      .setScannerMode(GmsDocumentScannerOptions.SCANNER_MODE_FULL)
      .setPageLimit(maxPages.coerceAtLeast(1))
      .setGalleryImportAllowed(false)
      .build()

    return GmsDocumentScanning.getClient(options)
  }

  override fun definition() = ModuleDefinition {
    Name("NornevikDocumentScanner")

    // Never rejects. A missing context, a failed check or a thrown error all resolve false, so the
    // caller only ever gets a boolean.
    AsyncFunction("isAvailable") { promise: Promise ->
      val context = appContext.reactContext
      if (context == null) {
        promise.resolve(false)
        return@AsyncFunction
      }

      try {
        ModuleInstall
          .getClient(context)
          .areModulesAvailable(scanner(1))
          .addOnSuccessListener { response ->
            promise.resolve(response.areModulesAvailable())
          }
          .addOnFailureListener {
            promise.resolve(false)
          }
      } catch (_: Throwable) {
        promise.resolve(false)
      }
    }

    // Resolves true when the deferredInstall task succeeds, and false for a missing context, a
    // failed task or a thrown error.
    AsyncFunction("requestInstall") { promise: Promise ->
      val context = appContext.reactContext
      if (context == null) {
        promise.resolve(false)
        return@AsyncFunction
      }

      try {
        ModuleInstall
          .getClient(context)
          .deferredInstall(scanner(1))
          .addOnSuccessListener {
            promise.resolve(true)
          }
          .addOnFailureListener {
            promise.resolve(false)
          }
      } catch (_: Throwable) {
        promise.resolve(false)
      }
    }

    AsyncFunction("scan") { maxPages: Int, promise: Promise ->
      val activity = appContext.activityProvider?.currentActivity as? ComponentActivity
      if (activity == null) {
        promise.reject("E_NO_ACTIVITY", "no ComponentActivity available", null)
        return@AsyncFunction
      }

      // Guards the promise so only the first outcome settles it.
      val resolved = AtomicBoolean(false)

      // Both helpers share the resolved flag, so a late launch failure cannot override a result
      // already delivered, and a result cannot override a failure.
      fun resolveOnce(value: Any?) {
        if (resolved.compareAndSet(false, true)) {
          promise.resolve(value)
        }
      }

      fun rejectOnce(code: String, message: String) {
        if (resolved.compareAndSet(false, true)) {
          promise.reject(code, message, null)
        }
      }

      launchSeq += 1
      val key = "nornevik-document-scanner-$launchSeq"
      // lateinit lets the result callback refer to the launcher it is being registered with.
      lateinit var launcher: ActivityResultLauncher<IntentSenderRequest>

      launcher = activity.activityResultRegistry.register(
        key,
        ActivityResultContracts.StartIntentSenderForResult(),
      ) { result ->
        runCatching { launcher.unregister() }

        // The launcher has already been unregistered at this point, so each key serves a single
        // launch.
        when (result.resultCode) {
          Activity.RESULT_OK -> {
            val scanResult = GmsDocumentScanningResult.fromActivityResultIntent(result.data)
            // A missing result or missing pages still resolves as success, with an empty list.
            val uris = scanResult?.pages?.map { it.imageUri.toString() } ?: emptyList<String>()
            resolveOnce(
              mapOf(
                "status" to "success",
                "uris" to uris,
              ),
            )
          }

          // Cancellation resolves rather than rejects. Any code other than OK and CANCELED rejects
          // with E_RESULT.
          Activity.RESULT_CANCELED ->
            resolveOnce(
              mapOf(
                "status" to "cancel",
                "uris" to emptyList<String>(),
              ),
            )

          else ->
            rejectOnce("E_RESULT", "unexpected resultCode ${result.resultCode}")
        }
      }

      try {
        // Unlike the availability checks, this client uses the caller's page limit.
        scanner(maxPages)
          .getStartScanIntent(activity)
          .addOnSuccessListener { intentSender ->
            try {
              launcher.launch(IntentSenderRequest.Builder(intentSender).build())
            } catch (error: Throwable) {
              // Each failure path unregisters here, because the result callback that normally does
              // so never runs when launching fails.
              runCatching { launcher.unregister() }
              rejectOnce("E_LAUNCH", "could not launch scanner: ${error.message}")
            }
          }
          .addOnFailureListener { error ->
            runCatching { launcher.unregister() }
            rejectOnce("E_LAUNCH", "scanner unavailable: ${error.message}")
          }
      } catch (error: Throwable) {
        // Catches errors thrown synchronously while building the client or requesting the intent.
        runCatching { launcher.unregister() }
        rejectOnce("E_LAUNCH", "scanner unavailable: ${error.message}")
      }
    }.runOnQueue(Queues.MAIN)
  }
}
