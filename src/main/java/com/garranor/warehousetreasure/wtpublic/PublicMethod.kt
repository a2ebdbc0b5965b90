/*
 * Gathers the app's shared helpers in one process-wide object: date and number formatting, input
 * checks, cached lookups of goods kinds and warehouse names, goods image loading, and the sync
 * flow for the local SQLite file "FMDB.db". init must run first, because it stores the Application
 * and the shared dbHelper that most other methods use through `!!`. Lookups read SharedPreferences
 * first and fall back to the user-info table, then write the value back so later calls skip the
 * database. Sync methods get activity-scoped ViewModels, observe their LiveData, and choose to
 * download, upload or restore from a snapshot. That choice depends on version tokens, MMKV flags
 * and how row counts compare between "FMDB.db" and "FMDB_copy.db".
 */
package com.garranor.warehousetreasure.wtpublic

import com.garranor.warehousetreasure.netlogic.ServerSetting
import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.Environment
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.TextUtils
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import cn.tongdun.mobrisk.TDRisk
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.garranor.warehousetreasure.R
import com.garranor.warehousetreasure.awthelper.DownloadViewModel
import com.garranor.warehousetreasure.awthelper.MyDatabaseHelper
import com.garranor.warehousetreasure.awthelper.UploadViewModel
import com.garranor.warehousetreasure.awthelper.ZipUtils
import com.garranor.warehousetreasure.moreusermanagement.ManagementViewModel
import com.garranor.warehousetreasure.multiplewarehouse.WarehouseModel
import com.garranor.warehousetreasure.utils.LoginUtils
import com.garranor.warehousetreasure.utils.WTDataUtils
import com.garranor.warehousetreasure.wtupdate.CustomUpdateFailureListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.qiniu.android.storage.Configuration
import com.qiniu.android.storage.UpCompletionHandler
import com.qiniu.android.storage.UpProgressHandler
import com.qiniu.android.storage.UploadManager
import com.qiniu.android.storage.UploadOptions
import com.tencent.mmkv.MMKV
import com.xuexiang.xui.widget.popupwindow.bar.CookieBar
import com.xuexiang.xupdate.XUpdate
import java.io.BufferedWriter
import java.io.File
import java.io.IOException
import java.io.OutputStreamWriter
import java.lang.reflect.Type
import java.text.ParseException
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.Month
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoField
import java.time.temporal.ChronoUnit
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

//公共方法
object PublicMethod {
    /**
     * Set only by init. Methods that dereference it with `!!` throw until init has run, and
     * methods that use `?.` quietly return empty values or skip their writes.
     */
    var application: Application? = null
    // 初始化方法，传入Application对象
    fun init(application: Application) {
        // Must run once before any other method here. TDRisk is initialised so that getDeviceId
        // can read its blackbox, and dbHelper opens the same "FMDB.db" at version 3 that the other
        // helpers here open.
        this.application = application
        TDRisk.init(application)
        // Shared helper used by the lookup and image methods. matchingSnapshotData and
        // isNotEmptyDB replace it with a fresh instance each time they run.
        dbHelper = MyDatabaseHelper(application, "FMDB.db", 3)
    }

    //校验更新
    const val UPDATE_URL = "https://app-update.example/php/update_api.json"
     /**
      * A null context throws at the `!!` below. needErrorTip is passed only to
      * CustomUpdateFailureListener, which is registered after the check call.
      */
     fun checkUpdate(context: Context?, needErrorTip: Boolean) {
        //版本更新
        XUpdate.i(context!!).c(UPDATE_URL)
            .b()

        // The failure listener is attached right after the update call chain above.
        XUpdate.b().m(CustomUpdateFailureListener(needErrorTip)) //设置版本更新出错的监听
    }
    // 获取当前日期并以"yyyy.MM.dd HH:mm"的格式返回字符串
    fun getCurrentTime(): String {
        val currentDate = LocalDateTime.now()
        // Same "yyyy.MM.dd HH:mm" pattern that createNewDateAddDays and getNewDifferenceByDate
        // parse, so its output can be passed straight to them.
        val formatter = DateTimeFormatter.ofPattern("yyyy.MM.dd HH:mm")
        val formattedDate = currentDate.format(formatter)
        println("当前日期和时间为: $formattedDate")
        return formattedDate
    }

    // 获取当前日期并以"yyyy-MM-dd HH:mm:ss.SSS"的格式返回字符串
    fun getCurrentDBTime(): String {
        val currentDate = LocalDateTime.now()
        // Millisecond precision and dashes, unlike getCurrentTime. Both use the device's local
        // time.
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS")
        val formattedDate = currentDate.format(formatter)
        println("当前日期和时间为: $formattedDate")
        return formattedDate
    }


    // 获取当前时间并返回字符串
    fun getCurrentTimestamp(): String {
        // Returns epoch milliseconds as text. daysSinceTimestamp expects seconds, but
        // isDifferentDay takes this millisecond form.
        val currentTimestamp = System.currentTimeMillis()
        return currentTimestamp.toString()
    }

    // 根据时间戳(字符串)计算已经创建多少天
    fun daysSinceTimestamp(timestampStr: String): Long {
        // A non-numeric string throws NumberFormatException. Example: an input 172800 seconds
        // before now gives a difference of 172800000 ms, which TimeUnit truncates to 2 days, and
        // 1.9 days would truncate to 1.
        val timestamp = timestampStr.toLong()
        // 将时间戳转换为 Date 对象
        val createTime = Date(timestamp * 1000) // 时间戳单位为秒，Date 构造函数需要毫秒
        // 获取当前时间
        val currentTime = Date()
        // 计算两个日期之间的差异（以毫秒为单位）
        val differenceInMilliseconds = currentTime.time - createTime.time
        // 将差异转换为天数
        return TimeUnit.DAYS.convert(differenceInMilliseconds, TimeUnit.MILLISECONDS)
    }



    // 返回固定区间 2021-05-01 至 2021-05-31 的每一天，参数未使用
    fun compareTimePeriods(start: String, end: String, pattern: String): List<LocalDate> {
        // 将字符串转换为 LocalDate
        val startDate1 = LocalDate.parse("2021-05-01")
        val endDate1 = LocalDate.parse("2021-05-31")
        // DAYS.between excludes the end date, giving 30, while the loop range 0..days includes
        // both ends, so 31 dates are returned.
        val days = ChronoUnit.DAYS.between(startDate1, endDate1)
        // 创建一个列表来存储结果
        val results = mutableListOf<LocalDate>()
        // 遍历开始日期到结束日期的每一天
        for (i in 0..days) {
            val currentDate = startDate1.plusDays(i)
            results.add(currentDate)
        }
        return results
    }
    //  创建新的日期+日;时间字符串
    fun createNewDateAddDays(date: String, days: String): String {
        // 输入日期字符串的格式
        val formatter = DateTimeFormatter.ofPattern("yyyy.MM.dd HH:mm")
        // 将字符串转换为 LocalDateTime
        val originalDate = LocalDateTime.parse(date, formatter)
        // 在日期上增加指定天数
        val newDate = originalDate.plusDays(days.toLong())
        // 将新的日期转换回字符串
        val newDateString = formatter.format(newDate)
        // Example: "yyyy.MM.dd 10:30" plus days "3" moves the date three days ahead and keeps
        // 10:30, and "-1" moves it back a day. A date in another format throws
        // DateTimeParseException, and non-numeric days throws NumberFormatException.
        return newDateString
    }

    //字符串正则表达式判断
    fun isValidateNumber(string: String): Boolean {
        if (string.isNullOrBlank()) return false
        val pattern = "^[0-9]+([.]?[0-9]{1,3})?$".toRegex()// 解释 "^[0-9]+" 开头以数字开头 "([.]?[0-9]{1,3})?" 可选的小数点后跟1-3位数字
        // "12", "12.5" and "12.345" match. "12.3456", "12." and ".5" do not, because the optional
        // group needs one to three digits after the dot and digits must come first.
        return string.matches(pattern)
    }
    //正则匹配邮箱
    fun isValidEmail(email: String): Boolean {
        val emailPattern = "^[A-Za-z0-9+_.-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,6}$".toRegex()
        return emailPattern.matches(email)
    }
    //校验是否时间范围
    private fun isInTime(startTime: String, endTime: String, timeFormat: String): Boolean {
        // Both bounds are exclusive, since the current time must be strictly after start and
        // strictly before end. A string that does not fit timeFormat is logged and gives false.
        val dateFormat = SimpleDateFormat(timeFormat)
        return try {
            val start = dateFormat.parse(startTime)
            val end = dateFormat.parse(endTime)
            val currentTime = Date()
            start.before(currentTime) && end.after(currentTime)
        } catch (e: ParseException) {
            e.printStackTrace()
            false
        }
    }
    //将日期转化为毫秒级时间戳 示例 -> 2024-05-09 00:00:00
    fun transToTimeStamp(date: String) : Long {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val parsePosition = ParsePosition(0)
        // The ParsePosition overload returns null instead of throwing, so input that is not
        // "yyyy-MM-dd HH:mm:ss" fails at the `!!` with NullPointerException. It is read in the
        // device's default time zone.
        val d = dateFormat.parse(date, parsePosition)
        return d!!.time
    }
    //将时间戳转化为日期 示例 -> 2024-05-09 00:00:00
    fun transToString(time: Long) : String {
        // The Long is formatted as epoch milliseconds in the default time zone, which mirrors
        // transToTimeStamp.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val d = dateFormat.format(time)
        return d
    }
    fun isValidNumber(input: String): Boolean { //正则表达式来检查输入是否是一个有效的数字，不允许以0开头除非它是单独的0或者0.、
        val regex = "^-?[0-9]+(?:\\.[0-9]+)?$".toRegex()
        // Traces: "12" passes the regex and does not start with 0, so true. "012" passes the regex
        // but starts with 0, so false. "0" and "0.5" are true through the last two checks. "-5" is
        // true, and "1." fails the regex.
        return (regex.matches(input) && !input.startsWith("0")) || input == "0" || input.startsWith("0.")
    }
    // 如果输入以0开头，且不是单独的0或0.开头，去除开头的0 示例：01.23 12.23 01011
    fun correctToValidNumber(input: String): String {
        // 保留数字、负号和小数点
        val cleanedInput = input.replace("[^0-9.-]".toRegex(), "")

        // 处理空字符串的情况
        if (cleanedInput.isEmpty()) return "0"

        // 分离整数部分和小数部分
        val parts = cleanedInput.split(".")
        // Leading zeros are trimmed only when the string starts with '0'. Example: "01.23" splits
        // into "01" and "23" and becomes "1.23". "-012" starts with '-', so it stays unchanged.
        // "0" trims to empty and becomes "0".
        val integerPart = parts[0].trimStart('0').ifEmpty { "0" }
        // Only the text between the first and second dot is kept. For example "1.2.3" becomes
        // "1.2", and "5." becomes "5.".
        val fractionPart = if (parts.size > 1) "." + parts[1] else ""

        // 构建最终结果
        return integerPart + fractionPart
    }

    /**
     * "0" and "120" match. "007", "-3" and "1.0" do not.
     */
    fun isPureInt(string: String): Boolean {
        if (string.isNullOrBlank()) return false
        val pattern = "^(0|[1-9][0-9]*)$".toRegex() // 解释：^ 表示字符串的开始，(0|[1-9][0-9]*) 匹配零或者一个非零数字开头后跟任意数量的数字，$ 表示字符串的结束
        return string.matches(pattern)
    }
    /**
     * Accepts the whole numbers 1 to 100. "0", "05" and "101" are rejected.
     */
    fun isValidateRateNumber(string: String): Boolean {
        if (string.isNullOrBlank()) return false
        val pattern = "^(100|[1-9][0-9]?)$".toRegex()
        return string.matches(pattern)
    }

    //获取APP当前版本号
    fun getAppVersionName(): String {
        var versionName = ""
        try {
            // If application is not set, pm is null and the method returns "" without throwing.
            val pm: PackageManager? = application?.packageManager

            //PackageInfo封装了Android包的全局信息
            val pi = pm?.getPackageInfo("com.garranor.warehousetreasure", 0)
            // A missing package raises an exception that is caught below, which also leaves "".
            versionName = pi?.versionName ?: ""
            return if (TextUtils.isEmpty(versionName)) {
                ""
            } else {
                versionName
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return versionName
    }

    // 获取设备ID
    fun getDeviceId(): String {
        // The value comes from the TDRisk SDK that init started, read under the "device_id" key.
        val deviceInfo = TDRisk.getBlackbox()
        return deviceInfo.optString("device_id")
    }

    // 根据日期获取该日期与当前日期之间相差的天数
    fun getNewDifferenceByDate(expiredDate: String): String {
        // 获取日期字符串并将其转换为 LocalDateTime 对象
        val dateString = expiredDate
        // Expects the getCurrentTime format. Any other layout throws DateTimeParseException.
        val formatter = DateTimeFormatter.ofPattern("yyyy.MM.dd HH:mm")
        val dateTime = LocalDateTime.parse(dateString, formatter)
        // 获取当前日期和时间
        val currentDateTime = LocalDateTime.now()

        // 计算日期之间的天数差  // 判断日期是否已经过期
        return if (dateTime.isBefore(currentDateTime)) { //已过期
            // The branch is chosen by comparing full date-times, but the count uses calendar dates
            // only. An expiry earlier today therefore reads "已过期：0 天", and one later today reads
            // "未过期：0 天后过期".
            val daysDifference = ChronoUnit.DAYS.between(dateTime.toLocalDate(), currentDateTime.toLocalDate())
            "已过期：" + Math.abs(daysDifference)+ " 天"
        } else { //未过期
            val daysDifference = ChronoUnit.DAYS.between(dateTime.toLocalDate(), currentDateTime.toLocalDate())
            "未过期：" + Math.abs(daysDifference)+ " 天后过期"
        }
    }

    // 判断两个毫秒时间戳字符串是否是不同的一天
    fun isDifferentDay(timestamp1: String, timestamp2: String): Boolean { //一天的毫秒数
        // Days are counted in UTC from the epoch, not in local time. Example: two stamps 1 ms
        // apart that fall on either side of a multiple of 86400000 count as different days, even
        // if both are the same local date.
        val millisPerDay = 86400000
        // 计算两个时间戳之间的差值
        val differenceMillis = timestamp1.toLong() - timestamp2.toLong()
        val daysDifference = differenceMillis / millisPerDay // 将差值转换为天数
        // 计算两个时间戳是否是不同的一天
        return (timestamp1.toLong() / millisPerDay) != (timestamp2.toLong() / millisPerDay)
    }
    //根据时间戳(毫秒)判断是否过期
    fun isExpired(timestamp: Long): Boolean {
        // Calendar.after is strict, so a timestamp equal to the current instant is not expired.
        val currentTime = Calendar.getInstance()
        // 创建一个新的Calendar对象，并设置为时间戳对应的时间
        val expirationTime = Calendar.getInstance()
        expirationTime.timeInMillis = timestamp
        // 判断时间戳对应的时间是否已经过去
        return currentTime.after(expirationTime)
    }

    // 利用 try catch 进行类型转换避免强制解析空指针异常
    fun parseDoubleMethod() {
        // A fixed sample value. "12345s15" throws NumberFormatException, which is caught, so this
        // always prints "is not a number".
        val str = "12345s15"
        var number: Double?
        try {
            number = str.toDouble()
        } catch (e: NumberFormatException) {
            number = null
        }
        if (number != null) {
            println("$str is a number")
        } else {
            println("$str is not a number")
        }
    }
    // 使用正则匹配
    fun parseDoubleRegexMethod() {
        val str = "-1234.15"
        // The whole string must match: an optional minus, digits, then optionally a dot and
        // digits. "-1234.15" matches, so the "is a number" branch runs.
        val regex = "-?\\d+(\\.\\d+)?".toRegex()// + 加号表示前一项连续出现一次或多次
        if (str.matches(regex)) {
            println("$str is a number")
       } else {
            println("$str is not a number")
       }
    }

    fun localDateMethod() {
        // 获取当前日期
        val today: LocalDate = LocalDate.now()
        // 指定日期 2019.09.10
        val sepDate: LocalDate = LocalDate.of(2019, 9, 10)
        // 获取年份 类型是 Int
        val year: Int = today.year
        val year2: Int = today.get(ChronoField.YEAR)
        // 类型是 Month
        val monthEnum: Month = today.month
        val monthInt: Int = today.get(ChronoField.MONTH_OF_YEAR)
        //返回月份中的第几天 类型：Int
        val day: Int = today.dayOfMonth
        val day2: Int = today.get(ChronoField.DAY_OF_MONTH)
        // 返回一周的第几天 类型是 DayOfWeek
        val dayWeek: DayOfWeek = today.dayOfWeek
        // ChronoField.DAY_OF_WEEK uses the ISO numbering, 1 for Monday through 7 for Sunday.
        val dayWeek2: Int = today.get(ChronoField.DAY_OF_WEEK)
        //获取当前时间戳
        System.currentTimeMillis()
        // ISO_DATE expects "yyyy-MM-dd". The second parse needs an English month name, so
        // Locale.ENGLISH is fixed.
        val l: LocalDate = LocalDate.parse("2017-07-25", DateTimeFormatter.ISO_DATE)
        LocalDate.parse("July 25, 2017", DateTimeFormatter.ofPattern("MMMM d, yyyy", Locale.ENGLISH))
   }

   /**
    * Blank input gives null. split always returns at least one element, so any other input returns
    * the text before the first dot, for example "12.5" gives "12" and "abc" gives "abc".
    */
   fun getIntegerPart(input: String): String? {
       // 检查输入是否为空
       if (input.isNullOrBlank()) return null

       // 使用split函数分割字符串
       val parts = input.split(".")

       // 确保有至少一个部分（即整数部分）
       return if (parts.isNotEmpty()) parts[0] else null
   }

    /**
     * Holds an Application context, which is what the lint suppression covers.
     */
    @SuppressLint("StaticFieldLeak")
    private var dbHelper: MyDatabaseHelper? = null

    // 指定列的值非空时写入 SharedPreferences
    private fun writeSharedPrefsIfNeeded(cursor: Cursor, columnName: String, prefsName: String, key: String) {
        // A missing column (-1), a SQL NULL or an empty string leaves the preference untouched.
        // Called for each row, so the last row with a non-empty value wins.
        val columnIndex = cursor.getColumnIndex(columnName)
        if (columnIndex != -1) {
            val value = cursor.getString(columnIndex) ?: return
            if (value.isNotEmpty()) {
                application?.getSharedPreferences(prefsName, Context.MODE_PRIVATE)?.edit()
                    ?.putString(key, value)?.apply()
            }
        }
    }

    /**
     * Uses its own helper rather than dbHelper. It adds missing user-info columns first, so the
     * column lookups below find them.
     */
    fun initAndCheckDB() {
        val helper = MyDatabaseHelper(application!!, "FMDB.db", 3)
        val db = helper.writableDatabase
        //补齐用户信息表缺失的字段
        WTDataUtils.addMissingColumns(helper, db, WTDataUtils.getUserInfoTableName(helper, db), WTDataUtils.getUserInfoColumns())
        // Reads every row of the user-info table. Unlike getLocalGoodsKind, it does not stop at
        // the first row.
        val cursor = db.query(WTDataUtils.getUserInfoTableName(helper, db), null, null, null, null, null, null)
        cursor.use {
            if (cursor.moveToFirst()) {
                do {
                    // Writes to the same file and key that getLocalGoodsKind reads, which fills
                    // that cache after a download.
                    writeSharedPrefsIfNeeded(cursor, "BG_goodsKindStr", "kLocalGoodsKindArr", WTDataUtils.getGoodsKindTableName())
                    writeSharedPrefsIfNeeded(cursor, "BG_warehouseNameArr", "warehouseNameArr", "warehouseNameArr")
                } while (cursor.moveToNext())
            }
        }
    }
    //获取商品种类
    @SuppressLint("Range")
    fun getLocalGoodsKind(): List<String> {
        // Returns the comma-separated goods kinds. The cached preference is used when it is
        // non-empty. Otherwise the first user-info row is read and its value is cached.
        var goodsKindArr = ArrayList<String>();
        var goodsKindStr = application?.getSharedPreferences("kLocalGoodsKindArr", Context.MODE_PRIVATE)
            ?.getString(WTDataUtils.getGoodsKindTableName(), "") ?: ""
        // An empty cache sends every call to the database until a non-empty value is found there.
        if (goodsKindStr.isEmpty()) {
            val db = dbHelper?.writableDatabase
            WTDataUtils.addMissingColumns(dbHelper!!, db!!, WTDataUtils.getUserInfoTableName(dbHelper!!, db), WTDataUtils.getUserInfoColumns());
            val cursor = db.query(WTDataUtils.getUserInfoTableName(dbHelper!!, db), null, null, null, null, null, null)
            // Only the first row is read.
            if (cursor.moveToFirst()) {
                val goodsKindStr = cursor.getString(cursor.getColumnIndex("BG_goodsKindStr"));
                if (!goodsKindStr.isNullOrEmpty()){
                    // A trailing comma yields an empty last element, for example "A,B," gives
                    // ["A", "B", ""].
                    goodsKindArr.addAll(goodsKindStr.split(","))
                    application?.getSharedPreferences("kLocalGoodsKindArr", Context.MODE_PRIVATE)?.edit()
                        ?.putString(WTDataUtils.getGoodsKindTableName(), goodsKindStr)?.apply();
                }
            }
            cursor.close();
            // Closes the shared helper after this lookup.
            dbHelper?.close();
        }else {
            goodsKindArr.addAll(goodsKindStr.split(","))
        }
        return goodsKindArr
    }
    //获取仓库名称
    @SuppressLint("Range")
    fun getLocalWarehouseName(): List<WarehouseModel> {
        // Returns the warehouses as WarehouseModel items. It reads the JSON cached in the
        // "warehouseNameArr" preference, falls back to the user-info column and caches it, and
        // then applies the defaults below.
        val gson = Gson();
        var warehouseModelArr = ArrayList<WarehouseModel>();
        val listType: Type = object : TypeToken<List<WarehouseModel>>() {}.type
        var warehouseNameStr = application?.getSharedPreferences("warehouseNameArr", Context.MODE_PRIVATE)
            ?.getString("warehouseNameArr", "") ?: ""
        // 尝试将JSON字符串转换为List<WarehouseModel>
        if (warehouseNameStr.isNotEmpty()) {
            // The cache holds a JSON array of WarehouseModel. Malformed JSON throws from Gson, and
            // nothing here catches it.
            val warehouseModelList = gson.fromJson<List<WarehouseModel>>(warehouseNameStr, listType)
            warehouseModelArr.addAll(warehouseModelList)
        } else {
            val db = dbHelper?.writableDatabase
            WTDataUtils.addMissingColumns(dbHelper!!, db!!, WTDataUtils.getUserInfoTableName(dbHelper!!, db), WTDataUtils.getUserInfoColumns())
            val cursor = db.query(WTDataUtils.getUserInfoTableName(dbHelper!!, db),null, null,
                null, null, null, null)
            // As in getLocalGoodsKind, only the first row is consulted.
            if (cursor.moveToFirst()) {
                val warehouseNameArr = cursor.getString(cursor.getColumnIndex("BG_warehouseNameArr")) ?: ""
                if (warehouseNameArr.isNotEmpty()) {
                    val warehouseModelList = gson.fromJson<List<WarehouseModel>>(warehouseNameArr, listType)
                    warehouseModelArr.addAll(warehouseModelList)
                    application?.getSharedPreferences("warehouseNameArr", Context.MODE_PRIVATE)
                        ?.edit()
                        ?.putString("warehouseNameArr", warehouseNameArr)
                        ?.apply()
                }
            }
            cursor.close()
        }
        var isUpgradeWarehouse = MMKV.defaultMMKV().decodeString("isUpgradeWarehouse", "0")
        // Example: five stored warehouses and the flag "10" give ten, with 仓库6 to 仓库10 appended.
        // Six stored entries, or any flag other than "10", leave the list as it is.
        if (warehouseModelArr.size == 5 && isUpgradeWarehouse == "10") { //仓库升级
            warehouseModelArr.add(WarehouseModel(warehouseName = "仓库6", type = "6"))
            warehouseModelArr.add(WarehouseModel(warehouseName = "仓库7", type = "7"))
            warehouseModelArr.add(WarehouseModel(warehouseName = "仓库8", type = "8"))
            warehouseModelArr.add(WarehouseModel(warehouseName = "仓库9", type = "9"))
            warehouseModelArr.add(WarehouseModel(warehouseName = "仓库10", type = "10"))
        }
        // Nothing found anywhere gives five defaults, or ten when the upgrade flag is "10".
        if (warehouseModelArr.isEmpty()) {
            warehouseModelArr.add(WarehouseModel(warehouseName = "仓库1", type = "1"))
            warehouseModelArr.add(WarehouseModel(warehouseName = "仓库2", type = "2"))
            warehouseModelArr.add(WarehouseModel(warehouseName = "仓库3", type = "3"))
            warehouseModelArr.add(WarehouseModel(warehouseName = "仓库4", type = "4"))
            warehouseModelArr.add(WarehouseModel(warehouseName = "仓库5", type = "5"))
            if (isUpgradeWarehouse == "10") {
                warehouseModelArr.add(WarehouseModel(warehouseName = "仓库6", type = "6"))
                warehouseModelArr.add(WarehouseModel(warehouseName = "仓库7", type = "7"))
                warehouseModelArr.add(WarehouseModel(warehouseName = "仓库8", type = "8"))
                warehouseModelArr.add(WarehouseModel(warehouseName = "仓库9", type = "9"))
                warehouseModelArr.add(WarehouseModel(warehouseName = "仓库10", type = "10"))
            }
        }
        return warehouseModelArr;
    }

    //设置商品图片：先按 种类_名称_SN码 查找图片，找不到再按 种类_名称 查找
    @SuppressLint("Range")
    fun wtSetGoodsImage(goodsImage: ImageView, goodsKind: String?, goodsName: String?, snCode: String? = "") {
        // The placeholder is set synchronously, so the view never keeps a previous row's image
        // while the lookup runs.
        goodsImage.setImageResource(R.drawable.icon_goods_placeholder)
        // Database queries run on the IO dispatcher, and all ImageView work switches back to Main
        // below.
        GlobalScope.launch(Dispatchers.IO) {
            val db = dbHelper?.writableDatabase
            var imageUrl = ""
            var imageData = ""
            var imageName = ""
            if (!snCode.isNullOrEmpty()) {
                // Kotlin templates render null as "null". Example: kind "A", name "B" and SN "1"
                // look up "A_B_1" first and then "A_B". A null kind gives "null_B_1".
                imageName = "${goodsKind}_${goodsName}_$snCode"
                val cursor = db!!.query(WTDataUtils.getGoodsImageTableName(dbHelper!!, db), null, "BG_imageName = ?",
                    arrayOf(imageName), null, null, "BG_goodsStorageTime desc", null)
                // Only when the SN-specific name has no row does it retry with the shorter name,
                // and the fallback keeps imageName as "A_B" for the file lookup further down.
                if (cursor.moveToFirst()) {
                    imageUrl = cursor.getString(cursor.getColumnIndex("BG_imageUrl")) ?: ""
                    imageData = cursor.getString(cursor.getColumnIndex("BG_imageData")) ?: ""
                } else {
                    imageName = "${goodsKind}_${goodsName}"
                    val nameCursor = db.query(WTDataUtils.getGoodsImageTableName(dbHelper!!, db), null, "BG_imageName = ?",
                        arrayOf(imageName), null, null, "BG_goodsStorageTime desc", null)
                    if (nameCursor.moveToFirst()) {
                        imageUrl = nameCursor.getString(nameCursor.getColumnIndex("BG_imageUrl")) ?: ""
                        imageData = nameCursor.getString(nameCursor.getColumnIndex("BG_imageData")) ?: ""
                    }
                }
                cursor.close()
            } else {
                imageName = "${goodsKind}_${goodsName}"
                // Without an SN the rows are ordered by BG_bg_createTime instead of
                // BG_goodsStorageTime, and the newest row is used.
                val cursor = db!!.query(WTDataUtils.getGoodsImageTableName(dbHelper!!, db), null, "BG_imageName = ?",
                    arrayOf(imageName), null, null, "BG_bg_createTime desc", null)
                if (cursor.moveToFirst()) {
                    imageUrl = cursor.getString(cursor.getColumnIndex("BG_imageUrl")) ?: ""
                    imageData = cursor.getString(cursor.getColumnIndex("BG_imageData")) ?: ""
                }
                cursor.close()
            }
            withContext(Dispatchers.Main) {
                // Disk and memory caching are both off, so a changed image at the same URL or file
                // is reloaded every time.
                val options = RequestOptions()
                    .placeholder(R.drawable.icon_goods_placeholder)
                    .error(R.drawable.icon_goods_placeholder)
                    .fallback(R.drawable.icon_goods_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                // A remote URL takes priority. A local file is tried only when both the URL and
                // the stored data are empty. If only imageData is present, the placeholder set
                // earlier stays.
                if (!TextUtils.isEmpty(imageUrl)) {
                    Glide.with(application!!).load(ServerSetting.url(imageUrl)).apply(options).transform(RoundedCorners(15))
                        .into(goodsImage)
                } else if (imageData.isEmpty()) {
                    // When getDataDirectory() is "/data", this yields
                    // "/data/data/com.garranor.warehousetreasure/ckbimages".
                    val imagesPath = "/data" + Environment.getDataDirectory().absolutePath +
                            "/com.garranor.warehousetreasure/ckbimages"
                    // The file name is exactly the imageName last tried, with no extension.
                    val imageFile = File(imagesPath, imageName)
                    if (imageFile.exists()) {
                        Glide.with(application!!).load(imageFile).apply(options).transform(RoundedCorners(15))
                            .into(goodsImage)
                    } else {
                        goodsImage.setImageResource(R.drawable.icon_goods_placeholder)
                    }
                }
            }
        }
    }

    //将数据写入应用私有文件
    fun saveDBImageData(inputData: String, fileName: String) {
        try {
            // MODE_PRIVATE replaces any earlier file with the same name in the app's files
            // directory. Only IOException is caught, so an unset application still throws.
            val outputStream = application!!.openFileOutput(fileName, Context.MODE_PRIVATE)
            BufferedWriter(OutputStreamWriter(outputStream)).use { writer ->
                writer.write(inputData)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    //同步/下载数据
    fun wtRequestDBData(activity: AppCompatActivity) {
        // Does nothing when logged out. With no stored manager_id, no request is sent.
        if (LoginUtils.isLogin() == false) return;
        // ViewModelProvider scoped to the activity returns the same instance on repeat calls, so
        // results reach whoever observes that activity's ViewModel.
        val managementViewModel by lazy { ViewModelProvider(activity).get(ManagementViewModel::class.java) }
        LoginUtils.getUserDataString("manager_id")?.let { managementViewModel.requestDbData(it) }
    }

    //对比 iconsVersion
    fun wtCheckIconData(activity: AppCompatActivity) {
        val downloadViewModel by lazy {
            ViewModelProvider(activity).get(DownloadViewModel::class.java)
        }
        val managementViewModel by lazy { ViewModelProvider(activity).get(ManagementViewModel::class.java) }
        LoginUtils.getUserDataString("manager_id")?.let { managementViewModel.requestIconData(it) }
        // Removing earlier observers stops repeat calls from stacking handlers on the same
        // LiveData.
        managementViewModel.iconData.removeObservers(activity)
        managementViewModel.iconData.observe(activity) { result ->
            val iconDataModel = result.getOrNull()
            if (iconDataModel != null) {
                // Downloads only when the token is explicitly false. A null result skips the
                // download.
                val downloadCondition = WTDataUtils.matchesIconVersionToken(iconDataModel!!.version_token)
                // The icon data is saved right after the download is started, not when it
                // finishes.
                if (false.equals(downloadCondition)){ //不相等
                    downloadViewModel.downloadCKBImageClick()//下载
                    //保存状态
                    WTDataUtils.saveIconData(iconDataModel)
                }
            } else {
                val exception = result.exceptionOrNull();
                exception?.let {
                    val errorMessage = it.message ?: ""
                    Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    //对比 dbVersion
    // 判断上传/下载
    @SuppressLint("Range")
    fun wtCheckDBData(activity: AppCompatActivity, callBack: (Boolean)->Unit)  {
        //check if isLogin
        if (LoginUtils.isLogin() == false) return;
        // All three ViewModels are scoped to the activity. This method does not send a request
        // itself: it reacts to whatever result dbData delivers.
        val downloadViewModel = ViewModelProvider(activity).get(DownloadViewModel::class.java)
        val uploadViewModel = ViewModelProvider(activity).get(UploadViewModel::class.java)
        val managementViewModel = ViewModelProvider(activity).get(ManagementViewModel::class.java)
        managementViewModel.dbData.removeObservers(activity)
        // The answer held before observing belongs to an earlier check and is passed over.
        val handed = managementViewModel.dbData.value
        var first = handed != null
        // A new observer receives the value already held, so the first delivery is skipped when it
        // equals the value held before observing. A fresh result that equals it on first delivery
        // is skipped as well.
        managementViewModel.dbData.observe(activity) { result ->
            if (first) { first = false; if (result == handed) return@observe }
            val dbDataModel = result.getOrNull()
            if (dbDataModel != null) {
                // A token mismatch triggers a download. A match reports false to the caller
                // without downloading.
                val downloadCondition = WTDataUtils.matchesDbVersionToken(dbDataModel!!.version_token)
                if (false == downloadCondition) { //不相等
                    // On completion the message is shown, the downloaded database is checked and
                    // copied into the preference caches through initAndCheckDB, and then
                    // callBack(true) runs.
                    downloadViewModel.downloadDBData(url = dbDataModel!!.download_path) {
                        CookieBar.a(activity).c(500).d(it).e();
                        initAndCheckDB() //校验数据存储本地
                        callBack(true)
                    }
                    // Runs as soon as the download starts, before its completion block.
                    WTDataUtils.saveDbData(dbDataModel) //保存状态
                } else {
                    callBack(false)
                }
            } else {
                // A failure with an exception is shown to the user, ends the session and clears
                // the stored db and icon states. callBack is not called on this path.
                val exception = result.exceptionOrNull();
                exception?.let {
                    val errorMessage = it.message ?: ""
                    // The "No address associated with hostname" message is replaced by a
                    // no-network notice, and any other message is shown as it is.
                    if (errorMessage.contains("No address associated with hostname")) {
                        Toast.makeText(activity, "没有网络连接,请检查网络配置!", Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show()
                    }
                    LoginUtils.logout()
                    WTDataUtils.resetDbDataPrefs()
                    WTDataUtils.resetIconDataPrefs()
                } ?: run {
                    // A failed Result without an exception leads to an upload instead.
                    uploadViewModel.uploadClick()
                }
            }
        }
    }

    private fun vibratePhone(context: Context) { //震动提醒
        // Vibrates for 300 ms at default amplitude, and only on devices that report a vibrator.
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(VibrationEffect.createOneShot(300, VibrationEffect.DEFAULT_AMPLITUDE))
        }
    }
    // 对比本地数据库与快照数据库各表的记录数，有异常时用快照替换本地数据库
    private fun matchingSnapshotData(): Boolean {
        // Returns true only when the snapshot replaced "FMDB.db". A missing snapshot file or any
        // exception gives false.
        var shouldUploadTov3 = false
        // Construct the database helper instance
        dbHelper = MyDatabaseHelper(application!!, "FMDB.db", 3)
        // Open a writable database connection
        val mainDb = dbHelper!!.writableDatabase
        // Path to the snapshot database file
        val srcDbPath = "/data" + Environment.getDataDirectory()
            .absolutePath + "/com.garranor.warehousetreasure/databases/FMDB_copy.db"
        // Check if the database file exists
        if (!File(srcDbPath).exists()) {
            return shouldUploadTov3
        }
        try {
            // Open the snapshot file
            val srcDb = SQLiteDatabase.openDatabase(srcDbPath, null, SQLiteDatabase.OPEN_READWRITE)
            // Query all table names from the main database
            val cursorMain = mainDb.rawQuery(
                "SELECT name FROM sqlite_master WHERE type='table' AND (name NOT LIKE 'sqlite_%' AND name NOT LIKE 'android_%')",
                null
            )
            val mainTableList = mutableListOf<String>()
            while (cursorMain.moveToNext()) {
                val tableName = cursorMain.getString(0)
                mainTableList.add(tableName)
            }
            cursorMain.close()
            // Query all table names from the snapshot database
            val cursorSnapshot = srcDb.rawQuery(
                "SELECT name FROM sqlite_master WHERE type='table' AND (name NOT LIKE 'sqlite_%' AND name NOT LIKE 'android_%')",
                null
            )
            val snapshotTableList = mutableListOf<String>()
            while (cursorSnapshot.moveToNext()) {
                val tableName = cursorSnapshot.getString(0)
                snapshotTableList.add(tableName)
            }
            cursorSnapshot.close()
            // Traverse each table and compare the record counts
            var e = 0; //异常组数
            // The two lists are concatenated without removing duplicates, so a table present in
            // both files is counted twice. A table present in only one file makes the COUNT on the
            // other throw, the outer catch absorbs it and the method returns false.
            for (tableName in mainTableList + snapshotTableList) {
                val countQuery = "SELECT COUNT(*) FROM $tableName"
                var mainTableRecordCount = 0L
                mainDb.rawQuery(countQuery, null)?.use {
                    it.moveToFirst()
                    mainTableRecordCount = it.getLong(0)
                }
                var snapshotTableRecordCount = 0L
                srcDb.rawQuery(countQuery, null)?.use {
                    it.moveToFirst()
                    snapshotTableRecordCount = it.getLong(0)
                }
                // Example: 100 local rows against 96 in the snapshot differ by 4, which is more
                // than 3, so one is added, twice if the table is in both lists. An empty local
                // table or an empty snapshot table never counts.
                if (mainTableRecordCount != 0L && snapshotTableRecordCount > 0 && Math.abs(
                        mainTableRecordCount - snapshotTableRecordCount
                    ) > 3
                ) {
                    e += 1;//遍历一组 e + 1
                }
            }
            if (e > 0) { //说明有异常则执行启用快照
                // The main connection is closed before its file is deleted and overwritten by the
                // snapshot copy.
                mainDb.close()
                try {
                    var dstDbPath = "/data" + Environment.getDataDirectory()
                        .absolutePath + "/com.garranor.warehousetreasure/databases/FMDB.db"
                    File(dstDbPath).delete()
                    File(srcDbPath).copyTo(File(dstDbPath), true)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                // Set even when the copy threw, because the inner catch only logs.
                shouldUploadTov3 = true;
                println("数据库异常,启用快照。错误系数：$e")
            }
            // Close the database connections
            srcDb.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return shouldUploadTov3;
    }
    //判断数据库中是否有数据
    fun isNotEmptyDB(): Boolean {
        // Construct the database helper instance
        dbHelper = MyDatabaseHelper(application!!, "FMDB.db", 3);
        // Open a writable database connection
        val db = dbHelper!!.writableDatabase
        // Query all table names from the database
        val cursorMain = db.rawQuery(
            "SELECT name FROM sqlite_master WHERE type='table' AND (name NOT LIKE 'sqlite_%' AND name NOT LIKE 'android_%')",
            null
        )
        // Lists user tables, leaving out SQLite's internal tables and Android's metadata table.
        val listTables = mutableListOf<String>()
        while (cursorMain.moveToNext()) {
            val tableName = cursorMain.getString(0)
            listTables.add(tableName)
        }
        cursorMain.close()
        for (tableName in listTables) {
            val countQuery = "SELECT COUNT(*) FROM $tableName"
            var mainTableRecordCount = 0L
            db.rawQuery(countQuery, null)?.use {
                it.moveToFirst()
                mainTableRecordCount = it.getLong(0)
            }
            // Stops at the first table with any rows. No tables, or only empty ones, give false.
            if (mainTableRecordCount != 0L){
                return true;
            }
        }
        return false;
    }

    //上传数据
    fun wtUploadDBData(activity: AppCompatActivity) {
        //check if isLogin
        if (LoginUtils.isLogin() == false) return;
        val uploadViewModel by lazy { ViewModelProvider(activity).get(UploadViewModel::class.java) }
        //上传前先校验 系数是否有异常
        if (matchingSnapshotData()){
            // When the snapshot has replaced the database, a backup upload runs and the user gets
            // failure feedback through the bar, a vibration and a toast, so no normal upload
            // happens.
            uploadViewModel.uploadBackUp();
            CookieBar.a(activity)
                .c(800)
                .b(R.color.tint)
                .d("操作失败,请重试!")
                .e();
            vibratePhone(activity);
            Toast.makeText(activity,"操作失败,请重试!",Toast.LENGTH_SHORT).show()
        }else {
            // The stored service type picks the path: "1" and "2" send the zipped database to
            // Qiniu under different prefixes, and anything else, including the default "0", uses
            // the ViewModel upload.
            val currentService = MMKV.defaultMMKV().decodeString("CurrentServiceType", "0")
            if (currentService == "1"){
                uploadFilesToQN(activity, 1)
            }else if (currentService == "2"){
                uploadFilesToQN(activity, 2)
            }else {
                uploadViewModel.uploadClick();
            }
        }
    }
    // 单例模式创建 UploadManager
    private val uploadManager: UploadManager by lazy {
        // Built once on first upload and then reused. HTTPS is on, with up to 3 retries and
        // connect and response timeouts of 15.
        val config = ServerSetting.qiniu(Configuration.Builder()
            .useHttps(true))
            .retryMax(3)
            .connectTimeout(15)
            .responseTimeout(15)
            .build()
        UploadManager(config)
    }

    private fun uploadFilesToQN(activity: AppCompatActivity, bucket: Int) {
        // The default "0" is non-empty, so the token check below stops only when an empty or null
        // value is stored.
        val token = MMKV.defaultMMKV().decodeString("QNUploadToken", "0")
        // 压缩FMDB文件
        ZipUtils.zipFMDB()
        val srcDbPath = "/data" + Environment.getDataDirectory().absolutePath + "/com.garranor.warehousetreasure"
        val zipFile = File(srcDbPath, "FMDB.zip")
        // A missing "FMDB.zip" after zipping ends the upload silently.
        if (!zipFile.exists()) {
            return
        }
        if (token.isNullOrEmpty()) {
            return
        }
        val timestamp = PublicMethod.getCurrentTimestamp()
        val managerId = LoginUtils.getUserDataString("manager_id")
        // Example: manager "m1" and a millisecond stamp T give
        // "ckb_db_files/team_management/m1/TFMDB.zip", or ".../team_management2/..." for bucket 2.
        // A null manager_id appears as "null".
        var path = "ckb_db_files/team_management/$managerId/${timestamp}FMDB.zip"
        if (bucket == 2) {
            path = "ckb_db_files/team_management2/$managerId/${timestamp}FMDB.zip"
        }
        val uploadOptions = UploadOptions(null, null, false, UpProgressHandler { key, percent ->
            val progress = (percent * 100).toInt()
            println("上传进度: $progress%")
        }, null)
        // 使用单例模式的 UploadManager 上传文件
        uploadManager.put(zipFile, path, token, UpCompletionHandler { key, info, response ->
            if (info.isOK) {
                // The key returned by the server is preferred, and the requested path is used when
                // the response has no key.
                val finalKey = response?.optString("key") ?: path
                println("上传成功: $finalKey")
                //上传成功以后 提交数据库信息
                val managementViewModel by lazy { ViewModelProvider(activity).get(ManagementViewModel::class.java) }
                // The stored file key is reported for this manager, and the old observer is
                // removed so only one handler answers.
                LoginUtils.getUserDataString("manager_id")?.let { managementViewModel.requestDbInfo(it,finalKey) }
                managementViewModel.dbInfoResult.removeObservers(activity)
                managementViewModel.dbInfoResult.observe(activity) { result ->
                    val dbInfoModel = result.getOrNull()
                    // On success the returned db state is saved, the archive is unzipped and
                    // copied with an empty completion block, and a success toast is shown straight
                    // away.
                    if (dbInfoModel != null) {
                    //本地保存 dbData 信息
                    WTDataUtils.saveDbData(dbInfoModel)
                    //解压并复制数据库
                    ZipUtils.unZipAndCopy{
                    }
                        Toast.makeText(activity, "团队数据更新成功!", Toast.LENGTH_SHORT).show()
                    } else {
                        // Failures are shown as a toast, with the no-network message substituted
                        // for "No address associated with hostname".
                        val exception = result.exceptionOrNull();
                        exception?.let {
                            var errorMessage = it.message ?: ""
                            if (errorMessage.contains("No address associated with hostname")) {
                                errorMessage = "没有网络连接,请检查网络配置!"
                            }
                            println("上传失败: " + errorMessage)
                            Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }, uploadOptions)
    }
}
