/*
 * Shows the stored goods kinds as tags and sends the chosen one back to the previous page, or adds
 * a new kind through a dialog. Picking a tag sends the kind under the extra "goodsKind" with
 * result code 500. onClearClick sends the same extra with an empty string. A confirmed dialog
 * comes back through onClerkConfirmed to addGoodsKind. That method saves the new list to shared
 * preferences and to the user-info row keyed "1005", then reloads the tags and uploads. initViews
 * must run before any add, because it sets listener, tagAdapter and databaseHelper.
 */
package com.garranor.warehousetreasure.storage

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.garranor.warehousetreasure.R
import com.garranor.warehousetreasure.awthelper.MyDatabaseHelper
import com.garranor.warehousetreasure.base.BaseFragment
import com.garranor.warehousetreasure.databinding.FragmentGoodsKindBinding
import com.garranor.warehousetreasure.dialog.CustomAddClerkDialogFragment
import com.garranor.warehousetreasure.utils.WTDataUtils
import com.garranor.warehousetreasure.wtpublic.PublicMethod
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.xuexiang.xpage.annotation.Page
import com.xuexiang.xui.utils.ResUtils
import com.xuexiang.xui.utils.XToastUtils
import com.xuexiang.xui.widget.actionbar.TitleBar
import com.xuexiang.xui.widget.flowlayout.FlowTagLayout

@Page(name = "商品种类")
class WTGoodsKindFragment : BaseFragment<FragmentGoodsKindBinding>(), CustomAddClerkDialogFragment.NoticeDialogListener {


  /**
   * Set to this fragment in initViews; showAddDialog hands it to the dialog so that confirm and
   * cancel come back to the overrides below.
   */
  lateinit var listener: CustomAddClerkDialogFragment.NoticeDialogListener
  override fun viewBindingInflate(inflater: LayoutInflater, container: ViewGroup): FragmentGoodsKindBinding {
    return FragmentGoodsKindBinding.inflate(inflater, container, false)
  }

  /**
   * The caller gets the same "goodsKind" extra as for a real selection, but empty, so it can tell
   * that no kind was chosen.
   */
  fun onClearClick(view: View?) {
    val intent = Intent()
    intent.putExtra("goodsKind", "")
    setFragmentResult(500, intent)
    popToBack()
  }

  fun onKindItemSelected(parent: FlowTagLayout, view: View?, position: Int) {
    // The item is turned into text by a string template, so whatever the tag adapter holds at that
    // index is sent as its string form.
    val kind = parent.adapter.getItem(position)
    val intent = Intent()
    intent.putExtra("goodsKind", "$kind")
    setFragmentResult(500, intent)
    popToBack()
  }
  var tagAdapter:FlowTagAdapter? = null
  @SuppressLint("ResourceAsColor")
  override fun initTitle(): TitleBar? {
    return null
  }
  fun onAddClick(view:View?){
    showAddDialog()
  }
  @SuppressLint("NotifyDataSetChanged", "Range")
  override fun initViews() {
    // The helper exists only when the fragment has a context; addGoodsKind reads and closes it.
    databaseHelper = context?.let { MyDatabaseHelper(it, "FMDB.db", 3) }
    listener = this
    activity?.window?.setStatusBarColor(ResUtils.c(R.color.white))

   binding?.navBar?.o {
     onClearClick(it)}
    tagAdapter = FlowTagAdapter(context)
    binding?.apply {
      flowlayoutNormalSelect.i(tagAdapter)
      flowlayoutNormalSelect.m {
          parent: FlowTagLayout?, view: View?, position: Int ->
        onKindItemSelected(parent!!,view,position)
      }
    }
    // The tags come from PublicMethod.getLocalGoodsKind, the same list that addGoodsKind checks
    // for duplicates and reloads after saving.
    tagAdapter!!.i(PublicMethod.getLocalGoodsKind())
     findViewById<FloatingActionButton>(R.id.goods_kind_add).setOnClickListener {
     onAddClick(it)
    }
  }
  var databaseHelper: MyDatabaseHelper? = null
  @SuppressLint("NotifyDataSetChanged", "Range")
  fun addGoodsKind(name:String?) {
    // An empty name returns without a message; the emptiness test runs only for a non-null name.
    if (name != null) {
      if (name.isEmpty()){
        return
      }
    }
     val goodsKindArr = PublicMethod.getLocalGoodsKind()
    // The match is exact and case-sensitive; a duplicate stops the add before anything is written
    // to preferences or the database.
    for (e in goodsKindArr){
      if (name == e){
        XToastUtils.a("存在相同商品种类,请勿重复添加~")
        return
      }
    }
    // The new name goes first; adding "B" to ["A", "C"] stores "B,A,C".
    val newGoodsKindArr = mutableListOf(name!!)
    newGoodsKindArr.addAll(goodsKindArr)
    val newGoodsKindStr = newGoodsKindArr.joinToString(",").toString()
    // The list is kept in the preferences file "kLocalGoodsKindArr" under the key from
    // WTDataUtils.getGoodsKindTableName; apply updates memory at once and writes to disk in the
    // background.
    val editor = context?.getSharedPreferences("kLocalGoodsKindArr", Context.MODE_PRIVATE)?.edit()
    editor?.putString(WTDataUtils.getGoodsKindTableName(),newGoodsKindStr)
    editor?.apply()

   val db = databaseHelper?.getWritableDatabase()
    val kUserInfoTableName = WTDataUtils.getUserInfoTableName(databaseHelper!!, db!!)

    // Missing user-info columns are added before the query, so the BG_ columns used below exist.
    WTDataUtils.addMissingColumns(databaseHelper!!, db, kUserInfoTableName, WTDataUtils.getUserInfoColumns())
    val cursor = db.query(WTDataUtils.getUserInfoTableName(databaseHelper!!, db), null, "BG_userInfoKey = ?", arrayOf("1005"), null, null, null)
    // An existing row keyed "1005" is updated. Only when that row is missing is it inserted, with
    // both timestamps set.
    if (cursor.count > 0){
      val values = ContentValues().apply {
        // 替换字段和新的值
        put("BG_bg_updateTime", PublicMethod.getCurrentDBTime())
        put("BG_goodsKindStr", newGoodsKindStr)
      }
      db.update(WTDataUtils.getUserInfoTableName(databaseHelper!!, db), values, "BG_userInfoKey = ?", arrayOf("1005"))

    }else{
      val values = ContentValues().apply {
        put("BG_bg_createTime", PublicMethod.getCurrentDBTime())
        put("BG_bg_updateTime", PublicMethod.getCurrentDBTime())
        put("BG_userInfoKey", "1005")
        put("BG_goodsKindStr", newGoodsKindStr)
      }
      db.insert(WTDataUtils.getUserInfoTableName(databaseHelper!!, db), null, values)

    }
    cursor.close()

     // The tags are reloaded from the saved list, so the new kind shows at the front.
     tagAdapter!!.j(PublicMethod.getLocalGoodsKind())
    tagAdapter!!.notifyDataSetChanged()
    // The helper is closed after each add, after the cursor is closed and the tags are refreshed.
    databaseHelper?.close()
    //数据上传
    PublicMethod.wtUploadDBData(activity as AppCompatActivity)

  }
  fun showAddDialog() {
     // The dialog is shown on the parent fragment manager under the tag "add_goods_kind_dialog".
     CustomAddClerkDialogFragment(listener,6).show(getParentFragmentManager(), "add_goods_kind_dialog")
  }

  /**
   * Any text the dialog confirms, whatever its type, goes to addGoodsKind.
   */
  override fun onClerkConfirmed(
    dialog: DialogFragment,
    ownerName: String?,
    type:Int
  ) {
    println("sss1=$ownerName")
    addGoodsKind(ownerName)

  }
  /**
   * A cancelled dialog only logs its text; nothing is saved.
   */
  override fun onCancelled(dialog: DialogFragment, ownerName: String?) {
    println("sss2=$ownerName")
  }

  @SuppressLint("ResourceAsColor")
  override fun onDestroy() {
    super.onDestroy()
    // Sets the status bar to white again on leaving, the same colour initViews sets on entry.
    activity?.window?.setStatusBarColor(ResUtils.c( R.color.white))
  }

}
