/*
 * Declares the Retrofit GET endpoints a manager account uses: listing, creating and resetting
 * clerks, fetching receipt and HD image lists, and checking for newer database or icon files.
 * Every method sends manager_id as a query parameter and returns an unexecuted Call that the
 * caller must execute or enqueue. checkCkbData and checkCkbIcon call the same CheckCkbData path
 * with a caller-supplied type. They differ in the model the reply is parsed into. updateCkbDbInfo
 * sends its argument named type as the download_path query value.
 */
package com.garranor.warehousetreasure.netlogic

import com.garranor.warehousetreasure.awthelper.model.ManagerDataModel
import com.garranor.warehousetreasure.awthelper.model.ManagerDataNewModel
import com.garranor.warehousetreasure.awthelper.model.ManagerIconModel
import com.garranor.warehousetreasure.goodshdimg.HDImageParentModel
import com.garranor.warehousetreasure.login.ErrorModel
import com.garranor.warehousetreasure.login.RegisterModel
import com.garranor.warehousetreasure.moreusermanagement.ClerkModel
import com.garranor.warehousetreasure.moreusermanagement.ReceiptListModel
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface ManagementService {
    // 获取所有员工列表
    @GET("php/GetClerkList")
    fun getClerkList(@Query("manager_id")managerId:String):Call<ClerkModel>

    // 创建新员工
    @GET("php/CreateClerk")
    fun createClerk(@Query("userName")userName:String,@Query("manager_id")managerId:String):Call<ErrorModel>

    // 根据类型判断是否有最新的数据库可以更新
    @GET("php/CheckCkbData")
    fun checkCkbData(@Query("manager_id") managerId: String,@Query("type") type: String): Call<ManagerDataModel>

    // 获取回单信息列表
    @GET("php/GetReceiptList")
    fun getReceiptList(@Query("manager_id")managerId: String): Call<ReceiptListModel>

    // 获取高清图列表
    @GET("php/GetManagerAllHDImages")
    fun getManagerAllHdImages(@Query("manager_id") managerId: String): Call<HDImageParentModel>

    // 获取是否由更好的图标文件
    @GET("php/CheckCkbData")
    fun checkCkbIcon(@Query("manager_id") managerId: String,@Query("type") type: String): Call<ManagerIconModel>

    // 重置员工密码接口
    @GET("php/ResetClerkToken")
    fun resetClerkToken(@Query("manager_id")managerId:String,@Query("clerk_id")clerkId:String): Call<RegisterModel>

    // 更新最新的数据库下载地址
    @GET("php/UpdateCkbDBInfo")
    fun updateCkbDbInfo(@Query("manager_id")managerId:String,@Query("download_path")type:String): Call<ManagerDataNewModel>


}
