package com.garranor.warehousetreasure.netlogic

import com.garranor.warehousetreasure.awthelper.model.QNUploadTokenModel
import com.garranor.warehousetreasure.goodshdimg.HDImageTimeModel
import com.garranor.warehousetreasure.login.HDErrorModel
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

// 管理员高清图的服务
interface HandleQNDataService {
    // 管理员是否能使用此项服务
    @GET("php/GetManagerServiceType")
    fun getManagerServiceType(@Query("manager_id") managerId: String): Call<HDImageTimeModel>
    // 获取上传token
    @GET("php/QiniuUploadToken")
    fun getQiniuUploadToken(): Call<QNUploadTokenModel>

    // 上传高清图
    @GET("php/UploadHDImgData")
    fun uploadHdImgData(@Query("manager_id")managerId:String,
                        @Query("goods_name")goodsName:String,
                        @Query("image_url")imgUrl:String): Call<HDErrorModel>

    // 根据管理员判断获取token
    @GET("php/QiniuUploadToken")
    fun getQiniuUploadTokenByManager(@Query("manager_id") managerId: String): Call<QNUploadTokenModel>
}
