/*
 * Returns the cached cpuinfo "Processor" value, or "" when it is absent or not yet loaded.
 */
package device

internal object ProcessorProvider : () -> String {
    override fun invoke(): String {
        return with(CpuInfoStore) {
            cpuInfoMap[cpuInfoKeys[0]] ?: ""
        }
    }
}
