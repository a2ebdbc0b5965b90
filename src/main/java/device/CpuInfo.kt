/*
 * Loads /proc/cpuinfo into the shared CpuInfoStore when constructed, then serves core count, ABI
 * list, hardware and processor, each with "" as its fallback. Hardware and processor read only
 * that shared map, so they stay empty until some CpuInfo has been built.
 */
package device

import device2.runOrDefault
import device2.runSilently

internal class CpuInfo {

    fun getCoreCount(): String {
        return runOrDefault(CpuCoreCountProvider, "")
    }

    fun getAbiList(): String {
        return runOrDefault(CpuAbiProvider, "")
    }

    fun getHardware(): String {
        return runOrDefault(HardwareProvider, "")
    }

    fun getProcessor(): String {
        return runOrDefault(ProcessorProvider, "")
    }

    init {
        runSilently(CpuInfoLoader)
    }
}
