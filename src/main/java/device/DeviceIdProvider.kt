/*
 * Produces a device identifier by trying sources in a fixed order: Android ID, then the Google
 * services framework ID from a content provider, then the MediaDrm device unique ID, then the
 * vbmeta digest property. The first non-empty value wins, so a later source is only read when
 * every earlier one is empty. Android ID, GSF ID and the vbmeta digest are SHA-256 hashed with
 * digestString; the DRM ID is hashed inside fetchDrmId. Each fetched source is cached in a private
 * field, so later calls reuse it instead of querying again.
 */
package device

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.Context
import android.media.MediaDrm
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import device2.digestBytes
import device2.digestString
import device2.runOrDefault
import device2.runSilently
import java.util.UUID

class DeviceIdProvider(private val contentResolver: ContentResolver) {

    @SuppressLint("HardwareIds")
    fun fetchAndroidId(): String? {
        // Returns the cached value when it is set; otherwise it reads Settings.Secure, caches the
        // result and returns it, with null as the fallback.
        return androidId ?: runOrDefault({
            androidId =
                Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
            androidId
        }, null)
    }

    fun getIdentifier(context: Context): String {

        // Text form of the identifier read from the context, with "" as the fallback.
        return runOrDefault({ IdentifierReader.readIdentifier(context).toString() }, "")
    }

    private var androidId: String? = null

    private var gsfId: String? = null

    private var drmId: String? = null

    fun getDeviceId(): String {
        if (androidId == null) {
            androidId = fetchAndroidId()
        }
        // Null and empty values both fall through to the next source.
        if (!TextUtils.isEmpty(androidId)) {
            return androidId!!.digestString("SHA-256")
        }
        if (gsfId == null) {
            gsfId = fetchGsfId()
        }
        if (!TextUtils.isEmpty(gsfId)) {
            return gsfId!!.digestString("SHA-256")
        }
        if (drmId == null) {
            drmId = fetchDrmId()
        }
        if (!TextUtils.isEmpty(drmId)) {
            // Returned without hashing again, because fetchDrmId already stored the output of
            // digestBytes.
            return drmId!!
        }

        // Last resort; the property value is hashed the same way as the first two sources.
        return getVbmetaDigest().digestString("SHA-256")
    }

    fun fetchGsfId(): String? {
        if (gsfId != null) return gsfId
        runSilently {
            val parse = Uri.parse("content://com.google.android.gsf.gservices")
            // The projection is null, and "android_id" is passed as the selection argument.
            val cursor = contentResolver.query(
                parse,
                null, null, arrayOf("android_id"), null
            ) ?: return@runSilently
            // At least two columns are required because the value is read from index 1; the cursor
            // is closed on every path.
            if (cursor.moveToFirst() && cursor.columnCount >= 2) {
                try {
                    gsfId = cursor.getString(1)
                    cursor.close()
                } catch (throwable: Throwable) {
                    cursor.close()
                }
                return@runSilently
            }
            cursor.close()
        }
        return gsfId
    }

    fun fetchDrmId(): String? {
        if (drmId != null) return drmId

        var drm: MediaDrm? = null
        try {
            // MediaDrm for a fixed scheme UUID given as two longs.
            drm = MediaDrm(UUID(-1301668207276963122L, -6645017420763422227L))
            drmId = drm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID)
                .digestBytes("SHA-256")
        } catch (throwable: Throwable) {
            // On any failure the DRM object is freed, and drmId keeps its earlier value, which is
            // null on a first call.
            if (drm != null) {
                // close() is used from API 28 onward and release() on older versions.
                if (Build.VERSION.SDK_INT >= 28) {
                    drm.close()
                } else {
                    drm.release()
                }
            }
            return drmId
        }
        if (Build.VERSION.SDK_INT >= 28) {
            drm?.close()
        } else {
            drm?.release()
        }
        return drmId
    }

    fun getVbmetaDigest(): String {
        return runOrDefault(VbmetaDigestSupplier, "")
    }
}
