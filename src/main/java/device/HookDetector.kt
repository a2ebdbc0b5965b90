/*
 * Exposes the native hook check's text, with "" as the fallback.
 */
package device

import device2.runOrDefault

class HookDetector {
    fun getHookInfo(): String {

        return runOrDefault(HookDetectSupplier, "")
    }
}
