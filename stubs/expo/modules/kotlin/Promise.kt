// Stand-in for Expo's module runtime (the host that loads the module): the promise that a call settles.
package expo.modules.kotlin

/**
 * Two methods only; Expo's has more.
 */
interface Promise {
  fun resolve(value: Any?)

  fun reject(code: String, message: String?, cause: Throwable?)
}
