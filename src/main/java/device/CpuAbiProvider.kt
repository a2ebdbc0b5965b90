/*
 * Joins the supported ABIs with commas, in the platform's order of preference.
 */
package device

import android.os.Build
import android.text.TextUtils

internal object CpuAbiProvider : () -> String {
    override fun invoke(): String {
        return TextUtils.join(",", Build.SUPPORTED_ABIS)
    }
}
