/*
 * Copies a stream like the standard copyTo while reporting the running byte total after each chunk
 * written.
 */
package com.garranor.warehousetreasure.awthelper

import java.io.InputStream
import java.io.OutputStream

fun InputStream.copyTo(out: OutputStream, bufferSize: Int = DEFAULT_BUFFER_SIZE, progress: (Long) -> Unit): Long {
    var bytesCopied = 0L
    val buffer = ByteArray(bufferSize)
    var bytes = read(buffer)
    while (bytes >= 0) {
        out.write(buffer, 0, bytes)
        bytesCopied += bytes
        bytes = read(buffer)
        // Runs once per written chunk with the cumulative count, e.g. 10 bytes with bufferSize 4
        // reports 4, 8, 10; an empty stream never calls it.
        progress.invoke(bytesCopied)
    }
    return bytesCopied
}
