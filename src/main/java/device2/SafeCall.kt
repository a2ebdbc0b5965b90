/*
 * Two wrappers that catch only Exception: runOrDefault returns a fallback value, and runSilently
 * drops both the result and the error. Errors that are not Exceptions still propagate.
 */
package device2

// ====== 安全调用系列 ======
fun <T> runOrDefault(code: () -> T, default: T): T {
    return try {
        code()
    } catch (e: Exception) {
        default
    }
}

fun <T> runSilently(code: () -> T) {
    try {
        code()
    } catch (e: Exception) {
        // 忽略异常，不返回
    }
}
