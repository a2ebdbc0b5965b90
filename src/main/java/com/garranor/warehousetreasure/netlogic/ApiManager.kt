/*
 * Turns each WTNetwork reply into a Kotlin Result: an error_code of exactly "0" is success, and
 * anything else is a failure whose RuntimeException carries error_msg. The fire-based calls build
 * a cold Flow that runs the request on Dispatchers.IO only when collected, and the getResult()
 * extensions let Repository read both return forms alike. Where a reply has code "-2" or the
 * message "access token expire!", several calls replace the message with one of two fixed texts
 * chosen by LoginUtils.isClerk(). The other calls pass on the Result of package-level request
 * functions unchanged.
 */
package com.garranor.warehousetreasure.netlogic

import com.garranor.warehousetreasure.awthelper.model.DBDataModel
import com.garranor.warehousetreasure.awthelper.model.DBModel
import com.garranor.warehousetreasure.awthelper.model.IconDataModel
import com.garranor.warehousetreasure.awthelper.model.QNUploadTokenModel
import com.garranor.warehousetreasure.goodshdimg.HDImageModel
import com.garranor.warehousetreasure.login.RegisterDeviceModel
import com.garranor.warehousetreasure.login.RegisterModel
import com.garranor.warehousetreasure.login.ReportUserAuth
import com.garranor.warehousetreasure.login.User
import com.garranor.warehousetreasure.moreusermanagement.Clerk
import com.garranor.warehousetreasure.moreusermanagement.ReceiptList
import com.garranor.warehousetreasure.utils.LoginUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * The requests behind Repository. WTService's calls hand back a Flow or a Result, which
 * Repository reads through getResult(); AWTService's calls already hand back a Result.
 */
object ApiManager {

    object WTService {
        // 获取注册设备总数
        suspend fun getRegisterDevice() = fire<RegisterDeviceModel> {
            // Only the exact string "0" counts as success, so for example "00" or "" takes the
            // failure branch.
            val registerDeviceResponse = WTNetwork.registerDevice()
            if(registerDeviceResponse.error_code == "0") {
                // The whole response object is the success value, not just a data field.
                Result.success(registerDeviceResponse)
            } else {
                var errorMsg = registerDeviceResponse.error_msg
                // If error_msg is null, toString() produces the text "null" as the message.
                Result.failure(RuntimeException(errorMsg.toString()))
            }
        }

        // 使用信息 登录
        suspend fun loginAndGetUserInfo(userName: String, password: String) = fire<User> {
            val userResponse = WTNetwork.fetchUser(userName, password)
            if (userResponse.error_code == "0") {
                // first() needs at least one entry in data; an empty list throws
                // NoSuchElementException, which leaves the flow as an exception rather than as a
                // failed Result.
                val logUser: User = userResponse.data.first()
                Result.success(logUser)
            } else {
                // Declared var so the expired-login check below can replace the server's text.
                var errorMsg = userResponse.error_msg
                // 登录状态过期
                if (userResponse.error_code == "-2" || userResponse.error_msg == "access token expire!") {
                    // Code "-2" or this exact message is treated as an expired login, and the server
                    // text is replaced. A null from isClerk() takes the else branch.
                    errorMsg = if (LoginUtils.isClerk() == true) {
                        "登录凭证已被管理员重置！你已被禁止使用，请重新扫码登录。"
                    } else {
                        "管理员账号已在其它设备登录！你已被禁止使用，5天内可切换设备登录一次。"
                    }
                } else if (userResponse.error_code == "-1") {
                }
                // Any other code keeps the server's own message here.
                Result.failure(RuntimeException(errorMsg.toString()))
            }
        }

        // 注册账号
        suspend fun registerAccount(userName: String,password: String,
                                    email: String, verifyCode: String) = fire<RegisterModel> {
            val registerResponse = WTNetwork.registerUser(userName, password, email, verifyCode)
            // Registration returns the full reply on success; its errors are not rewritten, so an
            // expired-token code shows the server's text.
            if (registerResponse.error_code == "0") {
                Result.success(registerResponse)
            } else {
                var errorMsg = registerResponse.error_msg
                Result.failure(RuntimeException(errorMsg.toString()))
            }
        }

        // 使用Token 登录 获取管家信息
        suspend fun loginAndGetClerkInfo(user_token: String, action: String) = fire<User> {
            // The token-based login has the same success and failure handling as
            // loginAndGetUserInfo, with action passed to the server unchanged.
            val clerkResponse = WTNetwork.userAction(user_token, action)
            if (clerkResponse.error_code == "0") {
                // Same single-entry requirement on data as loginAndGetUserInfo.
                val logUser: User = clerkResponse.data.first()
                Result.success(logUser)
            } else {
                var errorMsg = clerkResponse.error_msg
                // 登录状态过期
                if (clerkResponse.error_code == "-2" || clerkResponse.error_msg == "access token expire!") {
                    // The two replacement texts are copied into four calls in this file, so a
                    // change to one should be made in all of them.
                    errorMsg = if (LoginUtils.isClerk() == true) {
                        "登录凭证已被管理员重置！你已被禁止使用，请重新扫码登录。"
                    } else {
                        "管理员账号已在其它设备登录！你已被禁止使用，5天内可切换设备登录一次。"
                    }
                } else if (clerkResponse.error_code == "-1") {
                }
                Result.failure(RuntimeException(errorMsg.toString()))
            }
        }

        // 通过token 获取管家信息
        suspend fun getUserInfo(user_token: String) = fire<User> {
            // Unlike the two login calls, a "-2" or expired-token reply is not rewritten here; the
            // caller sees the server's own message.
            val clerkResponse = WTNetwork.getUserByToken(user_token)
            if (clerkResponse.error_code == "0") {
                val logUser: User = clerkResponse.data.first()
                Result.success(logUser)
            } else {
                var errorMsg = clerkResponse.error_msg
                Result.failure(RuntimeException(errorMsg.toString()))
            }
        }

        // 使用管理员ID 获取仓库下 注册设备总数
        suspend fun getWarehouseCount(managerId: String) = fire<RegisterDeviceModel> {
            // Same reply type and checks as getRegisterDevice, but the request is scoped by
            // managerId.
            val registerDeviceResponse = WTNetwork.getRegisterDevice(managerId)
            if(registerDeviceResponse.error_code == "0") {
                Result.success(registerDeviceResponse)
            } else {
                var errorMsg = registerDeviceResponse.error_msg
                Result.failure(RuntimeException(errorMsg.toString()))
            }
        }

        // 获取高清大图
        suspend fun getImageData(managementId: String) = fire<List<HDImageModel>> {
            val getHDImageResponse = WTNetwork.getHDImageParent(managementId)
            // error_code is compared through toString(), so any value whose text is "0" counts as
            // success.
            if(getHDImageResponse.error_code.toString() == "0") {
                // The data list is returned as is, without an emptiness check.
                Result.success(getHDImageResponse.data)
            } else {
                var errorMsg = getHDImageResponse.error_msg
                // 登录状态过期
                if (getHDImageResponse.error_code == "-2" || getHDImageResponse.error_msg == "access token expire!") {
                    errorMsg = if (LoginUtils.isClerk() == true) {
                        "登录凭证已被管理员重置！你已被禁止使用，请重新扫码登录。"
                    } else {
                        "管理员账号已在其它设备登录！你已被禁止使用，5天内可切换设备登录一次。"
                    }
                } else if (getHDImageResponse.error_code == "-1") {
                }
                Result.failure(RuntimeException(errorMsg.toString()))
            }
        }

        // 在 IO 线程执行请求并发出其结果
        private fun <T> fire(block: suspend () -> Result<T>) = flow {
            // flow {} is cold: block runs anew on each collection, and the first() in getResult()
            // cancels after this single emission. flowOn moves block and emit to Dispatchers.IO
            // while the collector keeps its own context. An exception from block reaches the
            // collector unwrapped.
            emit(block())
        }.flowOn(Dispatchers.IO)

        /**
         * 重置登录密码
         */
        suspend fun resetPsd(
            userName: String,
            password: String,
            email: String,
            verifyCode: String
        ): Result<RegisterModel> {
            // Not wrapped by fire, so the request runs in the caller's coroutine context; the
            // success value is the full reply.
            val error = WTNetwork.resetPassword(userName, password, email, verifyCode)
            return if (error.error_code == "0")
                Result.success(error)
            else
                Result.failure(RuntimeException(error.error_msg.toString()))
        }

        /**
         * Delegates to a package-level function and passes its Result on unchanged.
         */
        suspend fun getReceiptList(managementId: String): Result<List<ReceiptList>?> =
            requestGetReceiptList(managementId)

        suspend fun getServiceType(managementId: String): Result<List<String>> =
            requestGetServiceType(managementId)

        // Qualified: inside this object the plain name would call this function itself.
        suspend fun resetClerkToken(managementId: String, clerkId: String): Result<RegisterModel> =
            com.garranor.warehousetreasure.netlogic.resetClerkToken(managementId, clerkId)
    }

    object AWTService {
        /**
         * Fully qualified for the same reason as resetClerkToken above: the unqualified name would
         * resolve to this member.
         */
        suspend fun reportUserInfo(reportUserData: ReportUserAuth): Result<Unit?> =
            com.garranor.warehousetreasure.netlogic.reportUserInfo(reportUserData)

        /**
         * These one-line calls add no checks of their own and return the called function's Result
         * as is.
         */
        suspend fun getDeviceBackupStatus(): Result<QNUploadTokenModel> = requestGetDeviceBackupStatus()

        suspend fun getClerkList(managementId: String): Result<List<Clerk>> = requestGetClerkList(managementId)

        suspend fun checkDBData(managementId: String): Result<DBDataModel?> = requestCheckDBData(managementId)

        suspend fun updateCkbDBInfo(managementId: String, downloadPath: String): Result<DBDataModel?> =
            requestUpdateCkbDBInfo(managementId, downloadPath)

        suspend fun getHDImageTime(managementId: String): Result<List<String>> = requestGetHDImageTime(managementId)

        suspend fun getHDImageCount(managementId: String): Result<List<String>> = requestGetHDImageCount(managementId)

        suspend fun checkIconData(managementId: String): Result<IconDataModel?> = requestCheckIconData(managementId)

        suspend fun getDateList(managementId: String): Result<List<DBModel>> = requestGetArchiveFilesList(managementId)

        suspend fun getUploadToken(managementId: String): Result<QNUploadTokenModel> = requestGetUploadToken(managementId)

        /**
         * 上传高清图
         */
        suspend fun uploadHDImageData(managementId: String, goodsName: String, imgUrl: String): Result<String> {
            // Called directly, not through fire, so it runs in the caller's context.
            val hdErrorModel = WTNetwork.uploadHDImageData(managementId, goodsName, imgUrl)
            return if (hdErrorModel.error_code.toString() == "0") {
                // On success the caller gets create_result, not the whole reply.
                Result.success(hdErrorModel.create_result)
            } else {
                var msg = hdErrorModel.error_msg
                // Same expired-login rewrite as the WTService calls.
                if (hdErrorModel.error_code == "-2" || hdErrorModel.error_msg == "access token expire!") {
                    msg = if (LoginUtils.isClerk() == true) {
                        "登录凭证已被管理员重置！你已被禁止使用，请重新扫码登录。"
                    } else {
                        "管理员账号已在其它设备登录！你已被禁止使用，5天内可切换设备登录一次。"
                    }
                } else if (hdErrorModel.error_code == "-1") {
                }

                Result.failure(RuntimeException(msg.toString()))
            }
        }
    }
}

/** The one result a WTService flow emits. */
suspend fun <T> Flow<Result<T>>.getResult(): Result<T> = first()

/** A WTService call that already returns a Result. */
fun <T> Result<T>.getResult(): Result<T> = this
