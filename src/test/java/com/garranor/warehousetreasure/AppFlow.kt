package com.garranor.warehousetreasure

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.CheckBox
import android.widget.EditText
import com.garranor.warehousetreasure.main.MainActivity
import com.garranor.warehousetreasure.netlogic.RegisterService
import com.garranor.warehousetreasure.netlogic.ServiceCreator
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.io.FileOutputStream
import java.nio.file.Files
import server.WTServer

/** Test helper: follows the program from its launcher activity through the activities it starts. */
object AppFlow {

    /** Starts the launcher activity and follows every activity it opens; returns the one left on screen. */
    fun start(): Activity {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<out Activity>
        return follow(Robolectric.buildActivity(cls, intent).setup().get())
    }

    /** Runs the main looper a while and opens each activity that was started, until none is left. */
    fun follow(first: Activity): Activity {
        var current = first
        val app = shadowOf(RuntimeEnvironment.getApplication())
        for (i in 0 until 20) {
            idle(1000)
            val next: Intent = shadowOf(current).peekNextStartedActivity() ?: app.peekNextStartedActivity() ?: break
            shadowOf(current).nextStartedActivity ?: app.nextStartedActivity
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(next.component!!.className) as Class<out Activity>
            current = Robolectric.buildActivity(cls, next).setup().get()
        }
        idle(500)
        return current
    }

    private var appFolderLink: File? = null

    /**
     * The app builds its file paths as "/data" + Environment.getDataDirectory() + "/<package>" (a device's
     * /data/data/<package>). Under Robolectric that names a folder of this machine shared by every run, so point
     * Environment's data directory at a fresh name and link "/data/<name>/<package>" to the app's own data folder.
     */
    fun linkAppFolder(): File {
        appFolderLink?.let { Files.deleteIfExists(it.toPath()); it.parentFile.delete() }
        val app = RuntimeEnvironment.getApplication()
        val own = "/wt-" + java.util.UUID.randomUUID()
        android.os.Environment::class.java.getDeclaredField("DIR_ANDROID_DATA").apply { isAccessible = true }.set(null, File(own))
        val link = File("/data$own/" + app.packageName)
        link.parentFile.mkdirs()
        app.getDatabasePath("FMDB.db").parentFile.mkdirs()
        Files.createSymbolicLink(link.toPath(), app.dataDir.toPath())
        link.parentFile.deleteOnExit()
        link.deleteOnExit()
        appFolderLink = link
        return link
    }

    /** Starts the server stand-in on a free port with a fresh folder and points the app at it (WT_SERVER). */
    fun startServer(): WTServer {
        linkAppFolder()
        return serveFrom(Files.createTempDirectory("wt-server").toFile())
    }

    /** Starts the server stand-in on a free port over [folder] and points the app at it (WT_SERVER). */
    fun serveFrom(folder: File): WTServer {
        val server = WTServer.start(0, folder)
        System.setProperty("WT_SERVER", "http://127.0.0.1:" + server.port())
        return server
    }

    /** The folder the running server stand-in keeps its files in. */
    fun serverFolder(server: WTServer): File =
        File(server.javaClass.getDeclaredField("root").apply { isAccessible = true }.get(server).toString())

    /** Runs the main looper until [done] holds or [millis] pass; returns whether it held. */
    fun waitFor(millis: Long = 8000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            idle(100)
            if (done()) return true
        }
        return done()
    }

    /** Types into an EditText of the activity's current screen. */
    fun type(activity: Activity, id: Int, text: String) {
        activity.findViewById<EditText>(id).setText(text)
    }

    /**
     * From the program's start: agrees to the privacy terms on the login screen, logs in with the account and
     * password, and follows the program to the screen it opens (MainActivity on success).
     */
    fun login(account: String, password: String): Activity {
        val login = start()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        login.findViewById<CheckBox>(R.id.cb_protocol).isChecked = true
        type(login, R.id.et_phone_number, account)
        type(login, R.id.et_verify_code, password)
        login.findViewById<View>(R.id.btn_login).performClick()
        waitFor { shadowOf(login).peekNextStartedActivity() != null || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        return follow(login)
    }

    /** Registers a manager account on the server through the app's own Retrofit service, then logs in from the start. */
    fun registerAndLogin(account: String = "13800000001", password: String = "secret1"): MainActivity {
        val reply = ServiceCreator.createService(RegisterService::class.java)
            .registerUser(account, password, "boss@shop.example", "blue").execute().body()!!
        check(reply.error_code == "0") { reply.error_msg }
        return login(account, password) as MainActivity
    }

    /** Lets posted work and background results reach the main thread. */
    fun idle(millis: Long = 300) {
        val end = System.currentTimeMillis() + millis
        do {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
        ShadowLooper.idleMainLooper()
    }

    /** Prints the view tree of an activity's window. */
    fun dump(v: View, indent: String = "  ", out: StringBuilder = StringBuilder()): String {
        if (v.visibility != View.VISIBLE) return out.toString()
        val id = if (v.id != View.NO_ID) runCatching { " #" + v.resources.getResourceEntryName(v.id) }.getOrDefault("") else ""
        val text = if (v is TextView && v.text.isNotEmpty()) " \"" + v.text + "\"" else ""
        out.append(indent).append(v.javaClass.simpleName).append(id).append(text).append('\n')
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), "$indent  ", out)
        return out.toString()
    }

    /** Draws the activity's window into a PNG file. */
    fun screenshot(activity: Activity, file: File, w: Int = 480, h: Int = 800) {
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, w, h)
        val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
