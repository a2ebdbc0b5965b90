/*
 * Reads the ro.boot.vbmeta.digest system property through the native helper, with "" as its
 * default.
 */
package device

import cn.tongdun.mobrisk.core.tools.JNIHelper

internal object VbmetaDigestSupplier : () -> String {
    override fun invoke(): String {
        return JNIHelper.getProperty("ro.boot.vbmeta.digest", "")
    }
}
