/*
 * Manages the app's local SQLite data around archiving. downloadArchiveFiles fetches a manager's
 * archive file list through ArchiveDBViewModel and asks it to download each file whose URL
 * contains the stored manager id. Other methods delete the regular files in the app's databases
 * directory, run VACUUM on FMDB.db, and move dated rows of the numbered exwarehouse_ and
 * statisticsStorage_ tables toward an archive database. viewModel and mainFragment are singleton
 * state set by downloadArchiveFiles; clear drops both, and until then the activity stays
 * referenced.
 */
package com.garranor.warehousetreasure.awthelper

import android.annotation.SuppressLint
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.os.Environment
import android.util.Log
import androidx.lifecycle.ViewModelProvider
import com.garranor.warehousetreasure.main.MainActivity
import com.garranor.warehousetreasure.utils.LoginUtils
import java.io.File

object ArchiveDBManager {


  /**
   * Null until downloadArchiveFiles gets past the manager id check, and null again after clear.
   */
  var viewModel: ArchiveDBViewModel? = null
  /**
   * Held statically so the observer callback can use it as its lifecycle owner; it stays reachable
   * until clear runs.
   */
  @SuppressLint("StaticFieldLeak")
  var mainFragment: MainActivity? = null

  /**
   * managerId defaults to the stored manager_id, read at call time. The activity is stored before
   * the id check, so an early return still leaves it referenced.
   */
  fun downloadArchiveFiles(fragment: MainActivity, managerId : String? = LoginUtils.getUserDataString("manager_id")) {

    mainFragment = fragment

    if (managerId.isNullOrEmpty()) {
      // 处理用户未登录或数据异常的情况
      Log.e("ArchiveDBManager", "manager_id is null or empty")
      return
    }

    // Scoped to the activity, so repeated calls for the same activity get the same view model
    // instance.
    viewModel = ViewModelProvider(fragment)[ArchiveDBViewModel::class.java]
    viewModel?.getArchiveFilesListWithAuth(managerId)
    // The observer removes every observer on its first emission, so the list is handled once per
    // call and a later emission needs another call.
    viewModel?.archiveFiles?.observe(mainFragment!!) { result ->
      viewModel?.archiveFiles?.removeObservers(mainFragment!!)

      // A failed Result and an empty list both end here with a log line and no downloads.
      val archiveFiles = result.getOrNull()?.toList()
      if (archiveFiles.isNullOrEmpty()) {
        Log.e("Download", "归档文件为空或异常: $result"+"---$managerId")
        return@observe
      }

      archiveFiles.forEach { file ->
        val path = file.download_path ?: return@forEach
        // Paths under team_management2 or team_management each get their own host, and any other
        // path uses the default host.
        val fullUrl = when {
          path.contains("ckb_db_files/team_management2/") -> "https://cdn1.storage.example/$path"
          path.contains("ckb_db_files/team_management/") -> "https://cdn2.storage.example/$path"
          else -> "https://storage.example/$path"
        }
        // Filters on the manager id re-read from LoginUtils, not on the managerId argument. If
        // that stored value is null, toString yields the text null.
        if (fullUrl.contains(LoginUtils.getUserDataString("manager_id").toString())){
          Log.d("Download", "准备下载:"+LoginUtils.getUserDataString("manager_id")+" ----- "+fullUrl)
          viewModel?.downloadArchiveFilesList(fullUrl)
        }
      }

    }

  }

  // 清理资源
  fun clear() {
    viewModel = null
    mainFragment = null
  }

  /**
   * Prefixes /data to the data directory path, so with the usual /data this becomes
   * /data/data/<package>/databases. If the directory is missing, listFiles returns null and
   * nothing happens.
   */
  fun reLoginAndRemoveArchiveFile(){
    val databasePath = "/data" + Environment.getDataDirectory().absolutePath +
            "/com.garranor.warehousetreasure/databases"

    val databaseDir = File(databasePath)
    // Only regular files are deleted; subdirectories are left in place.
    databaseDir.listFiles()?.forEach { file ->
      if (file.isFile) {
        val deleted = file.delete()
        Log.d("Delete", "尝试删除文件: ${file.name}, 删除成功: $deleted")
      }
    }
  }

  /**
   * SQLite 执行 VACUUM，回收空间，压缩数据库
   */
  fun compressDatabase(context: Context) {
    // Failures are only logged, and the connection is closed in finally either way.
    val dbHelper = MyDatabaseHelper(context, "FMDB.db", 3)
    val db = dbHelper.writableDatabase
    try {
      db.execSQL("VACUUM")
      Log.i("CompressDB", "VACUUM succeeded")
    } catch (e: Exception) {
      Log.e("CompressDB", "VACUUM failed: ${e.message}", e)
    } finally {
      db.close()
    }
  }

  /**
   * 将 exwarehouse_1~10 和 statisticsStorage_1~10 中早于 dateThreshold 的数据迁移至归档数据库文件
   *
   * @param context         当前 App Context
   * @param dateThreshold   时间边界，早于该值的记录会被迁移
   * @param archiveDbPath   归档数据库文件的绝对路径
   * @param onCompleted     回调：true 表示成功，false 表示出错，可附带异常信息
   */
  fun archiveOldRecordsBeforeDate(
    context: Context,
    dateThreshold: Long,
    archiveDbPath: String,
    onCompleted: (Boolean, Exception?) -> Unit
  ) {
    val mainDbHelper = MyDatabaseHelper(context, "FMDB.db", 3)
    val mainDb = mainDbHelper.writableDatabase

    // 打开（不存在则创建）归档数据库
    val archiveDb = SQLiteDatabase.openOrCreateDatabase(archiveDbPath, null)

    // Only mainDb is in a transaction. Statements on archiveDb take effect as they run, so an
    // error rolls back main-database deletes but keeps earlier archive writes.
    mainDb.beginTransaction()
    try {
      // 待迁移的表名前缀
      val prefixes = listOf("exwarehouse_", "statisticsStorage_")

      // 构造待处理的表名列表：即 prefix+1..prefix+10
      val tableNamesToProcess = mutableListOf<String>()
      // 先从主库里枚举出所有 table 列表，然后过滤出符合模式的表名
      mainDb.rawQuery(
        "SELECT name FROM sqlite_master WHERE type='table'",
        null
      ).use { cursor ->
        while (cursor.moveToNext()) {
          val tbl = cursor.getString(0)
          // 如果 tbl 以 "exwarehouse_" 或 "statisticsStorage_" 开头，且后缀是 1..10，则加入列表
          for (prefix in prefixes) {
            if (tbl.startsWith(prefix)) {
              // exwarehouse_7 gives 7 and is kept; exwarehouse_11 or exwarehouse_x is skipped.
              val suffix = tbl.removePrefix(prefix).toIntOrNull()
              if (suffix != null && suffix in 1..10) {
                tableNamesToProcess.add(tbl)
              }
            }
          }
        }
      }

      // 依次处理每张表：先在归档库里建表，再迁移早于 dateThreshold 的数据，最后在主库删除
      for (tableName in tableNamesToProcess) {
        // 1) 从主库获取原表的 CREATE TABLE 语句，以便在归档库里复刻相同结构
        val createSql: String? = mainDb
          .rawQuery(
            "SELECT sql FROM sqlite_master WHERE type='table' AND name=?",
            arrayOf(tableName)
          )
          .use { schemaCursor ->
            if (schemaCursor.moveToFirst()) schemaCursor.getString(0) else null
          }
        // The regex matches the table name with or without backticks and ignores case. If it does
        // not match, the original statement runs unchanged.
        if (createSql != null) {
          // 在归档库里替换 “CREATE TABLE” 为 “CREATE TABLE IF NOT EXISTS”
          val modifiedCreateSql = createSql
            .replaceFirst(
              Regex("(?i)CREATE TABLE\\s+`?$tableName`?"),
              "CREATE TABLE IF NOT EXISTS `$tableName`"
            )
          archiveDb.execSQL(modifiedCreateSql)
        }

        // 2) 迁移数据：插入到归档库，再从主库删除
        // 首先检查该表是否有 "BG_bg_createTime" 或 "BG_ckb" 字段
        var hasBgCreateTime = false
        var hasCkbColumn = false

        mainDb.rawQuery("PRAGMA table_info($tableName)", null).use { cursor ->
          while (cursor.moveToNext()) {
            val colName = cursor.getString(1)
            if (colName == "BG_bg_createTime") hasBgCreateTime = true
            if (colName == "BG_ckb") hasCkbColumn = true
          }
        }

        when {
          // 情况1：存在 BG_bg_createTime 字段
          hasBgCreateTime -> {
            // This branch is taken whenever BG_bg_createTime exists, even if BG_ckb exists too.
            archiveDb.execSQL(
              """
                    INSERT INTO $tableName 
                    SELECT * FROM $tableName WHERE BG_bg_createTime < ?
                """.trimIndent(),
              arrayOf(dateThreshold)
            )
            mainDb.execSQL(
              "DELETE FROM $tableName WHERE BG_bg_createTime < ?",
              arrayOf(dateThreshold)
            )
          }

          // 情况2：没有 BG_bg_createTime，但有 BG_ckb，跳过前三个字符后取数字部分做时间戳
          hasCkbColumn -> {
            // SUBSTR from position 4 drops three characters, so xyz1700 compares as 1700. Text
            // without leading digits after that casts to 0, which is below any positive threshold.
            archiveDb.execSQL(
              """
                    INSERT INTO $tableName 
                    SELECT * FROM $tableName 
                    WHERE CAST(SUBSTR(BG_ckb, 4) AS INTEGER) < ?
                """.trimIndent(),
              arrayOf(dateThreshold)
            )
            mainDb.execSQL(
              """
                    DELETE FROM $tableName WHERE CAST(SUBSTR(BG_ckb, 4) AS INTEGER) < ?
                """.trimIndent(),
              arrayOf(dateThreshold)
            )
          }

          // 情况3：两个都没有，跳过并记录日志
          else -> {
            Log.w("Archive", "Skipped $tableName: No suitable time column found.")
          }
        }
      }

      // onCompleted runs before the connections close. On error it receives the exception after
      // this call was skipped, so the main-database deletes roll back.
      mainDb.setTransactionSuccessful()
      onCompleted(true, null)
    } catch (e: Exception) {
      onCompleted(false, e)
    } finally {
      // Commits if setTransactionSuccessful was reached; otherwise it rolls back.
      mainDb.endTransaction()
      archiveDb.close()
      mainDb.close()
    }
  }

}
