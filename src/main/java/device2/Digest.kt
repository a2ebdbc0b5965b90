/*
 * Provides extension helpers for hashing and splitting text. digestString hashes a string's UTF-8
 * bytes and digestBytes hashes a byte array with the named MessageDigest algorithm. Both render
 * the result through toHex and return an empty string if the algorithm is unknown or any step
 * throws an Exception. splitByDelimiter splits on a literal delimiter and drops empty pieces.
 */
package device2

import java.nio.charset.StandardCharsets
import java.security.MessageDigest

fun String.digestString(algorithm: String): String =
    runOrDefault({
        MessageDigest.getInstance(algorithm)
            .also { it.update(this.toByteArray(StandardCharsets.UTF_8)) }
            .digest()
            .toHex()
    }, "")

// Byte to hex string conversion helper
fun ByteArray.toHex(): String =
    buildString {
        for (b in this@toHex) {
            // %02X writes each signed byte as two uppercase hex digits; for example, -1 becomes FF
            // and 10 becomes 0A.
            append(String.format("%02X", b))
        }
    }

// ByteArray 扩展：返回摘要的 hex 字符串
fun ByteArray.digestBytes(algorithm: String): String =
    runOrDefault({
        MessageDigest.getInstance(algorithm)
            .also { it.update(this) }
            .digest()
            .toHex()
    }, "")

/**
 * Example: "a,,b," with "," gives [a, b]. Empty input gives an empty list, an empty delimiter
 * returns the input as its only element, and input equal to the delimiter gives an empty list.
 */
fun String.splitByDelimiter(delimiter: String): List<String> {
    val out = mutableListOf<String>()

    if (this.isEmpty()) {
        return out
    }
    if (delimiter.isEmpty()) {
        out.add(this)
        return out
    }
    if (this == delimiter) {
        return out
    }

    var remaining = this

    while (true) {
        val index = remaining.indexOf(delimiter)
        if (index == -1) {
            if (remaining.isNotEmpty()) {
                out.add(remaining)
            }
            break
        }

        // A delimiter at the very start, or two in a row, gives index 0 and so adds nothing.
        if (index != 0) {
            out.add(remaining.substring(0, index))
        }

        remaining = remaining.substring(index + delimiter.length)
    }

    return out
}
