/*
 * Tests DocumentScannerModule under Robolectric through the same name-based call a host uses. Each
 * check drains the main looper and then collects what the promise settled to as strings. The scan
 * helper also fires the captured intent sender and feeds a chosen activity result back before
 * draining again.
 */
package expo.modules.documentscanner

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.activity.ComponentActivity
import expo.modules.kotlin.Promise
import expo.modules.kotlin.modules.ActivityProvider
import expo.modules.kotlin.modules.AppContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DocumentScannerModuleTest {
  /**
   * JUnit builds a new instance per test, so each test gets a fresh activity.
   */
  private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

  /** Settles into a line: the resolved value, or the rejection's code. */
  private fun call(module: DocumentScannerModule, name: String, vararg args: Any?): List<String> {
    // A list rather than one value, so an unsettled call shows as empty and a double settlement as
    // two entries.
    val settled = mutableListOf<String>()
    module.call(name, args.toList(), object : Promise {
      override fun resolve(value: Any?) { settled += "$value" }

      override fun reject(code: String, message: String?, cause: Throwable?) { settled += code }
    })
    shadowOf(Looper.getMainLooper()).idle()
    return settled
  }

  private fun module(withContext: Boolean = true) = DocumentScannerModule().apply {
    // withContext false leaves reactContext null but keeps the activity provider.
    appContext = AppContext(activity.takeIf { withContext }, ActivityProvider(activity))
  }

  /** Starts scan(maxPages), answers the scanner screen, and gives its page limit and the settled outcome. */
  private fun scan(maxPages: Int, resultCode: Int, data: Intent?): Pair<Int, List<String>> {
    val module = module()
    val settled = call(module, "scan", maxPages)
    // Assumes scan launched the screen; otherwise the request is null and send below throws.
    val request = shadowOf(activity).lastIntentSenderRequest
    request.send()
    // -1 marks a missing extra, so it can be told apart from any real limit.
    val limit = shadowOf(activity).nextStartedActivity.getIntExtra("pageLimit", -1)
    // settled is the list the promise writes into, so it picks up the outcome here even though
    // call already returned.
    shadowOf(activity).callOnActivityResult(request.requestCode, resultCode, data)
    shadowOf(Looper.getMainLooper()).idle()
    return limit to settled
  }

  @Test
  fun isAvailableIsTrueOnceRequestInstallIsAccepted() {
    val module = module()
    assertEquals(listOf("false"), call(module, "isAvailable"))
    assertEquals(listOf("true"), call(module, "requestInstall"))
    assertEquals(listOf("true"), call(module, "isAvailable"))
  }

  @Test
  fun withoutReactContextBothAnswerFalse() {
    val module = module(withContext = false)
    assertEquals(listOf("false"), call(module, "requestInstall"))
    assertEquals(listOf("false"), call(module, "isAvailable"))
  }

  @Test
  fun scanResolvesWithThePagesWithinTheRequestedLimit() {
    val pages = Intent().putStringArrayListExtra("pages", arrayListOf("content://a", "content://b"))
    assertEquals(2 to listOf("{status=success, uris=[content://a, content://b]}"), scan(2, Activity.RESULT_OK, pages))
    // maxPages 0 still yields a page limit of 1, and RESULT_OK with null data resolves as success
    // with no URIs.
    assertEquals(1 to listOf("{status=success, uris=[]}"), scan(0, Activity.RESULT_OK, null))
  }

  @Test
  fun scanSettlesCancelAndRejectsOtherResultCodes() {
    assertEquals(listOf("{status=cancel, uris=[]}"), scan(1, Activity.RESULT_CANCELED, null).second)
    // RESULT_FIRST_USER is neither OK nor CANCELED, so scan rejects with E_RESULT.
    assertEquals(listOf("E_RESULT"), scan(1, Activity.RESULT_FIRST_USER, null).second)
  }

  @Test
  fun scanWithoutComponentActivityRejects() {
    val module = DocumentScannerModule().apply { appContext = AppContext(activity, null) }
    assertEquals(listOf("E_NO_ACTIVITY"), call(module, "scan", 1))
  }
}
