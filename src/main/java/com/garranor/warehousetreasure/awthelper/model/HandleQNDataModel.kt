package com.garranor.warehousetreasure.awthelper.model

/**
 * Empty class with no fields or members, so it holds no state.
 */
class HandleQNDataModel
