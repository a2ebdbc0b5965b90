/*
 * Computes the screen resolution text and the diagonal size in inches once, at construction, from
 * the display's real metrics. It also exposes the app's files directory, its package name and a
 * HarmonyOS check, each read on demand with a fallback. mScreenResolution is set only if the init
 * block reaches that line.
 */
package device

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import device2.runOrDefault
import device2.runSilently
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.pow
import kotlin.math.sqrt

internal class DeviceScreen constructor(private val context: Context) {
    lateinit var mScreenResolution: String
    var screenSize = 0.0

    val filesDirPath: String
        get() = runOrDefault({ context.filesDir.absolutePath }, "")
    val packageName2: String
        get() = runOrDefault({ context.packageName }, "")

    init {
        runSilently {
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val displayMetrics = DisplayMetrics()
            // getRealMetrics reports the full display, including areas used by system bars.
            wm.defaultDisplay.getRealMetrics(displayMetrics)
            val screenWidth = displayMetrics.widthPixels
            val screenHeight = displayMetrics.heightPixels
            mScreenResolution = screenWidth.toString() + "x" + screenHeight
            // Pixels divided by dots per inch give inches. Example: 1080 px at 400 xdpi is 2.7 and
            // 2340 px at 400 ydpi is 5.85, so the diagonal is sqrt(41.5125) ≈ 6.443, which rounds
            // to 6.44.
            val widthDpi = screenWidth / displayMetrics.xdpi
            val heightDpi = screenHeight / displayMetrics.ydpi
            // size = sqrt(w*w + h*h), precision 2
            val size = sqrt(widthDpi.toDouble().pow(2.0) + heightDpi.toDouble().pow(2.0))
            val bigDecimal = BigDecimal(size)
            screenSize = bigDecimal.setScale(2, RoundingMode.HALF_UP).toDouble()
        }
    }

    val isHarmonyOs: Boolean
        get() = runOrDefault(HarmonyOsCheck, false)
}
