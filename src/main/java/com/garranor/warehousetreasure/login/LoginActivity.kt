/*
 * Prepares the login screen. On creation it first calls
 * ArchiveDBManager.reLoginAndRemoveArchiveFile, then builds a MyDatabaseHelper for FMDB.db with
 * version 3, opens it and closes it, and finally passes LoginFragment's class to PageOption with
 * this activity. Because these steps run in this order, the archive step and the database open
 * both finish before the login page is requested.
 */
package com.garranor.warehousetreasure.login

import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent

import androidx.viewbinding.ViewBinding

import com.garranor.warehousetreasure.awthelper.ArchiveDBManager
import com.garranor.warehousetreasure.awthelper.MyDatabaseHelper
import com.garranor.warehousetreasure.base.BaseActivity
import com.xuexiang.xpage.core.PageOption
import com.xuexiang.xui.utils.KeyboardUtils
import com.xuexiang.xui.utils.StatusBarUtils

class LoginActivity : BaseActivity<ViewBinding?>() {
    override fun initStatusBarStyle() {
        StatusBarUtils.h(this, false, Color.TRANSPARENT)
    }

    private var dbHelper: MyDatabaseHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ArchiveDBManager.reLoginAndRemoveArchiveFile()

        //创建FMDB.db数据库
        dbHelper = MyDatabaseHelper(this, "FMDB.db", 3)
        // The database is opened writable once and closed straight away, so nothing keeps it open
        // afterwards.
        dbHelper!!.getWritableDatabase()
        if (dbHelper != null) {
            dbHelper!!.close()
        }

        PageOption.z(LoginFragment::class.java).i(this)
    }

    // 仅当KeyboardUtils允许时才交给父类处理按键
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return KeyboardUtils.k(keyCode) && super.onKeyDown(keyCode, event)
    }
}
