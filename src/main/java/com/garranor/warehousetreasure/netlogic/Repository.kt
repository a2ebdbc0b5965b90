/*
 * Wraps each backend call in a LiveData that emits one Result. Every public function passes a
 * suspend block to fire on Dispatchers.IO, and fire turns any thrown Exception into
 * Result.failure. WTService calls pass through getResult(), while AWTService calls already return
 * a Result and are emitted as they are. For the WTNetwork calls (verify code, login and clerk
 * binding), the error_code is checked here and mapped either to success or to a failure carrying
 * error_msg. Nothing is kept between calls, and each call builds a new LiveData and a new request.
 */
package com.garranor.warehousetreasure.netlogic

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData

import com.garranor.warehousetreasure.awthelper.model.DBDataModel
import com.garranor.warehousetreasure.awthelper.model.DBModel
import com.garranor.warehousetreasure.awthelper.model.IconDataModel
import com.garranor.warehousetreasure.awthelper.model.QNUploadTokenModel
import com.garranor.warehousetreasure.goodshdimg.HDImageModel
import com.garranor.warehousetreasure.login.ErrorModel
import com.garranor.warehousetreasure.login.RegisterDeviceModel
import com.garranor.warehousetreasure.login.RegisterModel
import com.garranor.warehousetreasure.login.ReportUserAuth
import com.garranor.warehousetreasure.login.User
import com.garranor.warehousetreasure.moreusermanagement.Clerk
import com.garranor.warehousetreasure.moreusermanagement.ReceiptList
import com.garranor.warehousetreasure.utils.LoginUtils

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.Dispatchers

object Repository {

    /**
     *在指定协程上下文中执行请求，异常转为失败结果并发送到LiveData
     */
    fun <T> fire (context: CoroutineContext, block: suspend () -> Result<T>) = liveData<Result<T>>(context){
        // The liveData builder runs this block only while the returned LiveData has an active
        // observer, so nothing is requested until a caller observes it. A Result.failure returned
        // by block passes through unchanged, while a thrown Exception is wrapped here.
        val result = try {
            block.invoke()
        } catch (e: Exception){
            Result.failure<T>(e)
        }
        // Each LiveData emits only this one value, so a retry needs a new call to the repository
        // function, which returns a fresh LiveData.
        emit(result)
    }

    /**
     *获取用户信息
     */
    fun getUserInfo (user_token: String): LiveData<Result<User>> = fire(Dispatchers.IO) {
        // getResult() must yield a Result<User>, because fire only accepts blocks that return a
        // Result of the declared type.
        ApiManager.WTService.getUserInfo(user_token).getResult()
    }
    /**
     *获取注册设备信息
     */
    fun getRegisterDevice (): LiveData<Result<RegisterDeviceModel>> = fire(Dispatchers.IO) {
        ApiManager.WTService.getRegisterDevice().getResult()
    }
    /**
     *获取用户订单列表
     */
    fun requestGetReceiptList(managementId: String): LiveData<Result<List<ReceiptList>?>> = fire(Dispatchers.IO) {
        ApiManager.WTService.getReceiptList(managementId).getResult()
    }
    /**
     *注册用户账号
     */
    fun registerAccount(userName: String,password: String,email: String,verifyCode: String): LiveData<Result<RegisterModel>> = fire(Dispatchers.IO) {
        ApiManager.WTService.registerAccount(userName,password,email,verifyCode).getResult()
    }
    /**
     *获取邮箱验证码
     */
    fun getEmailCode(userName: String,email: String): LiveData<Result<RegisterModel>> = fire(Dispatchers.IO) {

        // "0" is the only success code here. For example, error_code "3" with error_msg "x" gives
        // a failure whose message is "x". A null error_msg would become the text "null" through
        // toString().
        val result = WTNetwork.sendVerifyCode(userName,email)
        if (result.error_code == "0"){
            Result.success(result)
        }else{
            val msg = result.error_msg
            Result.failure<RegisterModel>(RuntimeException(msg.toString()))
        }
    }
    /**
     *重置密码
     */
    fun resetPsd(userName: String,password: String,email: String,verifyCode: String): LiveData<Result<RegisterModel>> = fire(Dispatchers.IO) {
        ApiManager.WTService.resetPsd(userName,password,email,verifyCode).getResult()
    }
    /**
     *服务条数获取
     */
    fun requestGetServiceType(managementId: String): LiveData<Result<List<String>>> = fire(Dispatchers.IO) {
        ApiManager.WTService.getServiceType(managementId).getResult()
    }
    /**
     *用户账号登录-返回用户信息
     */
    fun loginAndGetUserInfo(userName: String,password: String): LiveData<Result<User>> = fire(Dispatchers.IO) {
        ApiManager.WTService.loginAndGetUserInfo(userName,password).getResult()
    }


    /**
     *账号密码是否为用户
     */
    fun checkUserDevice(userName: String,password: String): LiveData<Result<ErrorModel>> = fire(Dispatchers.IO) {

        // Unlike the other checks, both "0" and "1" count as success. The caller receives the
        // ErrorModel itself and must read error_code to tell the two apart.
        val result = WTNetwork.login(userName,password)
        if (result.error_code == "0"|| result.error_code == "1"){
            Result.success(result)
        }else{
            var msg = result.error_msg
            // Either error_code "-2" or the exact text "access token expire!" replaces the server
            // message with a role-dependent one. For example, a clerk who gets code "-2" sees the
            // reset-credential message, while any other failing code keeps error_msg as the
            // exception text.
            if (result.error_code=="-2" || result.error_msg == "access token expire!"){
                // isClerk() is compared with true, so a null result gets the administrator
                // message.
                msg = if (LoginUtils.isClerk() == true){
                    "登录凭证已被管理员重置！你已被禁止使用，请重新扫码登录。"
                }else{
                    "管理员账号已在其它设备登录！你已被禁止使用，5天内可切换设备登录一次。"
                }
            }else if (result.error_code=="-1"){
            }
            Result.failure<ErrorModel>(RuntimeException(msg.toString()))
        }

    }

    /**
     *店员登录并返回用户信息
     */
    fun loginAndGetClerkInfo(user_token: String,action: String): LiveData<Result<User>> = fire(Dispatchers.IO) {
        ApiManager.WTService.loginAndGetClerkInfo(user_token,action).getResult()
    }

    /**
     *请求获取设备数据统计
     */
    fun getWarehouseCount(managerId: String): LiveData<Result<RegisterDeviceModel>> = fire(Dispatchers.IO) {
        ApiManager.WTService.getWarehouseCount(managerId).getResult()
    }

    /**
     *重置店员登录token
     */
    fun resetClerkToken(managementId: String,clerkId: String): LiveData<Result<RegisterModel>> = fire(Dispatchers.IO) {
        ApiManager.WTService.resetClerkToken(managementId,clerkId).getResult()
    }

    /**
     *创建店员账号
     */
    fun createClerkData(managementId: String,clerkName: String): LiveData<Result<ErrorModel>> = fire(Dispatchers.IO) {

        // bindClerk receives the clerk name first and the management id second, the reverse of
        // this function's parameter order. Any error_code other than "0" becomes a failure with
        // error_msg as its message.
        val response = WTNetwork.bindClerk(clerkName, managementId)
        if (response.error_code != "0") {
            Result.failure<ErrorModel>(Exception(response.error_msg.toString()))
        } else {
            Result.success(response)
        }
    }
    /**
     *上报用户授权信息
     */
    fun reportUserInfo(reportUserData: ReportUserAuth): LiveData<Result<Unit?>> = fire(Dispatchers.IO) {
        // This call is emitted without getResult(), so the AWTService method must already return a
        // Result of the declared type. The same holds for every AWTService call below.
        ApiManager.AWTService.reportUserInfo(reportUserData)
    }
    /**
     *获取七牛云s3的token
     */
    fun requestGetDeviceBackupStatus(): LiveData<Result<QNUploadTokenModel>> = fire(Dispatchers.IO) {
        ApiManager.AWTService.getDeviceBackupStatus()
    }
    /**
     *获取店员列表
     */
    fun requestGetClerkList(managementId: String): LiveData<Result<List<Clerk>>> = fire(Dispatchers.IO) {
        ApiManager.AWTService.getClerkList(managementId)
    }
    /**
     *获取数据库版本
     */
    fun requestCheckDBData(managementId: String): LiveData<Result<DBDataModel?>> = fire(Dispatchers.IO) {
        // Because the type is nullable, a successful Result may carry null instead of a
        // DBDataModel, and observers have to handle that case.
        ApiManager.AWTService.checkDBData(managementId)
    }

    /**
     *远程检测更新数据库文件是否更新
     */
    fun requestUpdateCkbDBInfo(managementId: String,downloadPath: String): LiveData<Result<DBDataModel?>> = fire(Dispatchers.IO) {
        ApiManager.AWTService.updateCkbDBInfo(managementId,downloadPath)
    }

    /**
     *获取时间段图片数量
     */
    fun requestGetHDImageTime(managementId: String): LiveData<Result<List<String>>> = fire(Dispatchers.IO) {
        ApiManager.AWTService.getHDImageTime(managementId)
    }

    /**
     *获取高清图数据
     */
    fun getImageData(managementId: String): LiveData<Result<List<HDImageModel>>> = fire(Dispatchers.IO) {
        // This image request goes through WTService and getResult(), unlike the nearby image
        // calls, which use AWTService directly.
        ApiManager.WTService.getImageData(managementId).getResult()
    }
    /**
     *获取时间段图片数量
     */
    fun requestGetHDImageCount(managementId: String): LiveData<Result<List<String>>> = fire(Dispatchers.IO) {
        ApiManager.AWTService.getHDImageCount(managementId)
    }
    /**
     *检测上传的icon是否存在
     */
    fun requestCheckIconData(managementId: String): LiveData<Result<IconDataModel?>> = fire(Dispatchers.IO) {
         ApiManager.AWTService.checkIconData(managementId)
    }

    /**
     *请求获取历史归档文件列表
     */
    fun requestGetArchiveFilesList(managementId: String): LiveData<Result<List<DBModel>>> = fire(Dispatchers.IO) {
        ApiManager.AWTService.getDateList(managementId)
    }
    /**
     *获取七牛云Token
     */
    fun requestGetUploadToken(managementId: String): LiveData<Result<QNUploadTokenModel>> = fire(Dispatchers.IO) {
        // This returns the same QNUploadTokenModel type as requestGetDeviceBackupStatus, but it
        // takes a managementId argument, which that call does not.
        ApiManager.AWTService.getUploadToken(managementId)
    }
    /**
     *上传高清图
     */
    fun uploadHDImageData(managementId: String,goodsName: String,imgUrl: String): LiveData<Result<String>> = fire(Dispatchers.IO) {
        ApiManager.AWTService.uploadHDImageData(managementId,goodsName,imgUrl)
    }


}
