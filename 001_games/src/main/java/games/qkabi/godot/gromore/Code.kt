/*
 * Integer codes sent as the first signal argument, one for each ad event.
 */
package games.qkabi.godot.gromore

enum class Code(val value: Int) {
    // Errors
    ERRORED(500),

    // Signals
    LOADED(200),
    CACHED(201),
    RENDERED(202),
    SHOWN(300),
    CLICKED(301),
    CLOSED(302),
    COMPLETED(303),
    VERIFY_PASSED(304),
    VERIFY_FAILED(305),
    SKIPPED(306),
}
