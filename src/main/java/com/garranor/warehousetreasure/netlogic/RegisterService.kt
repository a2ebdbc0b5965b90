/*
 * Declares Retrofit GET endpoints for registering an account, resetting a password with an emailed
 * code, sending that code, and checking authorization and device binding. Each method returns an
 * unexecuted Call. getManagerWhAuth sends its userName argument as manager_id, and
 * checkDeviceAccount sends no query parameters.
 */
package com.garranor.warehousetreasure.netlogic

import com.garranor.warehousetreasure.login.RegisterDeviceModel
import com.garranor.warehousetreasure.login.RegisterModel
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * registerUser reuses the UserLogin path with action=register fixed in the URL, alongside the
 * userName, password, email and security query values.
 */
interface RegisterService {
    // 根据账号查看授权情况
    @GET("php/GetManagerWHAuth")
    fun getManagerWhAuth(@Query("manager_id")userName:String):Call<RegisterDeviceModel>

    // 检查设备是否合法
    @GET("php/CheckDeviceAccount")
    fun checkDeviceAccount(): Call<RegisterDeviceModel>

    // 注册/绑定用户
    @GET("php/UserLogin?action=register")
    fun registerUser(@Query("userName")userName:String,@Query("password")password:String,@Query("email")email:String,@Query("security")security:String): Call<RegisterModel>

    // 重置密码用户
    @GET("php/ResetPsdByEmail?")
    fun resetPsdByEmail(@Query("userName")userName:String,@Query("password")password:String,@Query("email")email:String,@Query("code")code:String): Call<RegisterModel>

    // 发送验证码
    @GET("php/PHPMailer/email?")
    fun sendEmailCode(@Query("userName")userName:String,@Query("email")email:String): Call<RegisterModel>
}
