package com.garranor.warehousetreasure.multiplewarehouse

/** * 多仓库 */ class WarehouseModel(val warehouseName: String, val type: String )
