package device

import android.annotation.SuppressLint
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.text.TextUtils

@SuppressLint("QueryPermissionsNeeded")
internal class AppListCollector(packageManager: PackageManager) {
    // system apps
    val systemApps: MutableList<String> = mutableListOf()

    // user apps
    val userApps: MutableList<String> = mutableListOf()

    /**
     * Both package queries run once, in the constructor, so apps installed later are not seen.
     */
    init {
        val userPackages = packageManager.getInstalledPackages(PackageManager.GET_ACTIVITIES)
        userPackages.filter { !isSystemApp(it) }
            .map { userApps.add(it.packageName) }

        val sysPackages = packageManager.getInstalledPackages(PackageManager.GET_META_DATA)
        // Each package from this query goes to at most one list; the pair only passes the same two
        // lists through.
        sysPackages.fold(Pair(systemApps, userApps)) { (sysAppList, userAppList), packageInfo ->
            if (isSystemApp(packageInfo)) {
                sysAppList.add(packageInfo.packageName)
            } else if (!userAppList.contains(packageInfo.packageName)) {
                userAppList.add(packageInfo.packageName)
            }
            Pair(sysAppList, userAppList)
        }
    }

    /**
     * get the app list
     * comma separated
     */
    @SuppressLint("QueryPermissionsNeeded")
    fun getUserApps(): String {
        // An empty list gives an empty string.
        return TextUtils.join(",", userApps)
    }

    /**
     * get system apps
     * comma separated
     */
    fun getSystemApps(): String {
        return TextUtils.join(",", systemApps)
    }

    /**
     * True if either flag bit is set: FLAG_SYSTEM is 1 and FLAG_UPDATED_SYSTEM_APP is 128.
     */
    fun isSystemApp(packageInfo: PackageInfo): Boolean {
        return packageInfo.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM == 1 ||
                packageInfo.applicationInfo.flags and ApplicationInfo.FLAG_UPDATED_SYSTEM_APP == 128
    }
}
