/*
 * Turns registration, password reset, email-code, device and warehouse-count requests from the UI
 * into Repository calls. Each request method writes a RegisterAuth into a private trigger
 * LiveData. A matching switchMap result turns each new value into a fresh Repository call, whose
 * LiveData replaces the previous one. The UI must observe the public result properties, because
 * switchMap only runs while its output is observed.
 */
package com.garranor.warehousetreasure.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.garranor.warehousetreasure.netlogic.Repository

class RegisterViewModel : ViewModel() {
    /**
     * Trigger sources hold only the latest request, and each new value drops the previous
     * switchMap source.
     */
    private val registerInfo = MutableLiveData<RegisterAuth>()
    private val resetPsdInfo = MutableLiveData<RegisterAuth>()
    private val getEmailCodeInfo = MutableLiveData<RegisterAuth>()
    private val getRegisterDeviceInfo = MutableLiveData<RegisterAuth>()
    private val getWarehouseAuth = MutableLiveData<RegisterAuth>()
    val registerData: LiveData<Result<RegisterModel>> = Transformations.switchMap(registerInfo) {
        Repository.registerAccount(it.userName, it.password, it.email, it.verifyCode)
    }

    val resetPsdData: LiveData<Result<RegisterModel>> = Transformations.switchMap(resetPsdInfo) {
        Repository.resetPsd(it.userName, it.password, it.email, it.verifyCode)
    }

    val getEmailCodeData: LiveData<Result<RegisterModel>> = Transformations.switchMap(getEmailCodeInfo) {
        Repository.getEmailCode(it.userName, it.email)
    }

    val getRegisterDeviceData: LiveData<Result<RegisterDeviceModel>> = Transformations.switchMap(getRegisterDeviceInfo) {
        Repository.getRegisterDevice()
    }

    /**
     * Reads userName because getWarehouseWithAuth stores the manager id in that slot.
     */
    val getWarehouseData: LiveData<Result<RegisterDeviceModel>> = Transformations.switchMap(getWarehouseAuth) {
        Repository.getWarehouseCount(it.userName)
    }

    fun  getWarehouseWithAuth(managerId: String){
        // Assigning value must happen on the main thread.
        getWarehouseAuth.value = RegisterAuth(managerId, "", "", "")
    }

    fun getRegisterDeviceWithAuth(){
        // A new object is assigned on every call, so each call starts a new request even though
        // the lambda ignores it.
        getRegisterDeviceInfo.value = RegisterAuth("", "", "", "")
    }

    fun getEmailCodeWithAuth(userName:String,email:String){
        getEmailCodeInfo.value = RegisterAuth(userName, "", email, "")
    }

    fun registerWithAuth(userName: String,password: String,email: String,verifyCode: String){
        registerInfo.value = RegisterAuth(userName, password, email, verifyCode)
    }
    fun resetPsdWithAuth(userName: String,password: String,email: String,verifyCode: String){
        resetPsdInfo.value = RegisterAuth(userName, password, email, verifyCode)
    }

}
