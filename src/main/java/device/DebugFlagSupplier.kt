/*
 * Returns the integer flags from the native debug check as they are.
 */
package device

import cn.tongdun.mobrisk.core.tools.JNIHelper

internal object DebugFlagSupplier : () -> Int {
    override fun invoke(): Int {
        return JNIHelper.detectDebug()
    }
}
