package com.chad.library.adapter.base.module

import com.chad.library.adapter.base.BaseQuickAdapter

interface LoadMoreModule {
    /**
     * Creates the load-more module for the given adapter.
     */
    fun a(baseQuickAdapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule {
        // Each call builds a new module bound to this adapter; nothing is cached.
        return BaseLoadMoreModule(baseQuickAdapter)
    }
}
