/*
 * Builds and checks the app's SQLite schema through an SQLiteOpenHelper that the Android framework
 * drives. When the database file is new or its version rises, onCreate builds twenty-three kinds
 * of table, each in ten numbered copies with names ending _1 to _10, for 230 tables in all. Every
 * statement is CREATE TABLE IF NOT EXISTS, so onCreate can run again from onUpgrade or
 * exitDataBase and only adds the tables that are missing. Three public helpers let callers test
 * whether a table or column is present, and onOpen turns write-ahead logging off on every open.
 */
package com.garranor.warehousetreasure.awthelper

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * Passing null as the cursor factory gives the framework's default cursors. The name and version
 * go straight to SQLiteOpenHelper, which compares the stored version with version on open to
 * choose between onCreate and onUpgrade. A lower version is not handled here, and the base
 * onDowngrade throws an SQLiteException.
 */
class MyDatabaseHelper(
    val context: Context,
    name: String,
    version: Int
) : SQLiteOpenHelper(context, name, null, version) {

    //创建清单明细表（销货单商品表）
    private fun createCheckOutGoodsTable(db: SQLiteDatabase, checkoutListId:Int) {
        // Concatenating the Int gives names such as checkoutgoods_3, double-quoted as an SQL
        // identifier. Here BG_ckb is declared text, unlike the two combination goods tables below.
        // Like every table in this class, it has no column defaults, so any column an insert omits
        // is stored as NULL.
        val createCheckOutGoods = "CREATE TABLE IF NOT EXISTS \"checkoutgoods_"+checkoutListId+"\" (" +
                "\n  \"BG_bg_id\" integer PRIMARY KEY AUTOINCREMENT," +
                "\n  \"BG_param\" text," +
                "\n  \"BG_index\" integer," +
                "\n  \"BG_ckb\" text" +
                "\n);"
        // execSQL runs one statement and returns nothing. A bad statement throws an SQLException
        // to the caller. Inside onCreate, that aborts the creation transaction the framework wraps
        // around it.
        db.execSQL(createCheckOutGoods) // 执行建表语句
    }
    //创建销货单表
    private fun createCheckoutlistTable(db: SQLiteDatabase,checkoutNum:Int) {
        // Money, counts and rates are all declared text, so SQL ordering or comparison on them
        // works on strings unless a query casts them. For example, '10' sorts before '9'. Only
        // BG_isCancelCheckList and the key are integer.
        val createCheckoutlist = "CREATE TABLE IF NOT EXISTS \"checkoutlist_"+checkoutNum+"\" (" +
                "\n  \"BG_bg_id\" integer PRIMARY KEY AUTOINCREMENT," +
                "\n  \"BG_bg_createTime\" text," +
                "\n  \"BG_bg_updateTime\" text," +
                "\n  \"BG_isCancelCheckList\" integer," +
                "\n  \"BG_checkGoodsTotalMoney\" text," +
                "\n  \"BG_checkoutGoodsCount\" text," +
                "\n  \"BG_listDiscountRate\" text," +
                "\n  \"BG_preferential\" text," +
                "\n  \"BG_checkoutMan\" text," +
                "\n  \"BG_actualAmount\" text," +
                "\n  \"BG_checkoutMark\" text," +
                "\n  \"BG_checkoutListId\" text," +
                "\n  \"BG_checkoutListTime\" text," +
                "\n  \"BG_checkoutStore\" text," +
                "\n  \"BG_salemanName\" text" +
                "\n);"
        db.execSQL(createCheckoutlist) // 执行建表语句
    }
    //创建组合销售总表
    private fun createCombinationInfoTable(db: SQLiteDatabase,index:Int) {
        // One row per combination, with BG_combinationStatus and BG_combinationId stored as text.
        // The per-row create and update times are plain text columns that the caller must fill in,
        // because SQLite sets nothing here automatically.
        val createStorage = "CREATE TABLE IF NOT EXISTS \"combinationInfo_"+index+"\" (" +
                "\n  \"BG_bg_id\" integer PRIMARY KEY AUTOINCREMENT," +
                "\n  \"BG_bg_createTime\" text," +
                "\n  \"BG_bg_updateTime\" text," +
                "\n  \"BG_combinationGoodsTotalMoney\" text," +
                "\n  \"BG_combinationGoodsCount\" text," +
                "\n  \"BG_combinationName\" text," +
                "\n  \"BG_combinationId\" text,"+
                "\n  \"BG_combinationMark\" text,"+
                "\n  \"BG_combinationStatus\" text"+
                "\n);"
        db.execSQL(createStorage) // 执行建表语句
    }
    //创建组合销售商品总表
    private fun createCombinationGoodsInfoTable(db: SQLiteDatabase,checkoutListId:Int) {
        // Has the same columns as checkoutgoods_N except that BG_ckb is integer. With integer
        // affinity, a text value such as '1' written here is stored as the integer 1, while the
        // same value in checkoutgoods_N stays text.
        val createCheckOutGoods = "CREATE TABLE IF NOT EXISTS \"combinationGoodsInfo_"+checkoutListId+"\" (" +
                "\n  \"BG_bg_id\" integer PRIMARY KEY AUTOINCREMENT," +
                "\n  \"BG_param\" text," +
                "\n  \"BG_index\" integer," +
                "\n  \"BG_ckb\" integer" +
                "\n);"
        db.execSQL(createCheckOutGoods) // 执行建表语句
    }

    //创建组合销售清单表
    private fun createCombinationOutlistTable(db: SQLiteDatabase,checkoutNum:Int) {
        // Column for column the same as checkoutlist_N, so code that reads one kind of list can
        // read the other by changing only the name prefix.
        val createCheckoutlist = "CREATE TABLE IF NOT EXISTS \"combinationOutlist_"+checkoutNum+"\" (" +
                "\n  \"BG_bg_id\" integer PRIMARY KEY AUTOINCREMENT," +
                "\n  \"BG_bg_createTime\" text," +
                "\n  \"BG_bg_updateTime\" text," +
                "\n  \"BG_isCancelCheckList\" integer," +
                "\n  \"BG_checkGoodsTotalMoney\" text," +
                "\n  \"BG_checkoutGoodsCount\" text," +
                "\n  \"BG_listDiscountRate\" text," +
                "\n  \"BG_preferential\" text," +
                "\n  \"BG_checkoutMan\" text," +
                "\n  \"BG_actualAmount\" text," +
                "\n  \"BG_checkoutMark\" text," +
                "\n  \"BG_checkoutListId\" text," +
                "\n  \"BG_checkoutListTime\" text," +
                "\n  \"BG_checkoutStore\" text,"+
                "\n  \"BG_salemanName\" text"+
                "\n);"
        db.execSQL(createCheckoutlist) // 执行建表语句
    }
    //创建组合销售清单商品表
    private fun createCombinationOutGoodslistTable(db: SQLiteDatabase,checkoutListId:Int) {
        // Matches combinationGoodsInfo_N exactly, including the integer BG_ckb and the integer
        // BG_index.
        val createCheckOutGoods = "CREATE TABLE IF NOT EXISTS \"combinationOutGoodslist_"+checkoutListId+"\" (" +
                "\n  \"BG_bg_id\" integer PRIMARY KEY AUTOINCREMENT," +
                "\n  \"BG_param\" text," +
                "\n  \"BG_index\" integer," +
                "\n  \"BG_ckb\" integer" +
                "\n);"
        db.execSQL(createCheckOutGoods) // 执行建表语句
    }

    //创建客户表
    private fun createCustomerTable(db: SQLiteDatabase,customerNum:Int) {
        // customer_N and suppliers_N declare the same seven columns, so a row of one fits the
        // other.
        val createCheckoutlist = "CREATE TABLE IF NOT EXISTS \"customer_"+customerNum+"\" (" +
                "\n  \"BG_bg_id\" integer PRIMARY KEY AUTOINCREMENT," +
                "\n  \"BG_bg_createTime\" text," +
                "\n  \"BG_bg_updateTime\" text," +
                "\n  \"BG_cName\" text," +
                "\n  \"BG_phoneNum\" text," +
                "\n  \"BG_starValue\" text," +
                "\n  \"BG_mark\" text" +
                "\n);"
        db.execSQL(createCheckoutlist) // 执行建表语句
    }

    //创建客户需求表
    private fun createCustomerWishListTable(db: SQLiteDatabase, index:Int) {
        // Shares its column set with supplierWishList_N. BG_wGoodsCount is text like the other
        // counts, so numeric totals need a cast in SQL.
        val createUserInfo = "CREATE TABLE IF NOT EXISTS \"customerWishList_"+index+"\" (" +
                "\n  \"BG_bg_id\" integer PRIMARY KEY AUTOINCREMENT," +
                "\n  \"BG_bg_createTime\" text," +
                "\n  \"BG_bg_updateTime\" text," +
                "\n  \"BG_wGoodsName\" text," +
                "\n  \"BG_wGoodsKind\" text," +
                "\n  \"BG_wGoodsCount\" text," +
                "\n  \"BG_wCustomer\" text" +
                "\n);"
        db.execSQL(createUserInfo) // 执行建表语句
    }

    //创建商品多重商品规格信息表（商品参数）
     private fun createGoodsParamsTable(db: SQLiteDatabase, type:Int) {
         // goodsParams_N, goodsUnit_N and goodsSecondUnit_N are declared with identical columns
         // and differ only in name prefix. BG_titleArr and BG_paramsArr are single text columns,
         // so whatever list they hold must fit into one string.
         val createUserInfo = "CREATE TABLE IF NOT EXISTS \"goodsParams_"+type+"\" (" +
                 "\n  \"BG_bg_id\" integer PRIMARY KEY AUTOINCREMENT," +
                 "\n  \"BG_bg_createTime\" text," +
                 "\n  \"BG_bg_updateTime\" text," +
                 "\n  \"BG_paramsType\" text," +
                 "\n  \"BG_titleArr\" text," +
                 "\n  \"BG_paramsArr\" text" +
                 "\n);"
        db.execSQL(createUserInfo) // 执行建表语句
    }
    //创建商品多重商品单位信息表（商品单位）
    private fun createGoodsUnitTable(db: SQLiteDatabase, type:Int) {
        // Same shape as goodsParams_N; only the _N suffix and the prefix tell the tables apart.
        val createUserInfo = "CREATE TABLE IF NOT EXISTS \"goodsUnit_"+type+"\" (" +
                "\n  \"BG_bg_id\" integer PRIMARY KEY AUTOINCREMENT," +
                "\n  \"BG_bg_createTime\" text," +
                "\n  \"BG_bg_updateTime\" text," +
                "\n  \"BG_paramsType\" text," +
                "\n  \"BG_titleArr\" text," +
                "\n  \"BG_paramsArr\" text" +
                "\n);"
        db.execSQL(createUserInfo) // 执行建表语句
    }
    //创建库存预警信息表
    private fun createInventoryWarningListTable(db: SQLiteDatabase, type:Int) {
        // BG_maxGoodsCount and BG_minGoodsCount are text, and the same two columns also exist in
        // storage_N. Comparing stock against them in SQL is a string comparison unless cast.
        val createUserInfo = "CREATE TABLE IF NOT EXISTS \"inventoryWarningList_"+type+"\" (" +
                "\n  \"BG_bg_id\" integer PRIMARY KEY AUTOINCREMENT," +
                "\n  \"BG_bg_createTime\" text," +
                "\n  \"BG_bg_updateTime\" text," +
                "\n  \"BG_goodsKind\" text," +
                "\n  \"BG_maxGoodsCount\" text," +
                "\n  \"BG_minGoodsCount\" text" +
                "\n);"
        db.execSQL(createUserInfo) // 执行建表语句
    }

    //创建生鲜商品关键信息表
    private fun createFreshGoodsStorageListTable(db: SQLiteDatabase, type:Int) {
        // BG_expirationDays is the only integer column besides the key. SQL arithmetic and
        // ordering on it are numeric, while BG_expirationTime, a text column, is compared as a
        // string.
        val createUserInfo = "CREATE TABLE IF NOT EXISTS \"freshGoodsStorageList_"+type+"\" (" +
                "\n  \"BG_bg_id\" integer PRIMARY KEY AUTOINCREMENT," +
                "\n  \"BG_bg_createTime\" text," +
                "\n  \"BG_bg_updateTime\" text," +
                "\n  \"BG_goodsKind\" text," +
                "\n  \"BG_goodsName\" text," +
                "\n  \"BG_goodsCount\" text," +
                "\n  \"BG_goodsStorageTime\" text," +
                "\n  \"BG_goodsQRCode\" text," +
                "\n  \"BG_goodsMark\" text," +
                "\n  \"BG_goodsSinglePrice\" text," +
                "\n  \"BG_purchasePrice\" text," +
                "\n  \"BG_salePrice\" text," +
                "\n  \"BG_isWeightSalesModel\" text," +
                "\n  \"BG_goodsParamsArr\" text," +
                "\n  \"BG_expirationTime\" text," +
                "\n  \"BG_freshGoodsId\" text," +
                "\n  \"BG_batchNum\" text," +
                "\n  \"BG_expirationDays\" integer" +
                "\n);"
        db.execSQL(createUserInfo) // 执行建表语句
    }

    //创建供应商需求表
    private fun createSupplierWishListTable(db: SQLiteDatabase, index:Int) {
        // Same seven columns as customerWishList_N. BG_wCustomer keeps that name here even though
        // the table prefix is supplier.
        val createUserInfo = "CREATE TABLE IF NOT EXISTS \"supplierWishList_"+index+"\" (" +
                "\n  \"BG_bg_id\" integer PRIMARY KEY AUTOINCREMENT," +
                "\n  \"BG_bg_createTime\" text," +
                "\n  \"BG_bg_updateTime\" text," +
                "\n  \"BG_wGoodsName\" text," +
                "\n  \"BG_wGoodsKind\" text," +
                "\n  \"BG_wGoodsCount\" text," +
                "\n  \"BG_wCustomer\" text" +
                "\n);"
        db.execSQL(createUserInfo) // 执行建表语句
    }

    //创建客户或供应商专享价表
    private fun createSpecialCustomerPriceTable(db: SQLiteDatabase, index:Int) {
        // Holds one price per name and goods pair as text. No UNIQUE constraint is declared, so
        // the same pair can be inserted more than once.
        val createUserInfo = "CREATE TABLE IF NOT EXISTS \"specialCustomerPrice_"+index+"\" (" +
                "\n  \"BG_bg_id\" integer PRIMARY KEY AUTOINCREMENT," +
                "\n  \"BG_bg_createTime\" text," +
                "\n  \"BG_bg_updateTime\" text," +
                "\n  \"BG_cName\" text," +
                "\n  \"BG_wGoodsName\" text," +
                "\n  \"BG_wGoodsKind\" text," +
                "\n  \"BG_wPrice\" text," +
                "\n  \"BG_wRate\" text," +
                "\n  \"BG_specialPrice\" text" +
                "\n);"
        db.execSQL(createUserInfo) // 执行建表语句
    }

    //供应商表
    private fun createSuppliersTable(db: SQLiteDatabase, index:Int) {
        val createUserInfo = "CREATE TABLE IF NOT EXISTS \"suppliers_"+index+"\" (" +
                "\n  \"BG_bg_id\" integer PRIMARY KEY AUTOINCREMENT," +
                "\n  \"BG_bg_createTime\" text," +
                "\n  \"BG_bg_updateTime\" text," +
                "\n  \"BG_cName\" text," +
                "\n  \"BG_phoneNum\" text," +
                "\n  \"BG_starValue\" text," +
                "\n  \"BG_mark\" text" +
                "\n);"
        db.execSQL(createUserInfo) // 执行建表语句
    }

    //创建用户表
    private fun createUserInfoTable(db: SQLiteDatabase, index:Int) {
        // Nothing makes BG_userInfoKey unique, so several rows may share one key, and readers
        // decide which row counts.
        val createUserInfo = "CREATE TABLE IF NOT EXISTS \"userInfo_"+index+"\" (" +
                "\n  \"BG_bg_id\" integer PRIMARY KEY AUTOINCREMENT," +
                "\n  \"BG_bg_createTime\" text," +
                "\n  \"BG_bg_updateTime\" text," +
                "\n  \"BG_userInfoKey\" text," +
                "\n  \"BG_goodsKindStr\" text," +
                "\n  \"BG_userPsdStr\" text,"+
                "\n  \"BG_warehouseNameArr\" text"+
                "\n);"
        db.execSQL(createUserInfo) // 执行建表语句
    }

    //创建出库列表
    private fun createExWarehouseTable(db: SQLiteDatabase, index:Int) {

        // The widest table in the class, with thirty-two columns besides the key. Flag columns
        // such as BG_isReturn and BG_isAllot are text too, so a flag stored as 'true' and one
        // stored as '1' are different values in SQL.
        val createExWarehouse = "CREATE TABLE IF NOT EXISTS \"exwarehouse_"+index+"\" (" +
                "\n  \"BG_bg_id\" integer PRIMARY KEY AUTOINCREMENT," +
                "\n  \"BG_bg_createTime\" text," +
                "\n  \"BG_bg_updateTime\" text," +
                "\n  \"BG_goodsKind\" text," +
                "\n  \"BG_goodsName\" text," +
                "\n  \"BG_goodsCount\" text," +
                "\n  \"BG_goodsOldPurchasePrice\" text," +
                "\n  \"BG_goodsOldSalePrice\" text," +
                "\n  \"BG_goodsPrice\" text," +
                "\n  \"BG_goodsEarnings\" text," +
                "\n  \"BG_goodsStorageTime\" text," +
                "\n  \"BG_goodsQRCode\" text," +
                "\n  \"BG_goodsMark\" text," +
                "\n  \"BG_customerName\" text," +
                "\n  \"BG_goodsParamsArr\" text,"+
                "\n  \"BG_isWeightSalesModel\" text,"+
                "\n  \"BG_isFreshGoodsModel\" text,"+
                "\n  \"BG_batchNum\" text,"+
                "\n  \"BG_isReturn\" text,"+
                "\n  \"BG_salesReturn\" text,"+
                "\n  \"BG_recallGoodsId\" text,"+
                "\n  \"BG_expirationTime\" text,"+
                "\n  \"BG_creditMark\" text,"+
                "\n  \"BG_paymentMark\" text,"+
                "\n  \"BG_paymentPrice\" text,"+
                "\n  \"BG_freshGoodsId\" text,"+
                "\n  \"BG_firstUnit\" text,"+
                "\n  \"BG_secondUnit\" text,"+
                "\n  \"BG_unitNum\" text,"+
                "\n  \"BG_isAllot\" text,"+
                "\n  \"BG_totalPurchasePrice\" text,"+
                "\n  \"BG_goodsTag\" text,"+
                "\n  \"BG_executor\" text"+
                "\n);"
        db.execSQL(createExWarehouse) // 执行建表语句
    }

    //创建统计商品库存仓储表表
    private fun createStatisticsStorageTable(db: SQLiteDatabase, index:Int) {
        // Shares many columns with exwarehouse_N, but names its counterparty BG_suppliersName,
        // with a trailing s, where storage_N uses BG_supplierName. Queries must use the spelling
        // of the table they target.
        val createStorage = "CREATE TABLE IF NOT EXISTS \"statisticsStorage_"+index+"\" (" +
                "\n  \"BG_bg_id\" integer PRIMARY KEY AUTOINCREMENT," +
                "\n  \"BG_bg_createTime\" text," +
                "\n  \"BG_bg_updateTime\" text," +
                "\n  \"BG_goodsKind\" text," +
                "\n  \"BG_goodsName\" text," +
                "\n  \"BG_goodsCount\" text," +
                "\n  \"BG_goodsPrice\" text," +
                "\n  \"BG_goodsStorageTime\" text," +
                "\n  \"BG_goodsQRCode\" text," +
                "\n  \"BG_goodsMark\" text," +
                "\n  \"BG_suppliersName\" text," +
                "\n  \"BG_goodsParamsArr\" text,"+
                "\n  \"BG_isWeightSalesModel\" text,"+
                "\n  \"BG_isFreshGoodsModel\" text,"+
                "\n  \"BG_batchNum\" text,"+
                "\n  \"BG_recallGoodsId\" text,"+
                "\n  \"BG_expirationTime\" text,"+
                "\n  \"BG_creditMark\" text,"+
                "\n  \"BG_paymentMark\" text,"+
                "\n  \"BG_paymentPrice\" text,"+
                "\n  \"BG_freshGoodsId\" text,"+
                "\n  \"BG_firstUnit\" text,"+
                "\n  \"BG_secondUnit\" text,"+
                "\n  \"BG_unitNum\" text,"+
                "\n  \"BG_isAllot\" text,"+
                "\n  \"BG_goodsTag\" text,"+
                "\n  \"BG_executor\" text"+
                "\n);"
        db.execSQL(createStorage) // 执行建表语句
    }

    //创建盘点清单表
    private fun createStockTakingListTable(db: SQLiteDatabase, index:Int) {
        // Holds a subset of the storage_N goods columns, with no unit, price-history or supplier
        // fields.
        val createStockTakingList = "CREATE TABLE IF NOT EXISTS \"stockTakingList_"+index+"\" (" +
                "\n  \"BG_bg_id\" integer PRIMARY KEY AUTOINCREMENT," +
                "\n  \"BG_bg_createTime\" text," +
                "\n  \"BG_bg_updateTime\" text," +
                "\n  \"BG_goodsKind\" text," +
                "\n  \"BG_goodsName\" text," +
                "\n  \"BG_goodsCount\" text," +
                "\n  \"BG_goodsPrice\" text," +
                "\n  \"BG_goodsStorageTime\" text," +
                "\n  \"BG_goodsQRCode\" text," +
                "\n  \"BG_goodsMark\" text," +
                "\n  \"BG_isWeightSalesModel\" text,"+
                "\n  \"BG_isFreshGoodsModel\" text"+
                "\n);"
        db.execSQL(createStockTakingList) // 执行建表语句
    }

    //创建商品仓储表
    private fun createStorageTable(db: SQLiteDatabase,index:Int) {
        // Main goods table with twenty-eight columns besides the key. The SN purchase price and
        // parameter columns are text, as in snGoodsInfo_N.
        val createStorage = "CREATE TABLE IF NOT EXISTS \"storage_"+index+"\" (" +
                "\n  \"BG_bg_id\" integer PRIMARY KEY AUTOINCREMENT," +
                "\n  \"BG_bg_createTime\" text," +
                "\n  \"BG_bg_updateTime\" text," +
                "\n  \"BG_goodsKind\" text," +
                "\n  \"BG_goodsName\" text," +
                "\n  \"BG_goodsCount\" text," +
                "\n  \"BG_goodsStorageTime\" text," +
                "\n  \"BG_goodsQRCode\" text," +
                "\n  \"BG_goodsMark\" text," +
                "\n  \"BG_goodsSinglePrice\" text," +
                "\n  \"BG_snGoodsParamsArr\" text,"+
                "\n  \"BG_allSNpurchasePrice\" text,"+
                "\n  \"BG_purchasePrice\" text,"+
                "\n  \"BG_salePrice\" text,"+
                "\n  \"BG_averageCostPrice\" text,"+
                "\n  \"BG_isWeightSalesModel\" text,"+
                "\n  \"BG_goodsParamsArr\" text,"+
                "\n  \"BG_isFreshGoodsModel\" text,"+
                "\n  \"BG_sortNum\" text,"+
                "\n  \"BG_firstUnit\" text,"+
                "\n  \"BG_secondUnit\" text,"+
                "\n  \"BG_unitNum\" text,"+
                "\n  \"BG_maxGoodsCount\" text,"+
                "\n  \"BG_minGoodsCount\" text,"+
                "\n  \"BG_customerName\" text,"+
                "\n  \"BG_supplierName\" text,"+
                "\n  \"BG_goodsTag\" text,"+
                "\n  \"BG_firstUnitPrice\" text,"+
                "\n  \"BG_firstUnitSalePrice\" text"+
                "\n);"
        db.execSQL(createStorage) // 执行建表语句
    }

    //创建商品图片存储表
    private fun createGoodsImageTable(db: SQLiteDatabase,index:Int) {
        // BG_imageData is declared text, and BG_imageUrl sits beside it in the same row.
        val createGoodsImage = "CREATE TABLE IF NOT EXISTS \"goodsImage_"+index+"\" (" +
                "\n  \"BG_bg_id\" integer PRIMARY KEY AUTOINCREMENT," +
                "\n  \"BG_bg_createTime\" text," +
                "\n  \"BG_bg_updateTime\" text," +
                "\n  \"BG_imageName\" text," +
                "\n  \"BG_imageUrl\" text," +
                "\n  \"BG_imageData\" text" +
                "\n);"
        db.execSQL(createGoodsImage) // 执行建表语句
    }

    //创建单序号商品信息表
    private fun createSnGoodsInfoTable(db: SQLiteDatabase,index:Int) {
        // BG_snCode has no UNIQUE constraint, so the same code can appear in several rows of one
        // table.
        val createSnGoodsInfo = "CREATE TABLE IF NOT EXISTS \"snGoodsInfo_"+index+"\" (" +
                "\n  \"BG_bg_id\" integer PRIMARY KEY AUTOINCREMENT," +
                "\n  \"BG_bg_createTime\" text," +
                "\n  \"BG_bg_updateTime\" text," +
                "\n  \"BG_goodsKind\" text," +
                "\n  \"BG_goodsName\" text," +
                "\n  \"BG_snCode\" text," +
                "\n  \"BG_goodsTag\" text," +
                "\n  \"BG_count\" text," +
                "\n  \"BG_purchasePrice\" text," +
                "\n  \"BG_salePrice\" text"+
                "\n);"
        db.execSQL(createSnGoodsInfo) // 执行建表语句
    }

    //创建第二单位表
    private fun createGoodsSecondUnitTable(db: SQLiteDatabase, type:Int) {
        // Same shape as goodsUnit_N and goodsParams_N.
        val createUserInfo = "CREATE TABLE IF NOT EXISTS \"goodsSecondUnit_"+type+"\" (" +
                "\n  \"BG_bg_id\" integer PRIMARY KEY AUTOINCREMENT," +
                "\n  \"BG_bg_createTime\" text," +
                "\n  \"BG_bg_updateTime\" text," +
                "\n  \"BG_paramsType\" text," +
                "\n  \"BG_titleArr\" text," +
                "\n  \"BG_paramsArr\" text" +
                "\n);"
        db.execSQL(createUserInfo) // 执行建表语句
    }
    /***
     * 检查表中是否存在某一字段。
     *Function to check if a particular column exists in a table or not
     * @param db SQLiteDatabase - database object
     * @param tableName String - table name to check in
     * @param columnName String - column name to check for
     * @return boolean - result of checking
     */
    fun checkColumnExists(db: SQLiteDatabase, tableName: String, columnName: String):Boolean {
        // Stays false when no column matches or when the query fails, since the catch below leaves
        // it untouched.
        var result = false
        // Declared outside try so that finally can close it whether or not the loop finished.
        var cursor: Cursor? = null
        try {
            // Compares the column name with each real column name of the table, ignoring ASCII
            // case as SQLite does. A missing table gives no rows, so the result stays false.
            cursor = db.rawQuery("PRAGMA table_info(\"$tableName\")", null)
            // Column 1 of each table_info row holds the column name.
            while (cursor.moveToNext()) {
                // For example, checkColumnExists(db, "storage_1", "bg_goodstag") finds BG_goodsTag
                // and returns true. "BG_snCode" returns false for storage_1 because that column
                // exists only in snGoodsInfo_N.
                if (columnName.equals(cursor.getString(1), ignoreCase = true)) {
                    result = true
                    break
                }
            }
        } catch (e: Exception) {
        } finally {
            // The null check covers a rawQuery that threw before assigning the cursor.
            if (null != cursor && !cursor.isClosed) {
                cursor.close()
            }
        }
        return result
    }
    /***
     * 检查表中是否存在某一字段。
     *Function to check if a particular column exists in a table or not
     * @param db SQLiteDatabase - database object
     * @param tableName String - table name to check in
     * @param columnName String - LIKE pattern to match the table's sql against
     * @return boolean - result of checking
     */
    fun checkShotColumnExists(db: SQLiteDatabase, tableName: String, columnName: String):Boolean {
        // False unless sqlite_master has a row with exactly this name whose CREATE text matches
        // the pattern.
        var result = false
        var cursor: Cursor? = null
        try {
            // columnName is a LIKE pattern on the whole stored CREATE text, so the caller supplies
            // wildcards. For example, "%BG_snCode%" is true for snGoodsInfo_1, but a bare
            // "BG_snCode" is false. LIKE ignores ASCII case, treats _ as any single character, and
            // column names appear in that text inside double quotes.
            cursor = db.rawQuery(
                "select * from sqlite_master where name = ? and sql like ?",
                arrayOf(tableName,columnName.toString()))
            // moveToFirst is true only when at least one row matched. The type is not restricted,
            // so any schema object with this exact name is tested.
            result = null != cursor && cursor.moveToFirst()
        } catch (e: Exception) {
        } finally {
            if (null != cursor && !cursor.isClosed) {
                cursor.close()
            }
        }
        return result
    }
    //判断数据库是否存在该表
    fun  exitDataBase(db: SQLiteDatabase, tableName:String){
        // count(*) always yields exactly one row, so moveToNext succeeds even when the table is
        // absent.
        val cursor = db.rawQuery(
            "select count(*) as c from sqlite_master where type ='table' and name =?;",
            arrayOf(tableName)
        )
        if (cursor.moveToNext()){
            val count = cursor.getInt(0)
            if (count>0){
               // Only prints to standard output; nothing is created or returned.
               println("数据表已经存在${tableName}")
            } else{
               // Rebuilds all 230 tables with IF NOT EXISTS, not just tableName. Called here, it
               // runs outside the framework's transaction, so each CREATE commits on its own.
               onCreate(db)
            }
        }
        cursor.close()
    }

    override fun onCreate(db: SQLiteDatabase) {
        // The range is inclusive, so suffixes run from 1 to 10. A name built with 0 or 11 points
        // at a table that never exists.
        for (i in 1..10){
            // Order does not matter: no table references another, and each call only creates its
            // own numbered table.
            createStorageTable(db,i)
            createGoodsImageTable(db,i)
            createStatisticsStorageTable(db,i)
            createExWarehouseTable(db,i)
            createUserInfoTable(db,i)
            createCheckoutlistTable(db,i)
            createCheckOutGoodsTable(db,i)
            createSuppliersTable(db,i)
            createCustomerTable(db,i)
            createGoodsParamsTable(db,i)
            createCustomerWishListTable(db,i)
            createSupplierWishListTable(db,i)
            createFreshGoodsStorageListTable(db,i)
            createInventoryWarningListTable(db,i)
            createStockTakingListTable(db,i)
            createGoodsUnitTable(db,i)
            createGoodsSecondUnitTable(db,i)
            createSnGoodsInfoTable(db,i)
            createSpecialCustomerPriceTable(db,i)
            createCombinationInfoTable(db,i)
            createCombinationGoodsInfoTable(db,i)
            createCombinationOutlistTable(db,i)
            createCombinationOutGoodslistTable(db,i)
        }
    }

    /**
     * Runs on every open, after any onCreate or onUpgrade. super.onOpen is called first.
     */
    override fun onOpen(db: SQLiteDatabase?) {
        super.onOpen(db)
        // The safe call skips a null db. Turning WAL off leaves the database in its
        // rollback-journal mode for this connection.
        db?.disableWriteAheadLogging()
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
     // IF NOT EXISTS skips existing tables, so columns added to a statement above never reach
     // tables made under an older version. checkColumnExists and checkShotColumnExists can tell
     // which case a table is in.
     onCreate(db)
    }
}
