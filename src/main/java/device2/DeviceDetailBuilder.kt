/*
 * Builds a JSON report for one device. Every declared field of DeviceInfo is copied by reflection
 * into device_detail as a string, and a device_risk_label object is derived from selected keys of
 * that map. Each step runs through runSilently, so a field or put that throws is skipped rather
 * than failing the whole report. The labels are read by key name, so they depend on fields named
 * root, debug, xposed, magisk, hook, emulator, filesAbsolutePath and packageName. Missing keys
 * yield empty strings or zero.
 */
package device2

import cn.tongdun.mobrisk.beans.DeviceInfo

import java.io.File

import org.json.JSONObject

object DeviceDetailBuilder {
    fun buildDeviceDetail(deviceId: String, deviceInfo: DeviceInfo): JSONObject {
        val resultJson = JSONObject()
        val deviceDetailJsonObject = JSONObject()

        // Collect all device info fields
        val deviceInfoFields = deviceInfo.javaClass.declaredFields
        for (field in deviceInfoFields) {
            runSilently {
                field.isAccessible = true
                val key = field.name
                val value = field.get(deviceInfo)
                // A null field value makes put(key, null), which in org.json removes the key, so
                // later optString calls read an empty string for it.
                deviceDetailJsonObject.put(key, value?.toString())
            }
        }

        runSilently {
            // Build result JSON
            resultJson.put("device_id", deviceId)
            resultJson.put("device_risk_label", collectRootInfo(deviceDetailJsonObject))
            resultJson.put("device_detail", deviceDetailJsonObject)
        }
        return resultJson
    }

    private fun collectRootInfo(data: JSONObject): JSONObject {
        val result = JSONObject()
        // All seven puts share one runSilently block, so an exception in one of them stops the
        // remaining labels from being added.
        runSilently {
            result.put("root", data.optString("root"))
            // The value was stored as text, and optInt parses it. Any number above zero gives
            // "true"; a missing or non-numeric value gives "false".
            result.put("debug", (data.optInt("debug") > 0).toString())
            result.put("multiple", checkMultipleAppCopies(data))
            result.put("xposed", data.optString("xposed"))
            result.put("magisk", data.optString("magisk"))
            result.put("hook", getHookStatus(data))
            result.put("emulator", getEmulatorStatus(data))
        }
        return result
    }


    private fun getEmulatorStatus(data: JSONObject): String {
        return data.optString("emulator")
    }

    /**
     * Any non-empty hook text yields "true"; a missing or null field yields "false".
     */
    private fun getHookStatus(data: JSONObject): String =
        if (data.optString("hook").isEmpty()) "false" else "true"

    // Extra path depth before the package name, or a last segment other than "0" or "data", counts as multiple
    private fun checkMultipleAppCopies(data: JSONObject): String {
        val filePath = data.optString("filesAbsolutePath")
        val packageName = data.optString("packageName")
        // packageName is used as a regex, so its dots match any character. Example:
        // "/data/user/0/com.app/files" with "com.app" splits into ["/data/user/0/", "/files"].
        val pathParts = filePath.split(packageName.toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()
        if (pathParts.isEmpty()) {
            return "false"
        }
        val firstPart = pathParts[0]
        // A leading separator adds an empty first segment, so the limit is one higher. For
        // "/data/user/0/" the segments are ["", "data", "user", "0"]: size 4 does not exceed 4,
        // and the last segment "0" gives "false".
        val nonEmptyStart =
            if (firstPart.startsWith(File.separator)) 4 else 3
        val dataPart = firstPart.split(File.separator.toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()
        if (dataPart.size > nonEmptyStart) {
            return "true"
        }
        val lastPart = dataPart[dataPart.size - 1]
        // Example: "/data/user/999/" ends in "999" and gives "true". "/data/data/" ends in "data"
        // and gives "false".
        return if ("0" == lastPart || "data" == lastPart) "false" else "true"
    }
}
