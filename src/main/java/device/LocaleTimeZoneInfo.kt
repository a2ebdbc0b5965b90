/*
 * Reads the default locale's language and country codes and the default time zone's display name
 * on every access, so later changes to the defaults are seen.
 */
package device

import java.util.Locale
import java.util.TimeZone

internal class LocaleTimeZoneInfo {
    val language2: String?
        get() = Locale.getDefault().language
    val country2: String?
        get() = Locale.getDefault().country
    val timeZoneName: String
        get() = TimeZone.getDefault().displayName
}
