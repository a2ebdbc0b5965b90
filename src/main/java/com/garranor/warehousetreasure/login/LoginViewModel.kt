/*
 * Turns UI requests into repository calls. Each public method sets a value on its own private
 * MutableLiveData, and a switchMap on that source starts the matching Repository call and exposes
 * its Result as LiveData. A new input value makes switchMap drop the previous repository source,
 * so observers see only the latest request's result. Every setter assigns .value, so it must run
 * on the main thread.
 */
package com.garranor.warehousetreasure.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.garranor.warehousetreasure.netlogic.Repository

class LoginViewModel : ViewModel() {
    private val loginData = MutableLiveData<LoginAuth>()
    private val deviceData = MutableLiveData<LoginAuth>()
    private val clerkLoginData = MutableLiveData<LoginAuth>()
    private val userInfoData = MutableLiveData<LoginAuth>()
    private val reportUserData = MutableLiveData<ReportUserAuth>()

    val userData: LiveData<Result<User>> =
        Transformations.switchMap(loginData) { it ->
            Repository.loginAndGetUserInfo(it.userName, it.password)
        }

    val userInfo: LiveData<Result<User>> = Transformations.switchMap(userInfoData) { it ->
        Repository.getUserInfo(it.userName)
    }


    val checkDevice: LiveData<Result<ErrorModel>> =
        Transformations.switchMap(deviceData) { it ->
            Repository.checkUserDevice(it.userName, it.password)
        }


    val clerkData: LiveData<Result<User>> = Transformations.switchMap(clerkLoginData) { it ->
        Repository.loginAndGetClerkInfo(it.userName, it.password)
    }

    val reportUser: LiveData<Result<Unit?>> = Transformations.switchMap(reportUserData) { it ->
        Repository.reportUserInfo(it)
    }

    fun loginWithAuth(userName: String, password: String) {
        //这里不判断输入的内容是否合格
        loginData.value = LoginAuth(userName, password)
    }

    fun checkDeviceWithAuth(userName: String, password: String) {
        deviceData.value = LoginAuth(userName, password)
    }

    /**
     * Reuses LoginAuth with the token in userName and the action in password, so clerkData passes
     * them to loginAndGetClerkInfo in that order.
     */
    fun clerkLoginWithAuth(user_token: String, action: String) {
        clerkLoginData.value = LoginAuth(user_token, action)
    }

    fun getUserInfoWithAuth(user_token: String) {
        // The second field is left empty because userInfo reads only userName.
        userInfoData.value = LoginAuth(user_token, "")
    }


    fun reportUserAuthData(
        manager_id: String,
        clerk_id: String,
        shop_name: String,
        user_name: String,
        power_level: String,
        normal_vip: String,
        super_vip: String
    ) {
        // Prints all seven values to standard output before the request is triggered.
        println("上报数据：$manager_id,$clerk_id,$shop_name,$user_name,$power_level,$normal_vip,$super_vip")
        reportUserData.value = ReportUserAuth(
            manager_id,
            clerk_id,
            shop_name,
            user_name,
            power_level,
            normal_vip,
            super_vip
        )
    }
}
