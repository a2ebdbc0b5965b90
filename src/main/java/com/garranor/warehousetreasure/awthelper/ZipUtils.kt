/*
 * Extracts and builds zip archives under the app's package folder in the data directory. Public
 * entry points build fixed paths and pass them to private extractors (unzip, unzip1, unzipCopy,
 * unZipFile) or archivers (zipSingleFile, zipAll). Each extractor first maps every entry name
 * through entryFile, which rejects names whose canonical path leaves the destination. unzip,
 * unzip1 and unzipCopy report progress as text through a callBack lambda. unZipFile instead
 * throws, and deletes the archive once every entry is written.
 */
package com.garranor.warehousetreasure.awthelper

import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.os.Environment
import android.util.Log

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.charset.Charset
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

/**
 * Holds no state; every call opens its own streams and allocates its own 1 MiB buffers.
 */
object ZipUtils {
    
    /**
     * 创建目录
     */
    private fun mkdir(file: File) {
        // Creates at most two levels with mkdir: the parent, then the directory itself. Return
        // values are ignored, so a failure only shows up when the file is later opened.
        if (file.exists()) {
            return
        }
        file.parentFile.mkdir()
        file.mkdir()
    }
    
    /**
     * 解压文件到指定目录
     *
     * @param zipFilePath          压缩文件路径
     * @param desDirectory 解压路径
     */
    private fun unzip(
        zipFilePath: String,
        desDirectory: String,callBack: (String) -> Unit
    ) {
        val des = File(desDirectory)
        // 判断文件夹是否存在,如果不存在就创建，否则不创建
        if (!des.exists()) {
            // mkdirs creates all missing ancestors. On failure the caller gets both the callback
            // message and the thrown exception, and no stream has been opened yet.
            val mkdirSuccess = des.mkdirs()
            if (!mkdirSuccess) {
                callBack("创建解压目标文件夹失败")
                throw Exception("创建解压目标文件夹失败")
            }
        }
        // Entry names are decoded as GBK. unzip1 and unzipCopy use the ZipInputStream default,
        // which is UTF-8.
        val zipFile = ZipInputStream(FileInputStream(zipFilePath), Charset.forName("GBK"))
        var entry: ZipEntry?
        var entryName: String
        var out: BufferedOutputStream
        val buffer = ByteArray(1024 * 1024)
        var bytes: Int
        try {
            // nextEntry returns null after the last entry; the also block stores each entry in
            // entry for the loop body.
            while (zipFile.nextEntry.also { entry = it } != null) {
                entryName = entry!!.name
                // A name escaping desDirectory makes entryFile throw IOException. The catch below
                // reports it, and files already written stay on disk.
                val och = entryFile(desDirectory, entryName)
                if (entry!!.isDirectory) {
                    mkdir(och)
                    continue
                } else {
                    // Parents are created for files too, because an archive may omit directory
                    // entries or list a file before its folder.
                    mkdir(och.parentFile)
                }
                out = BufferedOutputStream(FileOutputStream(och))
                // use closes only this entry's output file. The zip stream stays open for the next
                // entry.
                out.use {
                    while (zipFile.read(buffer).also { bytes = it } > 0) {
                        it.write(buffer, 0, bytes)
                    }
                }
                // closeEntry skips any unread rest of the entry and positions the stream for the
                // next nextEntry.
                zipFile.closeEntry()
            }
            // Success is reported only after every entry has been written.
            callBack("解压完成")
        } catch (e: Exception) {
            callBack("解压失败: ${e.message}")
            Log.e("ZipUtil", "解压异常", e)
        } finally {
            // 关闭资源
            try {
                // Runs on both success and failure. A close error is logged and not reported
                // through callBack.
                zipFile.close()
            } catch (e: IOException) {
                Log.e("ZipUtil", "关闭流失败", e)
            }
        }
    }

    /**
     * Returns true and reports success only when the whole archive is extracted. Only IOException
     * is caught, including entryFile's rejection; any other exception propagates to the caller.
     */
    private fun unzip1(zipFilePath: String, destDir: String,callBack: (String) -> Unit): Boolean {
        val destFile = File(destDir)
        if (!destFile.exists()) {
            // The mkdirs result is ignored; a missing destination surfaces later as an IOException
            // while writing.
            destFile.mkdirs()
        }

        try {
            // 使用 Kotlin 的 use 函数自动关闭流
            FileInputStream(zipFilePath).use { fileInputStream ->
                ZipInputStream(fileInputStream).use { zipInputStream ->
                    var zipEntry: ZipEntry? = zipInputStream.nextEntry
                    while (zipEntry != null) {
                        val zipEntryName = zipEntry.name
                        val extractedFile = entryFile(destDir, zipEntryName)

                        if (zipEntry.isDirectory) {
                            // 如果是目录，创建目录
                            extractedFile.mkdirs()
                        } else {
                            // 如果是文件，解压文件
                            extractFile(zipInputStream, extractedFile)
                        }

                        // Entries are read strictly in order. closeEntry then nextEntry advances
                        // to the next one, and null ends the loop.
                        zipInputStream.closeEntry()
                        zipEntry = zipInputStream.nextEntry
                    }
                }
            }
            callBack("解压完成")
            return true
        } catch (e: IOException) {
            Log.e(ContentValues.TAG, "解压失败", e)
            callBack("解压失败")
            return false
        }
    }

    /**
     * Behaves like unzip1, except that an entry named FMDB.db is written as FMDB_copy.db, so a
     * database already in destDir is not overwritten.
     */
    private fun unzipCopy(zipFilePath: String, destDir: String, callBack: (String) -> Unit): Boolean {
        val destFile = File(destDir)
        if (!destFile.exists()) {
            destFile.mkdirs()
        }

        try {
            // 使用 Kotlin 的 use 函数自动关闭流
            FileInputStream(zipFilePath).use { fileInputStream ->
                ZipInputStream(fileInputStream).use { zipInputStream ->
                    var zipEntry: ZipEntry? = zipInputStream.nextEntry
                    while (zipEntry != null) {
                        var zipEntryName = zipEntry.name
                        // Only an exact top-level match is renamed; an entry such as sub/FMDB.db
                        // keeps its name.
                        if (zipEntryName == "FMDB.db"){
                            zipEntryName = "FMDB_copy.db"
                        }

                        val extractedFile = entryFile(destDir, zipEntryName)

                        if (zipEntry.isDirectory) {
                            // 如果是目录，创建目录
                            extractedFile.mkdirs()
                        } else {
                            // 如果是文件，解压文件
                            extractFile(zipInputStream, extractedFile)
                        }

                        zipInputStream.closeEntry()
                        zipEntry = zipInputStream.nextEntry
                    }
                }
            }
            callBack("解压完成")
            return true
        } catch (e: IOException) {
            Log.e(ContentValues.TAG, "解压失败", e)
            callBack("解压失败")
            return false
        }
    }

    // 根据条目名称得到目标文件，条目必须位于目标目录之内
    private fun entryFile(destDir: String, entryName: String): File {
        // canonicalFile resolves ".." segments and symlinks. For example, destDir /x/db with entry
        // "../evil" resolves to /x/evil and is rejected.
        val base = File(destDir).canonicalFile
        val target = File(base, entryName).canonicalFile
        // The trailing separator keeps a sibling such as /x/dbother from passing the check for
        // /x/db, since "/x/db/" is not a prefix of it.
        val prefix = if (base.path.endsWith(File.separator)) base.path else base.path + File.separator
        // target equal to base is allowed, so an entry like "./" maps to the destination itself.
        if (target != base && !target.path.startsWith(prefix)) {
            throw IOException("Entry is outside of the target dir: $entryName")
        }
        // The returned File is built from the raw arguments; only the check above uses the
        // canonical forms.
        return File(destDir, entryName)
    }

    // 从压缩文件中提取单个文件的辅助方法
    private fun extractFile(zipInputStream: ZipInputStream, destFile: File) {
        // Creates missing parent folders, for archives without directory entries. FileOutputStream
        // truncates any existing file.
        destFile.parentFile?.mkdirs()
        FileOutputStream(destFile).use { outputStream ->
            val buffer = ByteArray(1024*1024)
            var bytesRead: Int
            // read returns -1 at the end of the current entry, which ends the copy.
            while (zipInputStream.read(buffer).also { bytesRead = it } > 0) {
                outputStream.write(buffer, 0, bytesRead)
            }
        }
    }

    /**
     * 将输入流写入文件
     * @param inputStream InputStream 输入流
     * @param file File 目标文件
     */
    private fun writeStreamToFile(inputStream: InputStream, file: File) {
        try {
            FileOutputStream(file).use { outputStream ->
                val buffer = ByteArray(1024 * 1024)
                var read: Int
                while (inputStream.read(buffer).also { read = it } != -1) {
                    outputStream.write(buffer, 0, read)
                }
                outputStream.flush()
            }
            inputStream.close()
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
    }

    /**
     * 压缩文件夹
     * @param sourceFolderPath 要压缩的文件夹路径
     * @param zipFilePath 压缩后的文件路径
     */
    private fun zipAll(sourceFolderPath: String, zipFilePath: String) {
        // Entry names are relative to sourceFolder, and the folder itself gets no entry. use
        // closes the stream, which writes the archive's central directory.
        val sourceFolder = File(sourceFolderPath)
        val zipFile = ZipOutputStream(BufferedOutputStream(FileOutputStream(zipFilePath)))

        zipFile.use {
            zipFiles(zipFile, sourceFolder, "")
        }
    }

    /**
     * 递归压缩文件
     * @param zipOut 压缩文件输出流
     * @param sourceFile 要压缩的文件或文件夹
     * @param parentDirPath 父目录路径
     */
    private fun zipFiles(zipOut: ZipOutputStream, sourceFile: File, parentDirPath: String) {
        // A new 1 MiB buffer is allocated at every recursion level.
        val data = ByteArray(1024*1024)
        // listFiles returns null for a non-directory or on an I/O error. That case counts as empty
        // and yields an archive with no entries.
        val fileList = sourceFile.listFiles() ?: arrayOf()

        for (file in fileList) {
            if (file.isDirectory) {
                // 如果是文件夹，递归压缩文件夹中的文件
                val folderName = parentDirPath + file.name + "/"
                val folderEntry = ZipEntry(folderName)
                // The directory entry carries no data. The next putNextEntry closes it before the
                // first child is written.
                zipOut.putNextEntry(folderEntry)
                zipFiles(zipOut, file, folderName)
            } else {
                // 如果是文件，添加文件到压缩文件中
                if (file.name.endsWith(".zip", true)) {
                    continue
                }
                FileInputStream(file).use { fileInputStream ->
                    BufferedInputStream(fileInputStream).use { bufferedInputStream ->
                        val filePath = parentDirPath + file.name
                        val fileEntry = ZipEntry(filePath)
                        zipOut.putNextEntry(fileEntry)
                        var byteRead: Int
                        while (bufferedInputStream.read(data).also { byteRead = it } != -1) {
                            zipOut.write(data, 0, byteRead)
                        }
                    }
                }
            }
        }
    }

    /**
     * 压缩单个文件
     * @param sourceFile 要压缩的文件
     * @param zipFilePath 压缩后的文件路径
     */
    private fun zipSingleFile(sourceFile: File, zipFilePath: String) {
        // A missing source writes no archive, so any earlier zip at zipFilePath stays unchanged.
        if (!sourceFile.exists()) {
            println("FMDB.db file does not exist")
            return
        }

        val zipFile = ZipOutputStream(BufferedOutputStream(FileOutputStream(zipFilePath)))
        zipFile.use {
            val data = ByteArray(1024 * 1024)

            FileInputStream(sourceFile).use { fileInputStream ->
                BufferedInputStream(fileInputStream).use { bufferedInputStream ->
                    val fileEntry = ZipEntry(sourceFile.name)
                    zipFile.putNextEntry(fileEntry)

                    var byteRead: Int
                    while (bufferedInputStream.read(data).also { byteRead = it } != -1) {
                        zipFile.write(data, 0, byteRead)
                    }
                }
            }
        }
    }

    /**
     * 在 Android 中获取压缩包解压后的文件目录
     * @param context Android Context对象
     * @return 解压后的文件目录路径
     */
    fun getMapRootPath(context: Context): String {
        // Above API 29 the path is built from internal filesDir with "filename" appended to it.
        // Otherwise it uses the external app folder "filename", falling back to cacheDir when
        // getExternalFilesDir returns null.
        return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            context.filesDir.absolutePath + "filename"
        } else {
            val externalFilesDir = context.getExternalFilesDir("filename")
            externalFilesDir?.absolutePath ?: context.cacheDir.absolutePath
        }
    }

    fun mainTest(callBack: (String) -> Unit) {
        // Environment.getDataDirectory() normally returns "/data", which gives
        // "/data/data/com.garranor.warehousetreasure/FMDB.zip".
        val zipFilePath = "/data" + Environment.getDataDirectory().absolutePath + "/com.garranor.warehousetreasure/FMDB.zip"
        val zipDestDir = "/data" + Environment.getDataDirectory().absolutePath + "/com.garranor.warehousetreasure/databases"
        // The Boolean result is discarded, so the outcome reaches the caller only through
        // callBack.
        unzip1(zipFilePath, zipDestDir,callBack)
    }

    /**
     * Uses the same archive and destination as mainTest, but through unzipCopy, so FMDB.db lands
     * beside the live database as FMDB_copy.db.
     */
    fun unZipAndCopy(callBack: (String) -> Unit){
        val zipFilePath = "/data" + Environment.getDataDirectory().absolutePath + "/com.garranor.warehousetreasure/FMDB.zip"
        val zipDestDir = "/data" + Environment.getDataDirectory().absolutePath + "/com.garranor.warehousetreasure/databases"
        unzipCopy(zipFilePath, zipDestDir,callBack)
    }

    fun unZipArchiveData(zipName:String, callBack: (String) -> Unit){
        // zipName is appended to the package folder path. For example, "A.zip" resolves to
        // …/com.garranor.warehousetreasure/A.zip.
        val zipFilePath = "/data" + Environment.getDataDirectory().absolutePath + "/com.garranor.warehousetreasure/"+ zipName
        val zipDestDir = "/data" + Environment.getDataDirectory().absolutePath + "/com.garranor.warehousetreasure/databases"
        unzip1(zipFilePath, zipDestDir,callBack)
    }

    fun unZipCKBImage(){
        val zipFilePath = "/data" + Environment.getDataDirectory().absolutePath + "/com.garranor.warehousetreasure/CKBImage.zip"
        val zipDestDir = "/data" + Environment.getDataDirectory().absolutePath + "/com.garranor.warehousetreasure/ckbimages"
        // Checks for the archive first, so a missing file is only logged. Exceptions other than
        // IOException propagate to the caller.
        if (File(zipFilePath).exists()) {
            try {
                unZipFile(zipFilePath,zipDestDir)
            } catch (e: IOException) {
                // A failed entry stops the extraction and keeps the archive.
                Log.e("UnZip", "解压失败: $zipFilePath", e)
            }
        } else {
            Log.e("UnZip", "ZIP 文件不存在: $zipFilePath")
        }
    }


    /**
     * Uses random-access ZipFile. Any name containing __MACOSX anywhere in its path is skipped,
     * and entryFile's IOException propagates to the caller.
     */
    fun unZipFile(zipFile: String, targetFile: String) {
        var input: InputStream? = null
        var archive: ZipFile? = null
        try {
            val f = File(targetFile)
            if (!f.exists()) {
                f.mkdirs()
            }
            val zipArchive = ZipFile(zipFile)
            archive = zipArchive
            val entries = zipArchive.entries()
            var entry: ZipEntry? = null
            while (entries.hasMoreElements()) {
                entry = entries.nextElement()
                val fileName = entry.name
                if (fileName.contains("__MACOSX")) {
                    continue
                }
                // An input stream is opened for every entry, directories included. It is closed
                // after each pass, or in finally if a pass throws.
                input = zipArchive.getInputStream(entry)
                val file = entryFile(targetFile, fileName)
                if (entry.isDirectory) {
                    if (!file.exists()) {
                        file.mkdirs()
                    }
                } else {
                    file.parentFile?.mkdirs()
                    // createNewFile returns false when the file exists; writeStreamToFile then
                    // truncates it anyway.
                    file.createNewFile()
                    writeStreamToFile(input, file)
                }
                input?.close()
            }
            val zipFileToDelete = File(zipFile)
            // Reached only after the loop finishes. The delete result is ignored, so a failed
            // delete leaves the archive in place.
            zipFileToDelete.delete()
        } finally {
            input?.close()
            // Closing the ZipFile also releases any entry stream still open.
            archive?.close()
        }
    }

    /**
     * Packs databases/FMDB.db into FMDB.zip as entry "FMDB.db", the name that unzipCopy renames on
     * extraction.
     */
    fun zipFMDB(){
        val sourceFilePath = "/data" + Environment.getDataDirectory().absolutePath + "/com.garranor.warehousetreasure/databases"
        val zipFilePath = "/data" + Environment.getDataDirectory().absolutePath + "/com.garranor.warehousetreasure/FMDB.zip"
        val sourceFile = File(sourceFilePath,"FMDB.db")
        zipSingleFile(sourceFile, zipFilePath)
    }

    fun zipTestMain(){
        val zipFilePath = "/data" + Environment.getDataDirectory().absolutePath + "/com.garranor.warehousetreasure/FMDB.zip"

        // Packs the whole databases folder recursively into FMDB.zip, with entries relative to
        // that folder.
        zipAll("/data" + Environment.getDataDirectory().absolutePath + "/com.garranor.warehousetreasure/databases", zipFilePath)
    }
}
