/*
 * Reads the battery state once, at construction, from the last battery-changed broadcast and
 * exposes health, status, level and temperature from that one snapshot, so later reads never see
 * newer values. If no broadcast is returned, all four fields become null; the text getters then
 * give "unknown" and the number getters give 0. batteryCapacity is worked out again on every read
 * by building the internal PowerProfile class through reflection, with "" passed to runOrDefault
 * as the fallback.
 */
package device

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import device2.runOrDefault

internal class BatteryInfo(private val context: Context) {
    private var health: Int? = 0
    private var status: Int? = 0
    private var level: Int? = 0
    private var temperature: Int? = 0

    init {
        val intentFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // With a null receiver this only returns the current sticky battery intent and keeps
        // nothing registered; the permission argument limits which broadcasters are accepted.
        val batteryStatus = context.registerReceiver(
            null, intentFilter,
            "com.permission.broadcast.td", null
        )
        // Health falls back to -1 when the extra is missing, and healthText maps -1 to "unknown".
        health = batteryStatus?.getIntExtra(BatteryManager.EXTRA_HEALTH, -1)
        status = batteryStatus?.getIntExtra(BatteryManager.EXTRA_STATUS, 0)
        level = batteryStatus?.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
        temperature = batteryStatus?.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0)
    }

    /**
     * Example: BATTERY_HEALTH_GOOD gives "good", while null or -1 falls through to "unknown".
     */
    val healthText: String
        get() = when (health) {
            BatteryManager.BATTERY_HEALTH_GOOD -> "good"
            BatteryManager.BATTERY_HEALTH_DEAD -> "dead"
            BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE -> "over voltage"
            BatteryManager.BATTERY_HEALTH_OVERHEAT -> "overheat"
            BatteryManager.BATTERY_HEALTH_COLD -> "cold"
            BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE -> "unspecified failure"
            else -> "unknown"
        }

    val statusText: String
        get() {
            return when (status) {
                BatteryManager.BATTERY_STATUS_CHARGING -> "charging"
                BatteryManager.BATTERY_STATUS_DISCHARGING -> "discharging"
                BatteryManager.BATTERY_STATUS_NOT_CHARGING -> "not charging"
                BatteryManager.BATTERY_STATUS_FULL -> "full"
                else -> "unknown"
            }
        }

    /**
     * A null level, which happens when no battery intent was returned, reads as 0.
     */
    fun getLevel(): Int = level ?: 0

    /**
     * Raw EXTRA_TEMPERATURE value in tenths of a degree Celsius, or 0 when it is missing.
     */
    val temperature2: Int
        get() = temperature ?: 0

    @get:SuppressLint("PrivateApi")
    val batteryCapacity: String
        get() = runOrDefault({
            // A new PowerProfile is built for the current context on every read of this property.
            val mPowerProfile: Any = Class.forName("com.android.internal.os.PowerProfile")
                .getConstructor(Context::class.java)
                .newInstance(context)
            val getBatteryCapacity = Class.forName("com.android.internal.os.PowerProfile")
                .getMethod("getBatteryCapacity")
            (getBatteryCapacity.invoke(mPowerProfile) as Double).toString()
        }, "")
}
