/*
 * Exposes backend endpoints as suspend functions that a coroutine can call and wait on. Five
 * Retrofit proxies are created from ServiceCreator's shared client when the object is first
 * accessed, so they all share its headers, timeouts and Gson parsing. Each public function builds
 * one Call on one of those proxies and passes it to await. await enqueues the Call and resumes the
 * caller with either the parsed body or an exception. No function keeps state between calls, and
 * none retries or inspects the error fields of a returned model.
 */
package com.garranor.warehousetreasure.netlogic

import com.garranor.warehousetreasure.awthelper.model.ArchiveDBModel
import com.garranor.warehousetreasure.awthelper.model.ManagerDataModel
import com.garranor.warehousetreasure.awthelper.model.ManagerDataNewModel
import com.garranor.warehousetreasure.awthelper.model.ManagerIconModel
import com.garranor.warehousetreasure.awthelper.model.QNUploadTokenModel
import com.garranor.warehousetreasure.goodshdimg.HDImageParentModel
import com.garranor.warehousetreasure.goodshdimg.HDImageTimeModel
import com.garranor.warehousetreasure.login.ErrorModel
import com.garranor.warehousetreasure.login.HDErrorModel
import com.garranor.warehousetreasure.login.RegisterDeviceModel
import com.garranor.warehousetreasure.login.RegisterModel
import com.garranor.warehousetreasure.login.ReportUserAuth
import com.garranor.warehousetreasure.login.UserModel
import com.garranor.warehousetreasure.moreusermanagement.ClerkModel
import com.garranor.warehousetreasure.moreusermanagement.ReceiptListModel
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object WTNetwork {
    /**
     * The proxies are built only once and are reused by every function below.
     */
    private val loginService = ServiceCreator.createService(LoginService::class.java)
    private val registerService = ServiceCreator.createService(RegisterService::class.java)
    private val managementService = ServiceCreator.createService(ManagementService::class.java)
    private val archiveFilesService = ServiceCreator.createService(ArchiveFilesService::class.java)
    private val handleQNDataService = ServiceCreator.createService(HandleQNDataService::class.java)

    /**
     * Bridges Retrofit's callback API to coroutines. The call is enqueued on OkHttp's dispatcher,
     * and the suspended caller resumes exactly once, from either onResponse or onFailure.
     * suspendCoroutine is not cancellable, so the caller waits until a callback fires. A Retrofit
     * Call can be enqueued only once, so the same Call must not be passed here twice.
     */
    suspend fun <T> await(call: Call<T>): T {
        return suspendCoroutine { continuation ->
            call.enqueue(object : Callback<T> {
                override fun onResponse(call: Call<T>, response: Response<T>) {
                    // Every HTTP status arrives here, not only 2xx. For a non-2xx status Retrofit
                    // leaves body() null, so a 401, for example, ends as this RuntimeException
                    // rather than as a parsed model, and errorBody is never read.
                    val body = response.body()
                    if (body != null) continuation.resume(body)
                    else continuation.resumeWithException(RuntimeException("response body is null"))
                }

                // Network errors, timeouts after ServiceCreator's 30 seconds, and Gson conversion
                // failures arrive here and are rethrown unchanged from await.
                override fun onFailure(call: Call<T>, t: Throwable) {
                    continuation.resumeWithException(t)
                }
            })
        }
    }

    /**
     * 获取管家婆数据
     */
    suspend fun getManagerData(managementId: String): ManagerDataModel {
        // The literal "data" is sent on every call, so callers supply only the id.
        return await(managementService.checkCkbData(managementId, "data"))
    }

    /**
     * 登录
     */
    suspend fun login(userName: String, password: String): ErrorModel {
        // This goes through loginService.checkDevice and returns ErrorModel. fetchUser sends the
        // same two arguments to userLogin and returns a UserModel instead.
        return await(loginService.checkDevice(userName, password))
    }

    /**
     * 获取管家婆图标地址
     */
    suspend fun getManagerIcon(managementId: String): ManagerIconModel {
        return await(managementService.checkCkbIcon(managementId, "icon"))
    }

    suspend fun bindClerk(userName: String, managementId: String): ErrorModel {
        return await(managementService.createClerk(userName, managementId))
    }

    suspend fun getArchiveDb(managementId: String): ArchiveDBModel {
        return await(archiveFilesService.getArchiveFilesList(managementId))
    }

    /**
     * 获取管家婆旗下的所有操作员账号
     */
    suspend fun getClerk(managementId: String): ClerkModel {
        return await(managementService.getClerkList(managementId))
    }

    /**
     * The token is passed as an argument, separately from the Authorization header that
     * ServiceCreator reads from stored user_token, so the two values can differ.
     */
    suspend fun userAction(user_token: String, action: String): UserModel {
        return await(loginService.getClerkInfo(user_token, action))
    }

    /**
     * 获取七牛云相关数据
     */
    suspend fun getQNUploadToken(): QNUploadTokenModel {
        return await(handleQNDataService.getQiniuUploadToken())
    }

    /**
     * 发送验证码至目标邮箱
     */
    suspend fun sendVerifyCode(userName: String, email: String): RegisterModel {
        return await(registerService.sendEmailCode(userName, email))
    }

    suspend fun getHDImageTimeStamp(managerId: String): HDImageTimeModel {
        // getHDImageTimeStamp, getHDImageLatestTime and getHDImageUploadTime all return
        // HDImageTimeModel, but they call getManagerImagesCount, getHdImageTime and
        // getManagerServiceType respectively. Callers must therefore choose by endpoint, not by
        // return type.
        return await(archiveFilesService.getManagerImagesCount(managerId))
    }

    suspend fun getHDImageLatestTime(managerId: String): HDImageTimeModel {
        return await(archiveFilesService.getHdImageTime(managerId))
    }

    suspend fun getHDImageParent(managerId: String): HDImageParentModel {
        return await(managementService.getManagerAllHdImages(managerId))
    }

    /**
     * 获取所有收货单数据
     */
    suspend fun getReceiptList(managementId: String): ReceiptListModel {
        return await(managementService.getReceiptList(managementId))
    }

    suspend fun getHDImageUploadTime(managerId: String): HDImageTimeModel {
        return await(handleQNDataService.getManagerServiceType(managerId))
    }

    suspend fun getQNUploadTokenFor(managerId: String): QNUploadTokenModel {
        // Unlike getQNUploadToken, which takes no arguments, this passes the manager id to
        // getQiniuUploadTokenByManager.
        return await(handleQNDataService.getQiniuUploadTokenByManager(managerId))
    }

    /**
     * 获取用户信息
     */
    suspend fun fetchUser(userName: String, password: String): UserModel {
        return await(loginService.userLogin(userName, password))
    }

    /**
     * 获取用户信息
     */
    suspend fun getUserByToken(user_token: String): UserModel {
        // Returns the same UserModel type as fetchUser, but the user is identified by a token
        // instead of by a name and password.
        return await(loginService.getUserInfo(user_token))
    }

    suspend fun getRegisterDevice(managerId: String): RegisterDeviceModel {
        return await(registerService.getManagerWhAuth(managerId))
    }

    /**
     * 注册用户
     */
    suspend fun registerUser(userName: String, password: String, email: String, verifyCode: String): RegisterModel {
        return await(registerService.registerUser(userName, password, email, verifyCode))
    }

    /**
     * 注册设备
     */
    suspend fun registerDevice(): RegisterDeviceModel {
        // No arguments are passed, but the request still carries the X-Device-Id and Authorization
        // headers that ServiceCreator adds to every call.
        return await(registerService.checkDeviceAccount())
    }

    suspend fun reportUserAuth(reportUserData: ReportUserAuth): ErrorModel {
        // The seven ReportUserAuth fields are passed by position, so their order must match
        // submitCkbStatistics's parameters. If two adjacent parameters share a type, a swapped
        // pair would still compile.
        return await(loginService.submitCkbStatistics(reportUserData.manager_id, reportUserData.clerk_id,
            reportUserData.shop_name, reportUserData.user_name, reportUserData.power_level,
            reportUserData.normal_vip, reportUserData.super_vip))
    }

    suspend fun checkClerkRegister(managementId: String, clerkId: String): RegisterModel {
        return await(managementService.resetClerkToken(managementId, clerkId))
    }

    /**
     * 重置密码
     */
    suspend fun resetPassword(userName: String, password: String, email: String, verifyCode: String): RegisterModel {
        // This returns the raw model, and ApiManager.WTService.resetPsd turns its error_code into a Result.
        return await(registerService.resetPsdByEmail(userName, password, email, verifyCode))
    }

    suspend fun getManagerDataNew(managementId: String, downloadPath: String): ManagerDataNewModel {
        // downloadPath is passed to updateCkbDbInfo as given. The result is a ManagerDataNewModel,
        // a different type from the ManagerDataModel that getManagerData returns.
        return await(managementService.updateCkbDbInfo(managementId, downloadPath))
    }

    /**
     * 上传高清图码
     */
    suspend fun uploadHDImageData(managementId: String, goodsName: String, imgUrl: String): HDErrorModel {
        // This returns the raw model, and ApiManager.AWTService.uploadHDImageData maps its error codes to a
        // Result.
        return await(handleQNDataService.uploadHdImgData(managementId, goodsName, imgUrl))
    }
}
