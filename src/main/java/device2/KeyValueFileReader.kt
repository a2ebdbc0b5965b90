/*
 * Collects values for a chosen set of keys from a text file, splitting each line with
 * splitByDelimiter. It returns an empty map if the file does not exist. A repeated key overwrites
 * the earlier value but keeps its first-seen position in the LinkedHashMap.
 */
package device2

import java.io.File

internal object KeyValueFileReader {
    fun readKeyValues(filePath: String, keys: List<String>, delimiter: String): Map<String, String> {
        val results = LinkedHashMap<String, String>()

        val file = File(filePath)
        if (!file.exists()) {
            return results
        }

        for (line in file.readLines()) {
            if (line.isEmpty()) {
                continue
            }

            val parts = line.splitByDelimiter(delimiter)
            if (parts.isEmpty()) {
                continue
            }

            val key = parts[0].trim()
            if (key.isEmpty()) {
                continue
            }

            // Only the piece right after the key is kept, so "a=b=c" with "=" gives b. Because
            // empty pieces are dropped, "key=" has one part and is skipped, and "=x" takes x as
            // the key.
            if (keys.contains(key) && parts.size > 1) {
                val value = parts[1].trim()
                results[key] = value
            }
        }

        return results
    }
}
