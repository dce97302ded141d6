/*
 * Console message levels with short tags; LOG and DEBUG share "v".
 */
package webview.log

enum class LogLevel(val simpleName: String) {
    TIP("t"),
    LOG("v"),
    WARNING("w"),
    ERROR("e"),
    DEBUG("v")
}
