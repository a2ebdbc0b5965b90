/*
 * Each request method wraps its arguments in a ManagementAuth and sets it on a private trigger
 * LiveData. The matching public switchMap LiveData then calls a companion load function, which
 * passes the auth fields to Repository and exposes the LiveData that call returns. The load runs
 * only while the result LiveData has an active observer, so a request set before observing is
 * still picked up once observation starts. Each new request replaces the previous Repository
 * source, so results from the older call are dropped. The second ManagementAuth slot carries a
 * clerk id, clerk name, download path or empty string, depending on the request.
 */
package com.garranor.warehousetreasure.moreusermanagement

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.garranor.warehousetreasure.awthelper.model.DBDataModel
import com.garranor.warehousetreasure.awthelper.model.IconDataModel
import com.garranor.warehousetreasure.goodshdimg.HDImageModel
import com.garranor.warehousetreasure.login.ErrorModel
import com.garranor.warehousetreasure.login.ManagementAuth
import com.garranor.warehousetreasure.login.RegisterModel
import com.garranor.warehousetreasure.netlogic.Repository

class ManagementViewModel : ViewModel() {

    /**
     * There is one trigger per request kind, and each is read only by its own switchMap, so
     * setting one never reruns another query.
     */
    private var managementDataInfo = MutableLiveData<ManagementAuth>()
    private var createClerkInfo = MutableLiveData<ManagementAuth>()
    private var resetTokenInfo = MutableLiveData<ManagementAuth>()
    private var imageDataInfo = MutableLiveData<ManagementAuth>()
    private val iconDataInfo = MutableLiveData<ManagementAuth>()
    private val receiptDataInfo = MutableLiveData<ManagementAuth>()
    private val dbDataInfo = MutableLiveData<ManagementAuth>()
    private val dbInfo = MutableLiveData<ManagementAuth>()

    /**
     * Assigning value uses LiveData.setValue, so every request method must be called on the main
     * thread.
     */
    fun requestResetToken(managerId: String, clerkId: String) {
        resetTokenInfo.value = ManagementAuth(managerId, clerkId)
    }

    /**
     * The downloadPath rides in the clerk_id slot and reaches requestUpdateCkbDBInfo as its second
     * argument.
     */
    fun requestDbInfo(managerId: String, downloadPath: String) {
        dbInfo.value = ManagementAuth(managerId, downloadPath)
    }

    fun requestDbData(managerId: String) {
        // The empty string only fills the second slot, because loadDbData reads nothing but
        // manager_id.
        dbDataInfo.value = ManagementAuth(managerId, "")
    }

    fun requestIconData(managerId: String) {
        iconDataInfo.value = ManagementAuth(managerId, "")
    }

    /**
     * The clerkName is stored in clerk_id and handed to createClerkData as its second argument.
     */
    fun requestCreateClerk(managerId: String, clerkName: String) {
        createClerkInfo.value = ManagementAuth(managerId, clerkName)
    }

    fun requestImageData(managerId: String) {
        imageDataInfo.value = ManagementAuth(managerId, "")
    }

    fun requestManagementData(managerId: String) {
        managementDataInfo.value = ManagementAuth(managerId, "")
    }

    fun requestReceiptList(managerId: String) {
        receiptDataInfo.value = ManagementAuth(managerId, "")
    }

    //成员列表
    val clerkData: LiveData<Result<List<Clerk>>> = Transformations.switchMap(managementDataInfo) { auth ->
        loadManagementData(auth)
    }

    //数据库数据
    val dbData: LiveData<Result<DBDataModel?>> = Transformations.switchMap(dbDataInfo) { auth ->
        loadDbData(auth)
    }

    //更新数据库
    val dbInfoResult: LiveData<Result<DBDataModel?>> = Transformations.switchMap(dbInfo) { auth ->
        loadDbInfo(auth)
    }

    //Icon 数据
    val iconData: LiveData<Result<IconDataModel?>> = Transformations.switchMap(iconDataInfo) { auth ->
        loadIconData(auth)
    }

    //采购记录
    val receiptData: LiveData<Result<List<ReceiptList>?>> = Transformations.switchMap(receiptDataInfo) { auth ->
        loadReceiptList(auth)
    }

    //创建成员
    val createClerkResult: LiveData<Result<ErrorModel>> = Transformations.switchMap(createClerkInfo) { auth ->
        loadCreateClerk(auth)
    }

    //更新成员Token
    val resetTokenResult: LiveData<Result<RegisterModel>> = Transformations.switchMap(resetTokenInfo) { auth ->
        loadResetToken(auth)
    }

    //获取高清图数据
    val imageData: LiveData<Result<List<HDImageModel>>> = Transformations.switchMap(imageDataInfo) { auth ->
        loadImageData(auth)
    }
    /**
     * These functions use no ViewModel state: each reads only the auth fields its Repository call
     * needs.
     */
    companion object {
        private fun loadReceiptList(auth: ManagementAuth) = Repository.requestGetReceiptList(auth.manager_id)

        private fun loadResetToken(auth: ManagementAuth) = Repository.resetClerkToken(auth.manager_id, auth.clerk_id)

        private fun loadDbInfo(auth: ManagementAuth) = Repository.requestUpdateCkbDBInfo(auth.manager_id, auth.clerk_id)

        private fun loadManagementData(auth: ManagementAuth) = Repository.requestGetClerkList(auth.manager_id)

        private fun loadCreateClerk(auth: ManagementAuth) = Repository.createClerkData(auth.manager_id, auth.clerk_id)

        private fun loadDbData(auth: ManagementAuth) = Repository.requestCheckDBData(auth.manager_id)

        private fun loadImageData(auth: ManagementAuth) = Repository.getImageData(auth.manager_id)

        private fun loadIconData(auth: ManagementAuth) = Repository.requestCheckIconData(auth.manager_id)
    }
}
