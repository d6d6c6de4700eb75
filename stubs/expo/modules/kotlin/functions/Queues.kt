// Stand-in for Expo's module runtime (the host that loads the module): the queues a function can run on.
package expo.modules.kotlin.functions

/**
 * Only MAIN; Expo also has DEFAULT.
 */
enum class Queues { MAIN }
