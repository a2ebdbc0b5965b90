package com.garranor.warehousetreasure.login

/**
 * All fields are strings, including power level and VIP expiry times.
 */
class ReportUserAuth(
    val manager_id: String,       //店主id
    val clerk_id: String, //  店员id
    val shop_name: String,    // 店铺名称
    val user_name: String,       //用户名
    val power_level: String, //  权限等级
    val normal_vip: String,    // 常规vip会员到期时间
    val super_vip: String  //超级vip会员到期时间
)
