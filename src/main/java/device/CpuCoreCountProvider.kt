/*
 * Available processor count as text, e.g. "8"; this can be lower than the number of physical
 * cores.
 */
package device

internal object CpuCoreCountProvider : () -> String {
    override fun invoke(): String {
        return "" + Runtime.getRuntime().availableProcessors()
    }
}
