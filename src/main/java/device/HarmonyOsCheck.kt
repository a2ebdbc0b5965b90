/*
 * True when the vendor BuildEx class reports an OS brand of "harmony", ignoring case; it throws
 * when that class is missing, and callers pass false as the fallback.
 */
package device

internal object HarmonyOsCheck : () -> Boolean {
    override fun invoke(): Boolean {
        val buildEx = Class.forName("com.huawei.system.BuildEx")
        return "harmony".equals(
            buildEx.getMethod("getOsBrand")
                .invoke(buildEx) as String,
            ignoreCase = true
        )
    }
}
