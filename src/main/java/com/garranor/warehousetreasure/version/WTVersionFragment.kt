/*
 * Reads the bundled version_record raw JSON into an AppUpdateModel with Gson. It joins each
 * record's change lines into one newline-separated string and lists the records in a RecyclerView
 * through WTVersionAdapter. initViews drives the whole flow. loadVersionRecord returns null on any
 * read or parse failure, and the list is then shown empty. The back action sets result 200 before
 * popping.
 */
package com.garranor.warehousetreasure.version

import android.annotation.SuppressLint
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.garranor.warehousetreasure.R
import com.garranor.warehousetreasure.awthelper.Item
import com.garranor.warehousetreasure.base.BaseFragment
import com.garranor.warehousetreasure.databinding.FragmentHistoryVersionBinding
import com.google.gson.Gson
import com.xuexiang.xpage.annotation.Page
import com.xuexiang.xui.utils.ResUtils
import com.xuexiang.xui.widget.actionbar.TitleBar

@Page(name = "历史版本记录")
class WTVersionFragment : BaseFragment<FragmentHistoryVersionBinding?>() {
    @SuppressLint("ResourceAsColor")
    override fun initTitle(): TitleBar? {
        val titleBar = super.initTitle()
        // 0xFFF7F8F8 is an ARGB literal too large for Int, so it is a Long. toInt() keeps the same
        // 32 bits, giving the negative Int that Android treats as that color.
        titleBar?.dividerView?.setBackgroundColor(0xFFF7F8F8.toInt())
        titleBar?.o { view: View? ->
            setFragmentResult(200, Intent())
            popToBack()
        }
        return titleBar
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initViews() {
        Z()?.window?.statusBarColor = ResUtils.c(R.color.white)

        val appUpdateModel = loadVersionRecord()
        val items = mutableListOf<Item>()
        appUpdateModel?.apply {
            // Gson fills fields reflectively and can leave this list null when the JSON lacks the
            // key, despite the non-null Kotlin type. The ?. call skips the loop in that case
            // instead of throwing.
            recordModelList?.forEach {
                var content = ""
                // Joins the changes with newlines and no trailing one. For changes ["a", "b"],
                // content goes from empty to a, then to a\nb. An empty list leaves content empty.
                it.changes.forEach { change ->
                    content = if (content.isEmpty()) {
                        change
                    } else {
                        "$content\n$change"
                    }
                }
                // Date, version and content are passed positionally in the order the adapter binds
                // them to its time, version and content texts.
                items.add(
                    Item(
                        it.date,
                        it.version,
                        content
                    )
                )
            }
        }
        val adapter = WTVersionAdapter(items)
        binding?.recyclerView?.layoutManager = LinearLayoutManager(Z())
        binding?.recyclerView?.adapter = adapter
        binding?.recyclerView?.isVisible = true
        adapter.notifyDataSetChanged()
    }

    override fun viewBindingInflate(
        inflater: LayoutInflater,
        container: ViewGroup
    ): FragmentHistoryVersionBinding? {
        return FragmentHistoryVersionBinding.inflate(
            inflater, container, false
        )
    }

    private fun loadVersionRecord(): AppUpdateModel? {
        try {
            // use closes the reader even when reading or parsing throws. The return inside it
            // exits loadVersionRecord directly.
            resources.openRawResource(R.raw.version_record)
                .bufferedReader().use {
                    val text = it.readText()
                    // Gson returns null for empty text, so an empty resource also yields null.
                    return Gson().fromJson(text, AppUpdateModel::class.java)
                }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

}
