package com.garranor.warehousetreasure.netlogic

import com.garranor.warehousetreasure.login.ErrorModel
import com.garranor.warehousetreasure.login.UserModel
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

// 使用接口来描述请求
interface LoginService {
    // 定义返回数据实体，@GET 注解来定义请求网址,返回一个 call 对象用于执行这个请求。
    @GET("php/UserLogin?action=login")
    fun userLogin(@Query("userName")userName:String,@Query("password")password:String): Call<UserModel>

    // 获取用户的权限等级
    @GET("php/GetUserInfo")
    fun getUserInfo(@Query("user_token")user_token:String): Call<UserModel>

    // 快递云数据回传
    @GET("php/CKBStatistics")
    fun submitCkbStatistics(@Query("manager_id")manager_id:String,@Query("clerk_id")clerk_id:String,@Query("shop_name")shop_name:String,
                            @Query("user_name")user_name:String,@Query("power_level")power_level:String,@Query("normal_vip")normal_vip:String,
                            @Query("super_vip")super_vip:String): Call<ErrorModel>

    // 检查设备是否合法
    @GET("php/UserLogin?action=check_device")
    fun checkDevice(@Query("userName")userName:String,@Query("password")password:String): Call<ErrorModel>

    // 员工登录后内部获取管理员信息
    @GET("php/GetClerkInfo")
    fun getClerkInfo(@Query("user_token")user_token:String,@Query("action")action:String): Call<UserModel>

}
