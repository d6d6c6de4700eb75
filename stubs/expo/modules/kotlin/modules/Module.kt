// Stand-in for Expo's module runtime (the host that loads the module): a module's definition, its
// context, and the host's one call, which runs a function by its name with its arguments and a promise.
package expo.modules.kotlin.modules

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import expo.modules.kotlin.Promise
import expo.modules.kotlin.functions.Queues

class ActivityProvider(val currentActivity: Activity?)

class AppContext(val reactContext: Context?, val activityProvider: ActivityProvider?)

abstract class Module {
  lateinit var appContext: AppContext
  val moduleDefinition by lazy { definition() }

  abstract fun definition(): ModuleDefinition

  fun call(name: String, args: List<Any?>, promise: Promise) =
    moduleDefinition.functions.getValue(name).call(args, promise)
}

class ModuleDefinition(block: ModuleDefinition.() -> Unit) {
  lateinit var name: String
  val functions = mutableMapOf<String, AsyncFunctionComponent>()

  init {
    block()
  }

  fun Name(name: String) {
    this.name = name
  }

  fun AsyncFunction(name: String, body: (Promise) -> Unit) =
    AsyncFunctionComponent { _, promise -> body(promise) }.also { functions[name] = it }

  @Suppress("UNCHECKED_CAST")
  fun <P0> AsyncFunction(name: String, body: (P0, Promise) -> Unit) =
    AsyncFunctionComponent { args, promise -> body(args[0] as P0, promise) }.also { functions[name] = it }
}

class AsyncFunctionComponent(private val body: (List<Any?>, Promise) -> Unit) {
  private var queue: Queues? = null

  fun runOnQueue(queue: Queues) = apply { this.queue = queue }

  fun call(args: List<Any?>, promise: Promise) {
    // Without MAIN the body runs at once on the caller's thread, whereas Expo runs async functions
    // on a background queue.
    if (queue == Queues.MAIN) Handler(Looper.getMainLooper()).post { body(args, promise) } else body(args, promise)
  }
}
