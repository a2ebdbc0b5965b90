package com.garranor.warehousetreasure.goodshdimg

/**
 * 功   能 : 图片数据请求类
 */
class HDImageParentModel(
    val error_code : String,
    val error_msg : String,
    val data : List<HDImageModel>
) {
}
