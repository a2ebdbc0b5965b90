/*
 * Builds a bit mask: bit 1 is set when a Java debugger is attached, ORed with the native check's
 * flags, which fall back to 0.
 */
package device

import android.os.Debug
import device2.runOrDefault

internal class DebugDetector {
    fun getDebugFlags(): Int {
        var value = 0
        if (Debug.isDebuggerConnected()) {
            value = value or 1
        }
        value = value or runOrDefault(DebugFlagSupplier, 0)

        return value
    }
}
