/*
 * Returns the native hook check's result string as it is.
 */
package device

import cn.tongdun.mobrisk.core.tools.JNIHelper

internal object HookDetectSupplier : () -> String {
    override fun invoke(): String {
        return JNIHelper.detectHook()
    }
}
