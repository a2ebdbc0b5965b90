/*
 * Holds one user record as read-only String properties with no logic; UserModel wraps a list of
 * them.
 */
package com.garranor.warehousetreasure.login

/**
 * Every property is a non-null String, even counts, times and flags, so callers parse them; as a
 * plain class, instances compare equal only by reference.
 */
class User(
    val table_id: String,
    val manager_id: String,
    val shop_name: String,
    val user_name: String,
    val user_token: String,
    val register_time: String,
    val last_loginTime: String,
    val normal_vip: String,
    val super_vip: String,
    val buyer_receipt: String,
    val clerk_count: String,
    val is_forbidden: String,
    val device_token: String,
    val email: String,
    val phone_num: String,
    val security_str: String,
    val expiration_time: String,
    val power_level: String,
    val clerk_id: String,
    val is_expire: String,
    val reset_device_time: String,
    val member_type: String,
    val user_device: String,
    val warehouse_level: String,
    val deregister_account: String,
    val hdImageCount: String,// 高清资源数量
    val parameter1: String,
    val parameter2: String,
    val parameter3: String

)
