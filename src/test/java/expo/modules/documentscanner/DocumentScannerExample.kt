/*
 * Calls are made one at a time, each followed by draining the main looper so its promise has
 * printed before the next starts. After scan it answers whichever scanner screen scan launched,
 * capped at that screen's page limit, and drains again to print scan's outcome; nothing is
 * asserted.
 */
package expo.modules.documentscanner

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.activity.ComponentActivity
import expo.modules.kotlin.Promise
import expo.modules.kotlin.modules.ActivityProvider
import expo.modules.kotlin.modules.AppContext
import expo.modules.kotlin.modules.Module
import java.io.File
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The start: does the host's part. Loads the module named in expo-module.config.json, calls its
 * functions by name, and plays the scanner screen with the page URIs given in -Dpages.
 */
@RunWith(RobolectricTestRunner::class)
class DocumentScannerExample {
  @Test
  fun run() {
    val config = JSONObject(File("expo-module.config.json").readText())
    // Only the first listed module is used; a missing key or an empty array throws JSONException.
    val className = config.getJSONObject("android").getJSONArray("modules").getString(0)
    // The class needs a public no-argument constructor and must extend Module, or the cast throws.
    val module = Class.forName(className).getDeclaredConstructor().newInstance() as Module
    val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    // appContext is lateinit, so it is set here before any function could read it.
    module.appContext = AppContext(activity, ActivityProvider(activity))
    val name = module.moduleDefinition.name

    fun call(function: String, vararg args: Any?) {
      module.call(function, args.toList(), object : Promise {
        override fun resolve(value: Any?) = println("$name.$function${args.toList()} resolved: $value")

        override fun reject(code: String, message: String?, cause: Throwable?) =
          println("$name.$function${args.toList()} rejected: $code $message")
      })
      shadowOf(Looper.getMainLooper()).idle()
    }

    call("isAvailable")
    call("requestInstall")
    call("isAvailable")
    call("scan", System.getProperty("maxPages", "1").toInt())

    // Null when scan launched no screen, for example after rejecting; the example then ends.
    val request = shadowOf(activity).lastIntentSenderRequest ?: return
    request.send()
    val limit = shadowOf(activity).nextStartedActivity.getIntExtra("pageLimit", 1)
    // With -Dpages=a,,b and a limit of 2 this gives [a, b]; an unset property splits to [""] and
    // filters to empty.
    val pages = System.getProperty("pages", "").split(",").filter { it.isNotEmpty() }.take(limit)
    if (pages.isEmpty()) {
      shadowOf(activity).callOnActivityResult(request.requestCode, Activity.RESULT_CANCELED, null)
    } else {
      val data = Intent().putStringArrayListExtra("pages", ArrayList(pages))
      shadowOf(activity).callOnActivityResult(request.requestCode, Activity.RESULT_OK, data)
    }
    shadowOf(Looper.getMainLooper()).idle()
  }
}
