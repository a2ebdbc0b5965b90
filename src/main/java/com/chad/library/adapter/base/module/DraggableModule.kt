package com.chad.library.adapter.base.module

import com.chad.library.adapter.base.BaseQuickAdapter

interface DraggableModule {
    /**
     * Creates the draggable module for the given adapter.
     */
    fun a(baseQuickAdapter: BaseQuickAdapter<*, *>): BaseDraggableModule {
        // Each call builds a new module bound to this adapter; nothing is cached.
        return BaseDraggableModule(baseQuickAdapter)
    }
}
