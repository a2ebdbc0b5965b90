/*
 * Each request is started by assigning a private trigger LiveData, and the matching public
 * LiveData uses switchMap to call Repository with the trigger's fields. Only the most recently
 * returned source is followed. Nothing is requested until a value is assigned, and results arrive
 * only while the public LiveData has an active observer.
 */
package com.garranor.warehousetreasure.awthelper

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.garranor.warehousetreasure.awthelper.model.QNUploadTokenModel
import com.garranor.warehousetreasure.login.ManagementAuth
import com.garranor.warehousetreasure.login.UploadImgAuth
import com.garranor.warehousetreasure.netlogic.Repository

class HandleQNDataViewModel : ViewModel() {

    private var uploadToken: MutableLiveData<ManagementAuth> = MutableLiveData()
    private var serviceType: MutableLiveData<ManagementAuth> = MutableLiveData()
    private var deviceBackup: MutableLiveData<ManagementAuth> = MutableLiveData()
    private var hdImgData: MutableLiveData<UploadImgAuth> = MutableLiveData()

    /**
     * Only manager_id reaches the repository; the "0" set by getQNUploadToken is not read here.
     */
    val qnTokenData: LiveData<Result<QNUploadTokenModel>> = Transformations.switchMap(uploadToken) {
        Repository.requestGetUploadToken(it.manager_id)
    }

    val serviceTypeData: LiveData<Result<List<String>>> = Transformations.switchMap(serviceType) {
        Repository.requestGetServiceType(it.manager_id)
    }

    /**
     * The trigger's content is ignored; any assignment to deviceBackup just reruns the request.
     */
    val deviceBackupStatus: LiveData<Result<QNUploadTokenModel>> = Transformations.switchMap(deviceBackup) {
        Repository.requestGetDeviceBackupStatus()
    }

    val uploadHDImageData: LiveData<Result<String>> = Transformations.switchMap(hdImgData) {
        Repository.uploadHDImageData(it.manager_id, it.goods_name, it.image_url)
    }

    fun getQNUploadToken(managerId: String) {
        uploadToken.value = ManagementAuth(managerId, "0")
    }

    fun getServiceTypeWithAuth(managerId: String) {
        serviceType.value = ManagementAuth(managerId, "")
    }

    fun uploadHDImgWithAuth(managerId: String, goodsName: String, imgUrl: String) {
        hdImgData.value = UploadImgAuth(managerId, goodsName, imgUrl)
    }

    fun getDeviceBackupStatus_2() {
        // An assignment is passed to switchMap even when its content equals the previous value.
        deviceBackup.value = ManagementAuth("", "")
    }
}
