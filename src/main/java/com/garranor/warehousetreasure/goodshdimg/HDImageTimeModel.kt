package com.garranor.warehousetreasure.goodshdimg

/**
 * 功   能 : 高清图片数据时间请求模型类
 */
class HDImageTimeModel (
    val error_code : String,
    val error_msg : String,
    val data : List<String>
    )
