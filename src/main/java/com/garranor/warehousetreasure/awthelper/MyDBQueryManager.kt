/*
 * Runs a SELECT either on the main FMDB.db database or, when the table name looks like an archive
 * table, on archive database files in the app cache directory, and returns each row as a
 * column-to-value map. init must be called first, because queryFromMultipleDatabases dereferences
 * the stored Application with !!. For archive tables, a "LIMIT offset, size" found in the query is
 * removed and re-applied across the archive files in order, after counting the rows in each file,
 * so the files read as one continuous result.
 */
package com.garranor.warehousetreasure.awthelper

import android.app.Application
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import java.io.File

object MyDBQueryManager {
    /**
     * Set by init and read by getCachePath and queryFromMultipleDatabases; the query method throws
     * NullPointerException if init has not run.
     */
    private var application: Application? = null

    private fun cursorToMap(cursor: Cursor): Map<String, Any?> {
        val map = mutableMapOf<String, Any?>()
        for (i in 0 until cursor.columnCount) {
            val columnName = cursor.getColumnName(i)
            val type = cursor.getType(i)
            // Values follow each cell's SQLite storage class, so INTEGER cells become Long and
            // REAL cells become Double; NULL cells fall to else and are stored as null.
            val value = when (type) {
                Cursor.FIELD_TYPE_STRING -> cursor.getString(i)
                Cursor.FIELD_TYPE_INTEGER -> cursor.getLong(i)
                Cursor.FIELD_TYPE_FLOAT -> cursor.getDouble(i)
                Cursor.FIELD_TYPE_BLOB -> cursor.getBlob(i)
                else -> null
            }
            // Columns that share a name, for example from a join, overwrite one another, so the
            // map keeps the last one's value.
            map[columnName] = value
        }
        return map
    }

    /**
     * 初始化方法
     */
    fun init(application: Application) {
        this.application = application
    }

    /**
     * 获取归档数据库在内部存储中的缓存路径
     * @param fileName 数据库文件名（如：fmdb_archive_2024.db）
     * @return 文件完整路径
     */
    private fun getCachePath(fileName: String): String {
        return File(application?.cacheDir, fileName).absolutePath
    }

    /**
     * 跨数据库查询方法，支持主库和归档库的查询和分页
     * @param tableName 要查询的表名
     * @param whereClause 可选的 WHERE 条件
     * @param limitClause 可选的 LIMIT 子句，仅用于主库查询
     * @return 查询结果集合，每条数据为字段到值的映射
     */
    fun queryFromMultipleDatabases(tableName: String, whereClause: String? = null, limitClause: String? = null): List<Map<String, Any?>> {
        val appCtx = application!!
        val resultList = mutableListOf<Map<String, Any?>>()
        val mainDbHelper = MyDatabaseHelper(appCtx, "FMDB.db", 3)
        // 确定表是否可能存在于归档库
        val archivedTables = listOf("exwarehouse_", "statisticsStorage_")
        // Matching is by substring, so any table name containing either prefix is read only from
        // the archive files and never from FMDB.db.
        val isArchivedTable = archivedTables.any { tableName.contains(it) }
        // 构建基础查询语句
        val baseQuery = "SELECT * FROM $tableName"
        val whereClauseStr = StringBuilder(baseQuery)
        // 如果有 WHERE 子句则添加
        if (!whereClause.isNullOrBlank()) {
            whereClauseStr.append(" ${whereClause}")
        }
        // limitClause is not part of query here and is only appended for the main database, so
        // archive paging comes only from a LIMIT written inside whereClause.
        var query = whereClauseStr.toString()
        if (isArchivedTable) {
            // 查询归档数据库
            val archivedDbPaths = mutableListOf<String>()
            // 添加在内部存储缓存目录的归档数据库路径
            listOf("fmdb_archive_2024.db").forEach { dbName ->
                val cachePath = getCachePath(dbName)
                // Archive files that do not exist are skipped; if none exist, the archive branch
                // returns an empty list.
                if (File(cachePath).exists()) {
                    archivedDbPaths.add(cachePath)
                }
            }
            // 如果存在 LIMIT 子句，尝试提取 offset 和 pageSize，以便跨库合并
            val limitRegex = "(?i)LIMIT\\s+(\\d+)\\s*,\\s*(\\d+)".toRegex()
            val limitMatchResult = limitRegex.find(query)
            if (limitMatchResult != null) {
                // 提取 offset 和 pageSize
                var offset = limitMatchResult.groupValues[1].toInt()
                var pageSize = limitMatchResult.groupValues[2].toInt()
                // 去除原始 LIMIT 子句，使用循环方式手动计算偏移和条数
                val baseQueryNoLimit = limitRegex.replace(query, "")
                var globalOffset = 0
                // 对每个归档库执行 COUNT 查询以跨库累计
                data class DbInfo(val path: String, val start: Int, val end: Int)
                val dbInfos = mutableListOf<DbInfo>()
                for (dbPath in archivedDbPaths) {
                    val dbArchived = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE)
                    // 对无 LIMIT 的查询构造子查询计数，处理可能存在的子查询
                    val cursorCount = dbArchived.rawQuery("SELECT COUNT(*) FROM ($baseQueryNoLimit)", null)
                    var count = 0
                    cursorCount.use {
                        if (it.moveToFirst()) {
                            count = it.getInt(0)
                        }
                    }
                    dbArchived.close()
                    val start = globalOffset
                    /**
                     * start and end are global row indexes; a file with zero rows gets end = start
                     * - 1, so the loop below skips it.
                     */
                    val end = globalOffset + count - 1
                    dbInfos.add(DbInfo(dbPath, start, end))
                    globalOffset += count
                }
                // 根据全局 offset 和 pageSize，逐库返回结果，直到满足 pageSize 条
                for (info in dbInfos) {
                    val dbPath = info.path
                    val start = info.start
                    val end = info.end
                    // Example: with files of 5 and 10 rows, the ranges are 0..4 and 5..14. With
                    // offset 3 and pageSize 4, the first file gives LIMIT 3, 2; offset then
                    // becomes 5 and pageSize 2, so the second file gives LIMIT 0, 2, and 4 rows
                    // are returned.
                    if (offset > end) continue // 当前库未达到请求偏移量，继续下一个库
                    // 计算当前库内的局部 offset 和查询条数
                    val localOffset = maxOf(0, offset - start)
                    // This counts the rows from the current global offset to the end of this file,
                    // so fetchCount never runs past it.
                    val remaining = end - offset + 1
                    val fetchCount = minOf(pageSize, remaining)
                    val paginatedQuery = "$baseQueryNoLimit LIMIT $localOffset, $fetchCount"
                    val dbArchived = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE)
                    val cursorArchived = dbArchived.rawQuery(paginatedQuery, null)
                    cursorArchived.use {
                        while (it.moveToNext()) {
                            val rowData = cursorToMap(it)
                            resultList.add(rowData)
                        }
                    }
                    dbArchived.close()
                    // 更新 offset 和 pageSize
                    offset += fetchCount
                    pageSize -= fetchCount
                    // The loop stops once the page is full; otherwise it carries on into the next
                    // file from its local offset 0.
                    if (pageSize <= 0) break
                }
            } else {
                // 没有 LIMIT 子句时，逐库查询并全部返回
                for (dbPath in archivedDbPaths) {
                    val dbArchived = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE)
                    val cursor = dbArchived.rawQuery(query, null)
                    cursor.use {
                        while (it.moveToNext()) {
                            val rowData = cursorToMap(it)
                            resultList.add(rowData)
                        }
                    }
                    dbArchived.close()
                }
            }
        } else {
            // 查询主数据库（包含分页逻辑）
            val db = mainDbHelper.readableDatabase
            // 将调用方传入的 limitClause 附加到查询（若存在）
            if (limitClause != null) {
                // The clause is appended as raw text, so it must be valid SQL following the WHERE
                // part.
                query = "$query $limitClause"
            }
            val cursor = db?.rawQuery(query, null)
            cursor?.use {
                while (it.moveToNext()) {
                    val rowData = cursorToMap(it)
                    resultList.add(rowData)
                }
            }
        }
        // The helper is closed on both branches.
        mainDbHelper.close()
        return resultList
    }
}
