/*
 * Returns the cached cpuinfo "Hardware" value, or "" when it is absent or not yet loaded.
 */
package device

internal object HardwareProvider : () -> String {
    override fun invoke(): String {
        return with(CpuInfoStore) {
            cpuInfoMap[cpuInfoKeys[1]] ?: ""
        }
    }
}
