package com.garranor.warehousetreasure.storage

/**
 *
 * @describe 条码管理的货品参数模型
 *
 */
class SNGGoodsParamsModel(
    var goodsKind: String? = "",               //商品分类
    var goodsName: String? = "",               //商品名称
    var count: String? = "",                   //商品数量
    var goodsStorageTime: String? = "",        //入库时间
    var snCode: String? = "",                  //商品SN码
    var goodsTag: String? = "",                //商品标签
    var purchasePrice: String? = "",           //商品进货价
    var salePrice: String? = "",               //商品售价
) {

}
