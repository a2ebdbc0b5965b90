/*
 * Reports the device as rooted when a magisk binary is found on the executable path, or when the
 * three mount files under /proc/self have differing modification times.
 */
package device

import device2.PathBinaryChecker
import java.io.File

internal class RootDetector {
    fun isRooted(): Boolean {
        return hasMagisk() || hasMountAnomaly()
    }

    fun hasMagisk(): Boolean {
        return PathBinaryChecker.existsInPath("magisk")
    }

    fun hasMountAnomaly(): Boolean {
        val mounts = File("/proc/self/mounts")
        val mountInfo = File("/proc/self/mountinfo")
        val mountStats = File("/proc/self/mountstats")

        // Any mismatch counts as an anomaly; lastModified returns 0 for a missing or unreadable
        // file, so one unreadable file alone makes this true.
        return (mounts.lastModified() != mountInfo.lastModified() ||
                mountInfo.lastModified() != mountStats.lastModified())
    }
}
