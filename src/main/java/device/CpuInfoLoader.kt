/*
 * Replaces the shared map with the Processor and Hardware entries read from /proc/cpuinfo,
 * splitting each line on ": ".
 */
package device

import device2.KeyValueFileReader

internal object CpuInfoLoader : () -> Unit {
    override fun invoke() {
        CpuInfoStore.cpuInfoMap = KeyValueFileReader.readKeyValues(
            "/proc/cpuinfo",
            CpuInfoStore.cpuInfoKeys,
            ": "
        )
    }
}
