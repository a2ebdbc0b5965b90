/*
 * Holds app-wide static helpers for a multi-warehouse inventory database. Once initialize stores
 * the Application, the companion reads the selected warehouse number ("1" to "10") from the
 * kWarehouseType preferences and maps it to per-warehouse SQLite table names such as storage_3 or
 * customer_7, passing each name to the helper's exitDataBase before returning it. It also keeps
 * two SharedPreferences files, DBData and IconData, each holding table_id, manager_id,
 * version_token, download_path and upload_time; these can be saved from a model, blanked, compared
 * with a new version token or, for DBData only, counted down by one. addMissingColumns adds absent
 * TEXT columns to a table, and the column-list getters return fixed sets of BG_-prefixed names.
 * Every preference-based call depends on initialize having run first; before that, reads fall back
 * to defaults and writes do nothing.
 */
package com.garranor.warehousetreasure.utils

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.garranor.warehousetreasure.awthelper.MyDatabaseHelper
import com.garranor.warehousetreasure.awthelper.model.DBDataModel
import com.garranor.warehousetreasure.awthelper.model.IconDataModel
import com.garranor.warehousetreasure.wtpublic.PublicMethod

/**
 * Serves only as a holder for its companion object; all behaviour is reached as
 * WTDataUtils.method() without an instance.
 */
class WTDataUtils {

    /**
     * Any attempt to construct the class fails at once, so the companion's shared state is the
     * only state there is.
     */
    init {
        // Thrown from the initializer block, so even reflection-based construction ends here.
        throw UnsupportedOperationException("u can't instantiate me...")
    }

    /**
     * Members live in a single static scope, so the stored Application is shared by every caller
     * in the process.
     */
    companion object {

        /**
         * DB相关的
         */
        private var application: Application? = null

        // 初始化调用
        fun initialize(application: Application) {
            // Must be called, typically once at app start, before any preference method; until
            // then application is null and every safe call below short-circuits to its fallback.
            this.application = application
        }

        /**
         * DB行数据比对列
         */
        fun getGoodsColumns(): List<String> =
            listOf(
                "BG_goodsKind",
                "BG_goodsName",
                "BG_goodsCount",
                "BG_goodsStorageTime",
                "BG_goodsQRCode",
                "BG_goodsMark",
                "BG_goodsSinglePrice",
                "BG_snGoodsParamsArr",
                "BG_allSNpurchasePrice",
                "BG_purchasePrice",
                "BG_salePrice",
                "BG_averageCostPrice",
                "BG_isWeightSalesModel",
                "BG_goodsParamsArr",
                "BG_isFreshGoodsModel",
                "BG_sortNum",
                "BG_firstUnit",
                "BG_secondUnit",
                "BG_unitNum",
                "BG_maxGoodsCount",
                "BG_minGoodsCount",
                "BG_customerName",
                "BG_supplierName",
                "BG_goodsTag",
                "BG_firstUnitPrice",
                "BG_firstUnitSalePrice"
            )

        /**
         * DB行数据比对列
         */
        fun getGoodsDetailColumns(): List<String> =
            listOf(
                "BG_bg_id",
                "BG_bg_createTime",
                "BG_bg_updateTime",
                "BG_goodsKind",
                "BG_goodsName",
                "BG_goodsCount",
                "BG_goodsPrice",
                "BG_goodsStorageTime",
                "BG_goodsQRCode",
                "BG_goodsMark",
                "BG_suppliersName",
                "BG_goodsParamsArr",
                "BG_isWeightSalesModel",
                "BG_isFreshGoodsModel",
                "BG_batchNum",
                "BG_recallGoodsId",
                "BG_expirationTime",
                "BG_creditMark",
                "BG_paymentMark",
                "BG_paymentPrice",
                "BG_freshGoodsId",
                "BG_firstUnit",
                "BG_secondUnit",
                "BG_unitNum",
                "BG_isAllot",
                "BG_goodsTag",
                "BG_executor",
                "BG_firstUnit",
                "BG_secondUnit",
                "BG_unitNum"
            )

        /**
         * DB行数据比对列
         */
        fun getUserInfoColumns(): List<String> =
            listOf(
                "BG_bg_createTime",
                "BG_bg_updateTime",
                "BG_userInfoKey",
                "BG_goodsKindStr",
                "BG_userPsdStr",
                "BG_warehouseNameArr"
            )

        /**
         * 获取当前仓库名称
         */
        fun getCurrentWarehouseName(): String {
            // Reads the same key as getWarehouseType but keeps a null result when application is
            // unset, which lands in the else branch below rather than index 0.
            val warehouseType = application?.getSharedPreferences("kWarehouseType", Context.MODE_PRIVATE)?.getString("kWarehouseType", "1")
            // The list is indexed by warehouse number minus one, so for type N it must hold at
            // least N entries or the lookup throws IndexOutOfBoundsException.
            val localWarehouseName = PublicMethod.getLocalWarehouseName()
            // Worked example: stored type "4" reads localWarehouseName[3].warehouseName; a missing
            // key gives default "1" and index 0; an uninitialized application or a value outside
            // "1" to "10" returns the literal "仓库1".
            return when (warehouseType) {
                "1" -> localWarehouseName[0].warehouseName
                "2" -> localWarehouseName[1].warehouseName
                "3" -> localWarehouseName[2].warehouseName
                "4" -> localWarehouseName[3].warehouseName
                "5" -> localWarehouseName[4].warehouseName
                "6" -> localWarehouseName[5].warehouseName
                "7" -> localWarehouseName[6].warehouseName
                "8" -> localWarehouseName[7].warehouseName
                "9" -> localWarehouseName[8].warehouseName
                "10" -> localWarehouseName[9].warehouseName
                else -> "仓库1"
            }
        }

        /**
         * 获取当前仓库类型
         */
        fun getWarehouseType(): String =
            application?.getSharedPreferences("kWarehouseType", Context.MODE_PRIVATE)?.getString("kWarehouseType", "1") ?: "1"

        /**
         * 重置DBData的SharedPreferences
         */
        @SuppressLint("CommitPrefEdits")
        fun resetDbDataPrefs() {
            // Uses the same "DBData" file that saveDbData writes and the token checks read.
            val dbData = application?.getSharedPreferences("DBData", Context.MODE_PRIVATE)
            val editor = dbData?.edit()
            // Keys are overwritten with empty strings rather than removed, so later getString
            // calls return "" instead of their own default arguments.
            editor?.putString("table_id", "")
            editor?.putString("manager_id", "")
            editor?.putString("version_token", "")
            editor?.putString("download_path", "")
            editor?.putString("upload_time", "")
            // apply writes asynchronously; if application is null, editor is null and the whole
            // reset is a silent no-op.
            editor?.apply()
        }

        /**
         * 重置IconData的SharedPreferences
         */
        @SuppressLint("CommitPrefEdits")
        fun resetIconDataPrefs() {
            // Same five keys as resetDbDataPrefs, but in the separate "IconData" file, so
            // resetting one leaves the other intact.
            val iconData = application?.getSharedPreferences("IconData", Context.MODE_PRIVATE)
            val editor = iconData?.edit()
            editor?.putString("table_id", "")
            editor?.putString("manager_id", "")
            editor?.putString("version_token", "")
            editor?.putString("download_path", "")
            editor?.putString("upload_time", "")
            // Asynchronous commit; nothing happens when initialize has not run.
            editor?.apply()
        }

        /**
         * 向SharedPreferences里面保存DBData的数据
         */
        @SuppressLint("CommitPrefEdits")
        fun saveDbData(dbData: DBDataModel) {
            // Writes into "DBData", the file matchesDbVersionToken and decrementVersionToken later
            // read.
            val dbShared = application?.getSharedPreferences("DBData", Context.MODE_PRIVATE)
            val editor = dbShared?.edit()
            // The five model fields are stored as strings under fixed keys; the same key names are
            // reused in IconData, so the file name alone separates the two sets.
            editor?.putString("table_id", dbData.table_id)
            editor?.putString("manager_id", dbData.manager_id)
            // This stored token is the value that matchesDbVersionToken compares against and
            // decrementVersionToken parses as an integer.
            editor?.putString("version_token", dbData.version_token)
            editor?.putString("download_path", dbData.download_path)
            editor?.putString("upload_time", dbData.upload_time)
            // Queued with apply, so an immediate read in the same process sees the new values
            // through the in-memory cache even before disk write finishes.
            editor?.apply()
        }

        /**
         * 向SharedPreferences里面保存IconData的数据
         */
        @SuppressLint("CommitPrefEdits")
        fun saveIconData(dbData: IconDataModel) {
            // Writes into "IconData"; the parameter is named dbData but holds an IconDataModel.
            val dbShared = application?.getSharedPreferences("IconData", Context.MODE_PRIVATE)
            val editor = dbShared?.edit()
            // Field-for-field the same layout as saveDbData, kept in the icon file.
            editor?.putString("table_id", dbData.table_id)
            editor?.putString("manager_id", dbData.manager_id)
            // matchesIconVersionToken reads this value back.
            editor?.putString("version_token", dbData.version_token)
            editor?.putString("download_path", dbData.download_path)
            editor?.putString("upload_time", dbData.upload_time)
            // No-op when application is null, because editor is then null.
            editor?.apply()
        }

        /**
         * 验证数据新版本号是否与本地一致
         */
        fun matchesDbVersionToken(newToken: String): Boolean? {
            // Reads from "DBData", the file filled by saveDbData.
            val dbShared = application?.getSharedPreferences("DBData", Context.MODE_PRIVATE)
            // Null only when application is unset; an initialized app with no stored token yields
            // the "" default instead.
            val currentToken = dbShared?.getString("version_token", "")
            // Example: stored "12" and newToken "12" gives true, "13" gives false; with no
            // application the result is false, so callers treat an uninitialized state as a
            // mismatch.
            return if (currentToken != null) newToken == currentToken else false
        }

        /**
         * 验证图标新版本号是否与本地一致
         */
        fun matchesIconVersionToken(newToken: String): Boolean? {
            // Same comparison as matchesDbVersionToken but against the "IconData" file.
            val dbShared = application?.getSharedPreferences("IconData", Context.MODE_PRIVATE)
            val currentToken = dbShared?.getString("version_token", "")
            // Plain string equality, so "05" and "5" count as different tokens.
            return if (currentToken != null) newToken == currentToken else false
        }

        /**
         * 版本号减一
         */
        fun decrementVersionToken() {
            // Only the DBData token is decremented; the IconData token is never touched here.
            val dbShared = application?.getSharedPreferences("DBData", Context.MODE_PRIVATE)
            val currentToken = dbShared?.getString("version_token", "")
            // Empty, non-numeric or missing values all parse to 0, which skips the write below.
            val tokenValue = currentToken?.toIntOrNull() ?: 0
            // Guards against writing a negative token; example: "5" becomes "4", "1" becomes "0",
            // and "0" or "abc" leaves the stored value unchanged.
            if (tokenValue > 0) {
                tokenValue.minus(1).let {
                    // Fetches the preferences again instead of reusing dbShared; the decremented
                    // number is stored back as a string so the equality checks keep working.
                    application?.getSharedPreferences("DBData", Context.MODE_PRIVATE)?.edit()
                        ?.putString("version_token", "$it")?.apply()
                }
            }
        }

        /**
         * 新增字段
         */
        @SuppressLint("SuspiciousIndentation")
        fun addMissingColumns(dbHelper: MyDatabaseHelper, db: SQLiteDatabase, tableName: String, columnNames: List<String>) {
            // Columns are checked and added one at a time in list order; a name repeated in the
            // list is added only once, because the second check sees the column already present.
            for (columnName in columnNames) {
                // Delegates the existence test to the helper, so only absent columns reach ALTER
                // TABLE and existing ones keep their type and data.
                if (!dbHelper.checkColumnExists(db, tableName, columnName)) {
                    // Table and column names are interpolated straight into SQL, so both must be
                    // valid SQLite identifiers; every added column is declared TEXT whatever it
                    // stores.
                    val changeStr = "ALTER TABLE $tableName ADD COLUMN $columnName TEXT"
                    // Runs immediately with no transaction here; a failure part-way leaves earlier
                    // columns already added.
                    db.execSQL(changeStr)
                }
            }
        }

        /**
         * 自动获取表名：checkoutgoods
         */
        fun getCheckoutGoodsTableName(dbHelper: MyDatabaseHelper, db: SQLiteDatabase): String {
            // Default covers any warehouse type outside "1" to "10", so an unexpected stored value
            // silently maps to warehouse 1's table.
            var checkoutgoodsStr = "checkoutgoods_1"
            // Example: type "7" selects "checkoutgoods_7".
            when (getWarehouseType()) {
                "1" -> checkoutgoodsStr = "checkoutgoods_1"
                "2" -> checkoutgoodsStr = "checkoutgoods_2"
                "3" -> checkoutgoodsStr = "checkoutgoods_3"
                "4" -> checkoutgoodsStr = "checkoutgoods_4"
                "5" -> checkoutgoodsStr = "checkoutgoods_5"
                "6" -> checkoutgoodsStr = "checkoutgoods_6"
                "7" -> checkoutgoodsStr = "checkoutgoods_7"
                "8" -> checkoutgoodsStr = "checkoutgoods_8"
                "9" -> checkoutgoodsStr = "checkoutgoods_9"
                "10" -> checkoutgoodsStr = "checkoutgoods_10"
            }
            // The resolved name is handed to the helper before being returned, so callers receive
            // it only after that call completes.
            dbHelper.exitDataBase(db, checkoutgoodsStr)
            // Always one of the ten checkoutgoods_N names.
            return checkoutgoodsStr
        }

        /**
         * 自动获取表名：checkoutlist
         */
        fun getCheckoutListTableName(dbHelper: MyDatabaseHelper, db: SQLiteDatabase): String {
            // Falls back to warehouse 1's checkout list table for unknown types.
            var checkoutlistStr = "checkoutlist_1"
            // Example: type "10" selects "checkoutlist_10"; type "11" keeps "checkoutlist_1".
            when (getWarehouseType()) {
                "1" -> checkoutlistStr = "checkoutlist_1"
                "2" -> checkoutlistStr = "checkoutlist_2"
                "3" -> checkoutlistStr = "checkoutlist_3"
                "4" -> checkoutlistStr = "checkoutlist_4"
                "5" -> checkoutlistStr = "checkoutlist_5"
                "6" -> checkoutlistStr = "checkoutlist_6"
                "7" -> checkoutlistStr = "checkoutlist_7"
                "8" -> checkoutlistStr = "checkoutlist_8"
                "9" -> checkoutlistStr = "checkoutlist_9"
                "10" -> checkoutlistStr = "checkoutlist_10"
            }
            // Same helper call as the other table resolvers, made with the final name.
            dbHelper.exitDataBase(db, checkoutlistStr)
            // Always returns one of checkoutlist_1 through checkoutlist_10.
            return checkoutlistStr
        }

        /**
         * 自动获取表名：combinationGoodsInfo
         */
        fun getCombinationGoodsInfoTableName(dbHelper: MyDatabaseHelper, db: SQLiteDatabase): String {
            // Starts at the suffix-1 table so every path returns a name.
            var combinationGoodsInfoStr = "combinationGoodsInfo_1"
            // Example: type "2" selects "combinationGoodsInfo_2".
            when (getWarehouseType()) {
                "1" -> combinationGoodsInfoStr = "combinationGoodsInfo_1"
                "2" -> combinationGoodsInfoStr = "combinationGoodsInfo_2"
                "3" -> combinationGoodsInfoStr = "combinationGoodsInfo_3"
                "4" -> combinationGoodsInfoStr = "combinationGoodsInfo_4"
                "5" -> combinationGoodsInfoStr = "combinationGoodsInfo_5"
                "6" -> combinationGoodsInfoStr = "combinationGoodsInfo_6"
                "7" -> combinationGoodsInfoStr = "combinationGoodsInfo_7"
                "8" -> combinationGoodsInfoStr = "combinationGoodsInfo_8"
                "9" -> combinationGoodsInfoStr = "combinationGoodsInfo_9"
                "10" -> combinationGoodsInfoStr = "combinationGoodsInfo_10"
            }
            // Called after the name is resolved, never with the default when a valid type is
            // stored.
            dbHelper.exitDataBase(db, combinationGoodsInfoStr)
            return combinationGoodsInfoStr
        }

        /**
         * 自动获取表名：combinationInfo
         */
        fun getCombinationInfoTableName(dbHelper: MyDatabaseHelper, db: SQLiteDatabase): String {
            // Unknown or empty types resolve to "combinationInfo_1".
            var combinationInfoStr = "combinationInfo_1"
            // Example: type "5" selects "combinationInfo_5".
            when (getWarehouseType()) {
                "1" -> combinationInfoStr = "combinationInfo_1"
                "2" -> combinationInfoStr = "combinationInfo_2"
                "3" -> combinationInfoStr = "combinationInfo_3"
                "4" -> combinationInfoStr = "combinationInfo_4"
                "5" -> combinationInfoStr = "combinationInfo_5"
                "6" -> combinationInfoStr = "combinationInfo_6"
                "7" -> combinationInfoStr = "combinationInfo_7"
                "8" -> combinationInfoStr = "combinationInfo_8"
                "9" -> combinationInfoStr = "combinationInfo_9"
                "10" -> combinationInfoStr = "combinationInfo_10"
            }
            // Hands the chosen table name to the helper before returning.
            dbHelper.exitDataBase(db, combinationInfoStr)
            return combinationInfoStr
        }

        /**
         * 自动获取表名：combinationOutGoodslist
         */
        fun getCombinationOutGoodslistTableName(dbHelper: MyDatabaseHelper, db: SQLiteDatabase): String {
            // Suffix-1 default applies for any type the when does not list.
            var combinationOutGoodslistStr = "combinationOutGoodslist_1"
            // Example: type "8" selects "combinationOutGoodslist_8".
            when (getWarehouseType()) {
                "1" -> combinationOutGoodslistStr = "combinationOutGoodslist_1"
                "2" -> combinationOutGoodslistStr = "combinationOutGoodslist_2"
                "3" -> combinationOutGoodslistStr = "combinationOutGoodslist_3"
                "4" -> combinationOutGoodslistStr = "combinationOutGoodslist_4"
                "5" -> combinationOutGoodslistStr = "combinationOutGoodslist_5"
                "6" -> combinationOutGoodslistStr = "combinationOutGoodslist_6"
                "7" -> combinationOutGoodslistStr = "combinationOutGoodslist_7"
                "8" -> combinationOutGoodslistStr = "combinationOutGoodslist_8"
                "9" -> combinationOutGoodslistStr = "combinationOutGoodslist_9"
                "10" -> combinationOutGoodslistStr = "combinationOutGoodslist_10"
            }
            // Same helper handoff as every resolver taking dbHelper and db.
            dbHelper.exitDataBase(db, combinationOutGoodslistStr)
            return combinationOutGoodslistStr
        }

        /**
         * 自动获取表名：combinationOutlist
         */
        fun getCombinationOutlistTableName(dbHelper: MyDatabaseHelper, db: SQLiteDatabase): String {
            // Unmatched types keep "combinationOutlist_1".
            var combinationOutlistStr = "combinationOutlist_1"
            // Example: type "3" selects "combinationOutlist_3".
            when (getWarehouseType()) {
                "1" -> combinationOutlistStr = "combinationOutlist_1"
                "2" -> combinationOutlistStr = "combinationOutlist_2"
                "3" -> combinationOutlistStr = "combinationOutlist_3"
                "4" -> combinationOutlistStr = "combinationOutlist_4"
                "5" -> combinationOutlistStr = "combinationOutlist_5"
                "6" -> combinationOutlistStr = "combinationOutlist_6"
                "7" -> combinationOutlistStr = "combinationOutlist_7"
                "8" -> combinationOutlistStr = "combinationOutlist_8"
                "9" -> combinationOutlistStr = "combinationOutlist_9"
                "10" -> combinationOutlistStr = "combinationOutlist_10"
            }
            // Invoked with the final table name.
            dbHelper.exitDataBase(db, combinationOutlistStr)
            return combinationOutlistStr
        }

        /**
         * 自动获取表名：customer
         */
        fun getCustomerTableName(dbHelper: MyDatabaseHelper, db: SQLiteDatabase): String {
            // Customer tables are per warehouse too, so customers are not shared between
            // warehouses through this name.
            var customerStr = "customer_1"
            // Example: type "6" selects "customer_6".
            when (getWarehouseType()) {
                "1" -> customerStr = "customer_1"
                "2" -> customerStr = "customer_2"
                "3" -> customerStr = "customer_3"
                "4" -> customerStr = "customer_4"
                "5" -> customerStr = "customer_5"
                "6" -> customerStr = "customer_6"
                "7" -> customerStr = "customer_7"
                "8" -> customerStr = "customer_8"
                "9" -> customerStr = "customer_9"
                "10" -> customerStr = "customer_10"
            }
            // Passes the per-warehouse customer table to the helper.
            dbHelper.exitDataBase(db, customerStr)
            return customerStr
        }

        /**
         * 自动获取表名：exwarehouse
         */
        fun getExwarehouseTableName(dbHelper: MyDatabaseHelper, db: SQLiteDatabase): String {
            // Defaults to the first warehouse's exwarehouse table.
            var exwarehouseStr = "exwarehouse_1"
            // Example: type "9" selects "exwarehouse_9".
            when (getWarehouseType()) {
                "1" -> exwarehouseStr = "exwarehouse_1"
                "2" -> exwarehouseStr = "exwarehouse_2"
                "3" -> exwarehouseStr = "exwarehouse_3"
                "4" -> exwarehouseStr = "exwarehouse_4"
                "5" -> exwarehouseStr = "exwarehouse_5"
                "6" -> exwarehouseStr = "exwarehouse_6"
                "7" -> exwarehouseStr = "exwarehouse_7"
                "8" -> exwarehouseStr = "exwarehouse_8"
                "9" -> exwarehouseStr = "exwarehouse_9"
                "10" -> exwarehouseStr = "exwarehouse_10"
            }
            // Helper call precedes the return, as in the other resolvers.
            dbHelper.exitDataBase(db, exwarehouseStr)
            return exwarehouseStr
        }

        /**
         * 自动获取表名：freshGoodsStorageList
         */
        fun getFreshGoodsStorageListTableName(dbHelper: MyDatabaseHelper, db: SQLiteDatabase): String {
            // Defaults to "freshGoodsStorageList_1" for unlisted types.
            var freshGoodsStorageListStr = "freshGoodsStorageList_1"
            // Example: type "4" selects "freshGoodsStorageList_4".
            when (getWarehouseType()) {
                "1" -> freshGoodsStorageListStr = "freshGoodsStorageList_1"
                "2" -> freshGoodsStorageListStr = "freshGoodsStorageList_2"
                "3" -> freshGoodsStorageListStr = "freshGoodsStorageList_3"
                "4" -> freshGoodsStorageListStr = "freshGoodsStorageList_4"
                "5" -> freshGoodsStorageListStr = "freshGoodsStorageList_5"
                "6" -> freshGoodsStorageListStr = "freshGoodsStorageList_6"
                "7" -> freshGoodsStorageListStr = "freshGoodsStorageList_7"
                "8" -> freshGoodsStorageListStr = "freshGoodsStorageList_8"
                "9" -> freshGoodsStorageListStr = "freshGoodsStorageList_9"
                "10" -> freshGoodsStorageListStr = "freshGoodsStorageList_10"
            }
            // Helper receives the resolved fresh-goods table name.
            dbHelper.exitDataBase(db, freshGoodsStorageListStr)
            return freshGoodsStorageListStr
        }

        /**
         * 自动获取表名：goodsImage
         */
        fun getGoodsImageTableName(dbHelper: MyDatabaseHelper, db: SQLiteDatabase): String {
            // Defaults to "goodsImage_1" for unlisted types.
            var goodsImageStr = "goodsImage_1"
            // Example: type "2" selects "goodsImage_2".
            when (getWarehouseType()) {
                "1" -> goodsImageStr = "goodsImage_1"
                "2" -> goodsImageStr = "goodsImage_2"
                "3" -> goodsImageStr = "goodsImage_3"
                "4" -> goodsImageStr = "goodsImage_4"
                "5" -> goodsImageStr = "goodsImage_5"
                "6" -> goodsImageStr = "goodsImage_6"
                "7" -> goodsImageStr = "goodsImage_7"
                "8" -> goodsImageStr = "goodsImage_8"
                "9" -> goodsImageStr = "goodsImage_9"
                "10" -> goodsImageStr = "goodsImage_10"
            }
            // Helper receives the resolved image table name.
            dbHelper.exitDataBase(db, goodsImageStr)
            return goodsImageStr
        }

        /**
         * 自动获取表名：goodsKind
         */
        fun getGoodsKindTableName(): String {
            // Unlike the other resolvers, warehouse 1 uses the bare name "goodsKind" with no
            // suffix, and this method takes no helper or database, so no exitDataBase call
            // happens.
            var goodsKindStr = "goodsKind"
            // Example: type "1" or any unknown type gives "goodsKind", type "3" gives
            // "goodsKind_3".
            when (getWarehouseType()) {
                "1" -> goodsKindStr = "goodsKind"
                "2" -> goodsKindStr = "goodsKind_2"
                "3" -> goodsKindStr = "goodsKind_3"
                "4" -> goodsKindStr = "goodsKind_4"
                "5" -> goodsKindStr = "goodsKind_5"
                "6" -> goodsKindStr = "goodsKind_6"
                "7" -> goodsKindStr = "goodsKind_7"
                "8" -> goodsKindStr = "goodsKind_8"
                "9" -> goodsKindStr = "goodsKind_9"
                "10" -> goodsKindStr = "goodsKind_10"
            }
            // Returned without any database interaction.
            return goodsKindStr
        }

        /**
         * 自动获取表名：goodsParams
         */
        fun getGoodsParamsTableName(dbHelper: MyDatabaseHelper, db: SQLiteDatabase): String {
            // Defaults to "goodsParams_1" for unlisted types.
            var goodsParamsStr = "goodsParams_1"
            // Example: type "7" selects "goodsParams_7".
            when (getWarehouseType()) {
                "1" -> goodsParamsStr = "goodsParams_1"
                "2" -> goodsParamsStr = "goodsParams_2"
                "3" -> goodsParamsStr = "goodsParams_3"
                "4" -> goodsParamsStr = "goodsParams_4"
                "5" -> goodsParamsStr = "goodsParams_5"
                "6" -> goodsParamsStr = "goodsParams_6"
                "7" -> goodsParamsStr = "goodsParams_7"
                "8" -> goodsParamsStr = "goodsParams_8"
                "9" -> goodsParamsStr = "goodsParams_9"
                "10" -> goodsParamsStr = "goodsParams_10"
            }
            // Helper receives the resolved params table name.
            dbHelper.exitDataBase(db, goodsParamsStr)
            return goodsParamsStr
        }

        /**
         * 自动获取表名：goodsUnit
         */
        fun getGoodsUnitTableName(dbHelper: MyDatabaseHelper, db: SQLiteDatabase): String {
            // Defaults to "goodsUnit_1" for unlisted types.
            var goodsUnitStr = "goodsUnit_1"
            // Example: type "10" selects "goodsUnit_10".
            when (getWarehouseType()) {
                "1" -> goodsUnitStr = "goodsUnit_1"
                "2" -> goodsUnitStr = "goodsUnit_2"
                "3" -> goodsUnitStr = "goodsUnit_3"
                "4" -> goodsUnitStr = "goodsUnit_4"
                "5" -> goodsUnitStr = "goodsUnit_5"
                "6" -> goodsUnitStr = "goodsUnit_6"
                "7" -> goodsUnitStr = "goodsUnit_7"
                "8" -> goodsUnitStr = "goodsUnit_8"
                "9" -> goodsUnitStr = "goodsUnit_9"
                "10" -> goodsUnitStr = "goodsUnit_10"
            }
            // Helper receives the resolved unit table name.
            dbHelper.exitDataBase(db, goodsUnitStr)
            return goodsUnitStr
        }

        /**
         * 自动获取表名：snGoodsInfo
         */
        fun getSnGoodsInfoTableName(dbHelper: MyDatabaseHelper, db: SQLiteDatabase): String {
            // Defaults to "snGoodsInfo_1" for unlisted types.
            var snGoodsInfoStr = "snGoodsInfo_1"
            // Example: type "5" selects "snGoodsInfo_5".
            when (getWarehouseType()) {
                "1" -> snGoodsInfoStr = "snGoodsInfo_1"
                "2" -> snGoodsInfoStr = "snGoodsInfo_2"
                "3" -> snGoodsInfoStr = "snGoodsInfo_3"
                "4" -> snGoodsInfoStr = "snGoodsInfo_4"
                "5" -> snGoodsInfoStr = "snGoodsInfo_5"
                "6" -> snGoodsInfoStr = "snGoodsInfo_6"
                "7" -> snGoodsInfoStr = "snGoodsInfo_7"
                "8" -> snGoodsInfoStr = "snGoodsInfo_8"
                "9" -> snGoodsInfoStr = "snGoodsInfo_9"
                "10" -> snGoodsInfoStr = "snGoodsInfo_10"
            }
            // Helper receives the resolved serial-number goods table name.
            dbHelper.exitDataBase(db, snGoodsInfoStr)
            return snGoodsInfoStr
        }

        /**
         * 自动获取表名：statisticsStorage
         */
        fun getStatisticsStorageTableName(dbHelper: MyDatabaseHelper, db: SQLiteDatabase): String {
            // Defaults to "statisticsStorage_1" for unlisted types.
            var statisticsStorageStr = "statisticsStorage_1"
            // Example: type "8" selects "statisticsStorage_8".
            when (getWarehouseType()) {
                "1" -> statisticsStorageStr = "statisticsStorage_1"
                "2" -> statisticsStorageStr = "statisticsStorage_2"
                "3" -> statisticsStorageStr = "statisticsStorage_3"
                "4" -> statisticsStorageStr = "statisticsStorage_4"
                "5" -> statisticsStorageStr = "statisticsStorage_5"
                "6" -> statisticsStorageStr = "statisticsStorage_6"
                "7" -> statisticsStorageStr = "statisticsStorage_7"
                "8" -> statisticsStorageStr = "statisticsStorage_8"
                "9" -> statisticsStorageStr = "statisticsStorage_9"
                "10" -> statisticsStorageStr = "statisticsStorage_10"
            }
            // Helper receives the resolved statistics table name.
            dbHelper.exitDataBase(db, statisticsStorageStr)
            return statisticsStorageStr
        }

        /**
         * 自动获取表名：storage
         */
        fun getStorageTableName(dbHelper: MyDatabaseHelper, db: SQLiteDatabase): String {
            // Defaults to "storage_1" for unlisted types.
            var storageStr = "storage_1"
            // Example: type "6" selects "storage_6".
            when (getWarehouseType()) {
                "1" -> storageStr = "storage_1"
                "2" -> storageStr = "storage_2"
                "3" -> storageStr = "storage_3"
                "4" -> storageStr = "storage_4"
                "5" -> storageStr = "storage_5"
                "6" -> storageStr = "storage_6"
                "7" -> storageStr = "storage_7"
                "8" -> storageStr = "storage_8"
                "9" -> storageStr = "storage_9"
                "10" -> storageStr = "storage_10"
            }
            // Helper receives the resolved storage table name.
            dbHelper.exitDataBase(db, storageStr)
            return storageStr
        }

        /**
         * 自动获取表名：suppliers
         */
        fun getSuppliersTableName(dbHelper: MyDatabaseHelper, db: SQLiteDatabase): String {
            // Defaults to "suppliers_1" for unlisted types.
            var suppliersStr = "suppliers_1"
            // Example: type "9" selects "suppliers_9".
            when (getWarehouseType()) {
                "1" -> suppliersStr = "suppliers_1"
                "2" -> suppliersStr = "suppliers_2"
                "3" -> suppliersStr = "suppliers_3"
                "4" -> suppliersStr = "suppliers_4"
                "5" -> suppliersStr = "suppliers_5"
                "6" -> suppliersStr = "suppliers_6"
                "7" -> suppliersStr = "suppliers_7"
                "8" -> suppliersStr = "suppliers_8"
                "9" -> suppliersStr = "suppliers_9"
                "10" -> suppliersStr = "suppliers_10"
            }
            // Helper receives the resolved suppliers table name.
            dbHelper.exitDataBase(db, suppliersStr)
            return suppliersStr
        }

        /**
         * 自动获取表名：userInfo
         */
        fun getUserInfoTableName(dbHelper: MyDatabaseHelper, db: SQLiteDatabase): String {
            // Even user info is split per warehouse, defaulting to "userInfo_1".
            var userInfoStr = "userInfo_1"
            // Example: type "4" selects "userInfo_4".
            when (getWarehouseType()) {
                "1" -> userInfoStr = "userInfo_1"
                "2" -> userInfoStr = "userInfo_2"
                "3" -> userInfoStr = "userInfo_3"
                "4" -> userInfoStr = "userInfo_4"
                "5" -> userInfoStr = "userInfo_5"
                "6" -> userInfoStr = "userInfo_6"
                "7" -> userInfoStr = "userInfo_7"
                "8" -> userInfoStr = "userInfo_8"
                "9" -> userInfoStr = "userInfo_9"
                "10" -> userInfoStr = "userInfo_10"
            }
            // Helper receives the resolved user info table name.
            dbHelper.exitDataBase(db, userInfoStr)
            return userInfoStr
        }

        /*** 自定义数据库数据对比 ***/

        fun getBgParamColumns(): List<String> = listOf("BG_bg_id", "BG_param", "BG_index", "BG_ckb")

        /**
         * Builds a new read-only list on each call; names follow the BG_ prefix form used by
         * addMissingColumns callers, including the id and timestamp columns.
         */
        fun getCheckoutListColumns(): List<String> = listOf(
            "BG_bg_id",
            "BG_bg_createTime",
            "BG_bg_updateTime",
            "BG_isCancelCheckList",
            "BG_checkGoodsTotalMoney",
            "BG_checkoutGoodsCount",
            "BG_listDiscountRate",
            "BG_preferential",
            "BG_checkoutMan",
            "BG_actualAmount",
            "BG_checkoutMark",
            "BG_checkoutListId",
            "BG_checkoutListTime",
            "BG_checkoutStore",
            "BG_salemanName"
        )

        /**
         * Returns nine fixed names, starting with the same id, create-time and update-time trio as
         * the checkout list columns.
         */
        fun getCombinationColumns(): List<String> = listOf(
            "BG_bg_id",
            "BG_bg_createTime",
            "BG_bg_updateTime",
            "BG_combinationGoodsTotalMoney",
            "BG_combinationGoodsCount",
            "BG_combinationName",
            "BG_combinationId",
            "BG_combinationMark",
            "BG_combinationStatus"
        )

        /**
         * Returns a new read-only list on each call; repeated names in it are harmless to
         * addMissingColumns because the existence check runs before every add.
         */
        fun getOutGoodsColumns(): List<String> = listOf(
            "BG_bg_id",
            "BG_bg_createTime",
            "BG_bg_updateTime",
            "BG_goodsKind",
            "BG_goodsName",
            "BG_goodsCount",
            "BG_goodsOldPurchasePrice",
            "BG_goodsOldSalePrice",
            "BG_goodsEarnings",
            "BG_goodsPrice",
            "BG_goodsStorageTime",
            "BG_goodsQRCode",
            "BG_goodsMark",
            "BG_customerName",
            "BG_goodsParamsArr",
            "BG_isWeightSalesModel",
            "BG_isFreshGoodsModel",
            "BG_batchNum",
            "BG_isReturn",
            "BG_salesReturn",
            "BG_recallGoodsId",
            "BG_expirationTime",
            "BG_creditMark",
            "BG_paymentMark",
            "BG_paymentPrice",
            "BG_freshGoodsId",
            "BG_firstUnit",
            "BG_secondUnit",
            "BG_unitNum",
            "BG_totalPurchasePrice",
            "BG_isAllot",
            "BG_goodsTag",
            "BG_executor",
            "BG_firstUnit",
            "BG_secondUnit",
            "BG_unitNum",
        )

        /**
         * Storage column names, including id and timestamps, unlike getGoodsColumns, which lists
         * goods fields without the BG_bg_ entries.
         */
        fun getStorageColumns(): List<String> = listOf(
            "BG_bg_id",
            "BG_bg_createTime",
            "BG_bg_updateTime",
            "BG_goodsKind",
            "BG_goodsName",
            "BG_goodsCount",
            "BG_goodsStorageTime",
            "BG_goodsQRCode",
            "BG_goodsMark",
            "BG_goodsSinglePrice",
            "BG_purchasePrice",
            "BG_salePrice",
            "BG_isWeightSalesModel",
            "BG_goodsParamsArr",
            "BG_expirationTime",
            "BG_freshGoodsId",
            "BG_batchNum",
            "BG_expirationDays"
        )

    }
}
