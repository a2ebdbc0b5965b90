/*
 * Checks the image features against a local WTServer serving a temporary folder: a goods-icon
 * upload, downloading and unzipping the icon pack, the expiry and quota gates on HD photo upload,
 * and the capacity card on the My page. setUp starts the server first and then links the app's
 * data folder, keeping the link so tests can find files the app writes under its device-style
 * path. Tests compare bytes in the server folder, look for unzipped icons in the app folder, and
 * wait for the MMKV values the app fetches after login.
 */
package com.garranor.warehousetreasure

import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.garranor.warehousetreasure.awthelper.UploadViewModel
import com.garranor.warehousetreasure.goodshdimg.GoodsHDImgFragment
import com.garranor.warehousetreasure.mine.MyFragment
import com.garranor.warehousetreasure.utils.LoginUtils
import com.garranor.warehousetreasure.wtpublic.PublicMethod
import com.tencent.mmkv.MMKV
import com.xuexiang.xpage.core.PageOption
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowToast
import server.WTServer
import java.io.File
import java.nio.file.Files
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ImageJobsTest {
    private lateinit var server: WTServer
    private lateinit var folder: File
    /**
     * A getter, so each use reads the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var appFolder: File

    @Before
    fun setUp() {
        folder = Files.createTempDirectory("wt-img").toFile()
        server = AppFlow.serveFrom(folder)
        // The returned link points at the app's own data folder, where the unzipped icons are
        // expected.
        appFolder = AppFlow.linkAppFolder()
    }

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun goodsThumbnailUploadsAndKeepsServerPath() {
        val main = AppFlow.registerAndLogin()
        val mid = LoginUtils.getUserDataString("manager_id")!!
        // Only the bytes matter: the copy the server stores must match them exactly.
        val picked = File(app.cacheDir, "picked.png").apply { writeBytes(byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47, 1, 2, 3)) }
        val upload = ViewModelProvider(main).get(UploadViewModel::class.java)
        upload.uploadGoodsIcon(picked.path)
        assertTrue(AppFlow.waitFor { upload.currentImageUrl.isNotEmpty() })
        val rel = upload.currentImageUrl.substringAfter("127.0.0.1:" + server.port() + "/")
        assertTrue(upload.currentImageUrl, rel.startsWith("uploadFile/ckb_images/$mid/"))
        assertTrue(File(folder, rel).readBytes().contentEquals(picked.readBytes()))
    }

    @Test
    fun iconPackIsDownloadedAndUnzippedIntoCkbImages() {
        val main = AppFlow.registerAndLogin()
        val mid = LoginUtils.getUserDataString("manager_id")!!
        // The pack sits under the manager's own id, so only this manager's icon check finds it.
        val pack = File(folder, "uploadFile/ckb_files/$mid/CKBImage.zip")
        pack.parentFile.mkdirs()
        ZipOutputStream(pack.outputStream()).use { out ->
            out.putNextEntry(ZipEntry("水果苹果.png"))
            out.write(byteArrayOf(1, 2, 3, 4))
            out.closeEntry()
        }
        PublicMethod.wtCheckIconData(main)
        val icon = File(appFolder, "ckbimages/水果苹果.png")
        // A length of 4 matches the four bytes written into the zip entry.
        assertTrue(AppFlow.waitFor(10000) { icon.exists() && icon.length() == 4L })
        assertEquals("商品图标已更新！", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun hdPhotoUploadIsGatedByExpiryThenByQuota() {
        val main = AppFlow.registerAndLogin()
        val kv = MMKV.defaultMMKV()
        // Waits until login's background work has stored both values, which the upload gates and
        // the capacity card read.
        assertTrue(AppFlow.waitFor { kv.decodeString("HDGoodsImageCount", null) != null && kv.decodeString("HDGoodsImageTime", null) != null })
        // the way Storage opens it for a goods image: a new page with the goods kind+name
        PageOption.to(GoodsHDImgFragment::class.java).setNewActivity(true).putString("imageName", "水果苹果").open(main)
        val page = AppFlow.follow(main)
        page.findViewById<android.view.View>(R.id.upload_img).performClick()
        // With the stored expiry time, the expiry gate refuses first, before the quota is looked
        // at.
        assertEquals("图片容量已到期,请续费容量~", ShadowToast.getTextOfLatestToast())

        // Moves the expiry one day (86400 seconds) ahead, in epoch seconds, so only the quota gate
        // is left to refuse.
        kv.putString("HDGoodsImageTime", (System.currentTimeMillis() / 1000 + 86400).toString())
        page.findViewById<android.view.View>(R.id.upload_img).performClick()
        assertEquals("图片容量已满,请管理员续费容量~", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun myPageShowsImageCapacityCard() {
        val main = AppFlow.registerAndLogin()
        val kv = MMKV.defaultMMKV()
        assertTrue(AppFlow.waitFor { kv.decodeString("HDGoodsImageCount", null) != null && kv.decodeString("HDGoodsImageTime", null) != null })
        main.openNewPage(MyFragment::class.java)
        val page = AppFlow.follow(main)
        // A new manager has a quota of 0 and no images, so the card reads 0/0.
        assertEquals("0/0 张图片", page.findViewById<TextView>(R.id.capacity_text).text.toString())
        assertTrue(page.findViewById<TextView>(R.id.hd_time_label).text.toString().endsWith("已到期"))
    }

    /**
     * The app names its files "/data" + Environment.getDataDirectory() + "/<package>" (the device layout). Here the data
     * directory is made one of this test's own, so that folder is private to this run and leads to the app's folder.
     */

}
