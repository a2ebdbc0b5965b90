/*
 * Checks the device's active network each time a broadcast arrives, using the ConnectivityManager
 * from the receiving context. When no network is active, it shows a CookieBar warning on the
 * activity given at construction, so the message appears over that screen.
 */
package com.garranor.warehousetreasure.biz

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.garranor.warehousetreasure.R
import com.xuexiang.xui.widget.popupwindow.bar.CookieBar

class IntentReceiver(var activity: Activity): BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        context.apply {
            val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            connectivityManager.apply {
                // activeNetwork is null when the device has no default network, and that is the
                // only case that shows the warning. A network whose capabilities come back null
                // passes silently.
                val network = connectivityManager.activeNetwork
                if (network != null) {
                    val nc = connectivityManager.getNetworkCapabilities(network)
                    if (nc != null) {
                        if (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                            //判断是WIFI

                        } else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                            //判断是移动数据

                        }
                    }
                } else {
                    //没有网络连接

                    CookieBar.a(activity)
                            .c(800)
                            .b(R.color.tint)
                            .d("没有网络连接,请检查网络配置!")
                            .e()
                }
            }

        }
    }
}
