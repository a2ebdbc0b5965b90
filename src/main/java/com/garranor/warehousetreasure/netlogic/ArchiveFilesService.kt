/*
 * Declares Retrofit GET endpoints that each take a manager_id query parameter. Every method
 * returns an unexecuted Call, which is parsed into its model once the caller runs it.
 */
package com.garranor.warehousetreasure.netlogic

import com.garranor.warehousetreasure.awthelper.model.ArchiveDBModel
import com.garranor.warehousetreasure.goodshdimg.HDImageTimeModel
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface ArchiveFilesService {
    /**
     * Shares HDImageTimeModel with getManagerImagesCount below.
     */
    @GET("php/GetHDImageTime")
    fun getHdImageTime(@Query("manager_id")managerId:String):Call<HDImageTimeModel>
    @GET("php/GetArchiveFilesList")
    fun getArchiveFilesList(@Query("manager_id")managerId: String): Call<ArchiveDBModel>

    // 获取高清图数据量
    @GET("php/GetManagerImagesCount")
    fun getManagerImagesCount(@Query("manager_id") managerId: String): Call<HDImageTimeModel>
}
