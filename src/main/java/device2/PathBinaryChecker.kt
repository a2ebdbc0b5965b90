/*
 * Tells whether a file with the given name exists in any directory listed in the PATH environment
 * variable. PATH is split on colons, and the result is false when PATH is unset or empty.
 */
package device2

import android.text.TextUtils

import java.io.File

internal object PathBinaryChecker {
    fun existsInPath(fileName: String): Boolean {
        val path = System.getenv()["PATH"]
        if (TextUtils.isEmpty(path)) {
            return false
        }
        val dirs = path!!.split(":".toRegex())
            .dropLastWhile { it.isEmpty() }
            .toTypedArray()
        for (directory in dirs) {
            val file = "$directory${File.separator}$fileName"
            if (File(file).exists()) {
                return true
            }
        }
        return false
    }
}
