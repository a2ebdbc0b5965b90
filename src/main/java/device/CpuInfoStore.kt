/*
 * Shared holder for the cpuinfo keys and their parsed values; the map starts empty.
 */
package device

internal object CpuInfoStore {
    /**
     * Order matters: ProcessorProvider reads index 0 and HardwareProvider reads index 1.
     */
    val cpuInfoKeys = listOf(
        "Processor",
        "Hardware"
    )
    var cpuInfoMap: Map<String, String> = mutableMapOf()
}
