package device

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

/**
 * Reads the device's settings identifier (Settings.Secure.ANDROID_ID); null when there is none.
 */
object IdentifierReader {
    @SuppressLint("HardwareIds")
    fun readIdentifier(context: Context): Any? {
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    }
}
