/*
 * Base list page whose f0 replaces b with h0(b), splits each entry at its first newline into a
 * title and subtitle map, puts the maps on listView through a SimpleListAdapter, and then calls
 * i0. initPage runs initTitle, initViews and initListeners in that order. Item clicks go through a
 * @SingleClick method that passes the position to j0.
 */
package com.garranor.warehousetreasure.base

import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import com.xuexiang.xaop.annotation.SingleClick
import com.xuexiang.xpage.base.XPageContainerListFragment
import com.xuexiang.xui.widget.actionbar.TitleBar
import com.xuexiang.xui.widget.actionbar.TitleUtils

abstract class BaseContainerFragment : XPageContainerListFragment(){

    override fun f0() {
        b = h0(b)

        //[{title:xxx,sub_title:xxx}]
        val datas = ArrayList<Map<String ,String>>()
        for (title in b){
            val map = HashMap<String ,String>()
            // For "Name\nInfo", i is 4, so the title is "Name" and the subtitle is "Info"; when i
            // is 0 or -1, the whole text becomes the title and the subtitle is empty.
            val i = title.indexOf("\n")
            if(i>0){
                map.put("title",title.subSequence(0,i).toString())
                map.put("sub_title",title.subSequence(i+1,title.length).toString())
            }else{
                map.put("title",title)
                map.put("sub_title","")
            }
            datas.add(map)
        }

        val simpleListAdapter = SimpleListAdapter(context,datas)
        listView.adapter = simpleListAdapter
        i0()
    }

    override fun initPage() {
        initTitle()

        initViews()

        initListeners()
    }

    open fun initTitle() : TitleBar?{
        return TitleUtils.a(rootView as ViewGroup,
            pageTitle) { popToBack() }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val root = rootView as ViewGroup
        // A TitleBar is removed only when it sits at index 0, and initTitle then runs again.
        if(root.getChildAt(0) is TitleBar){
            root.removeViewAt(0)
            initTitle()
        }
    }

    override fun onDestroyView() {
        // Clears the item click listener before the view is torn down.
        listView.setOnItemClickListener(null)
        super.onDestroyView()
    }

    override fun onItemClick(adapterView: AdapterView<*>?, view: View, position: Int, id: Long) {
        onItemClick(view, position)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    @SingleClick
    private fun onItemClick(view: View, position: Int) {

        j0(position)

    }
}
