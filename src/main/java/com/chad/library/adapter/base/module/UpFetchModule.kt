/*
 * Gives an adapter a default way to build its up-fetch module, wrapping that adapter.
 */
package com.chad.library.adapter.base.module

import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * Add UpFetch Module
 */
interface UpFetchModule {
    fun a(baseQuickAdapter: BaseQuickAdapter<*, *>): BaseUpFetchModule {
        return BaseUpFetchModule(baseQuickAdapter)
    }
}
