/*
 * Tests the Mine tab's door QR code and face photo screens by driving them with AppDriver and then
 * checking both the views and the test server's "door" state. Each test enters through mine() and
 * reads server records through door(), which reads the live state, so the results of requests made
 * so far are visible. The photo tests set "picker.file" to a temporary PNG before the picker
 * opens. started() reads the next intent queued on the Robolectric application shadow, so it has
 * to run right after the click that starts that intent.
 */
package com.dortatia.mine

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import com.dortatia.mine.activity.FacePhotoActivity
import com.dortatia.mine.activity.QRCodeDoorActivity
import com.dortatia.support.AppDriver
import com.dortatia.support.AppTest
import com.dortatia.support.openMain
import com.google.gson.JsonParser
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import java.util.Random
import javax.imageio.ImageIO

/**
 * The door QR code (mine/qrcode) and the face photo (mine/upface), from the Mine tab. Seed roles:
 * zhangsan 物业经理 has both flags, lisi 客服 only the QR code's.
 */
@RunWith(RobolectricTestRunner::class)
class DoorTest : AppTest() {

    /**
     * System properties last for the whole JVM, so a path left here would reach the picker in
     * whichever test runs next.
     */
    @After
    fun noPhoto() {
        System.clearProperty("picker.file")
    }

    @Test
    fun doorQrShowsTheServersCodeWithTheLogoAndSharesItsLink() {
        val app = mine()
        app.click("ll_qr_open_door").waitFor(QRCodeDoorActivity::class.java)
        // The code arrives through a background request, so tv_info stays empty until the reply
        // has been shown.
        app.waitUntil(what = "code") { app.text("tv_info").isNotEmpty() }
        // Takes the first code held by the server, which this test expects to be the one just
        // issued for this screen.
        val code = door("codes").asJsonArray[0].asJsonObject
        val id = code["qrCodeId"].asString
        assertEquals("该二维码有效期至${code["validTime"].asString}", app.text("tv_info"))
        val qr = ((app.view("iv_qrcode") as ImageView).drawable as BitmapDrawable).bitmap
        // Copies the ARGB pixels row by row (the stride equals the width) into the flat array that
        // RGBLuminanceSource reads.
        val pixels = IntArray(qr.width * qr.height).also { qr.getPixels(it, 0, qr.width, 0, 0, qr.width, qr.height) }
        val logo = BitmapFactory.decodeResource(app.current.resources, R.mipmap.ic_launcher)
        // The QR's centre pixel must equal the launcher icon's centre pixel, so the logo has to be
        // drawn over the middle of the code.
        assertEquals(logo.getPixel(logo.width / 2, logo.height / 2), qr.getPixel(qr.width / 2, qr.height / 2))
        // Even with the logo over its middle, the code must still decode to exactly the qrCodeId.
        assertEquals(id, QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(qr.width, qr.height, pixels)))).text)
        app.click("btn_submit")
        // btn_submit opens the share choices, and both the link choice and the SMS choice must be
        // shown.
        assertTrue(app.screen(), app.shows("分享链接") && app.shows("短信"))
        // Both the SMS body and the link share carry this same text, built from the code's id and
        // its validTime.
        val text = "物业管家开门二维码http://door.example:8084/js_anzhuo/open_code.html?open_code=$id&time=${code["validTime"].asString}"
        val sms = started(app, "tv_sms")
        assertEquals("smsto:", sms.dataString)
        assertEquals(text, sms.getStringExtra("sms_body"))
        // The choices are opened again before the share link is picked, and that share is wrapped
        // in a chooser whose EXTRA_INTENT carries the text.
        val chooser = started(app.click("btn_submit"), "tv_share_link")
        assertEquals(text, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun aRefusedCodeShowsTheFailedStateAndRetryAsksAgain() {
        val app = mine()
        // The role object belongs to the server state itself, so changing it affects the next
        // request without a reseed.
        val role = AppDriver.server.state.getAsJsonArray("roles")[0].asJsonObject
        role.addProperty("qrCodeFlag", "false")
        app.click("ll_qr_open_door").waitFor(QRCodeDoorActivity::class.java)
        app.waitUntil(what = "failed") { app.shows("加载失败，点击重试") }
        // The flag is restored before the retry, so only the retry can produce a code.
        role.addProperty("qrCodeFlag", "true")
        app.click("加载失败，点击重试").waitUntil(what = "code") { app.text("tv_info").isNotEmpty() }
        // Exactly one code is held: the refused request stored none, and the retry stored one.
        assertEquals(1, door("codes").asJsonArray.size())
    }

    @Test
    fun aPickedFacePhotoIsCompressedUploadedAndShownWhenOpenedAgain() {
        val app = mine()
        // Without these grants, a permission prompt would stand in front of the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA")
        val photo = photo()
        System.setProperty("picker.file", photo.absolutePath)
        app.click("ll_face").waitFor(FacePhotoActivity::class.java)
        assertNull(photoShown(app))
        // A random 600 x 600 PNG is large enough that the app compresses it before upload (see
        // photo()).
        app.click("btn").waitUntil(what = "upload") { app.shows("上传成功") }
        val face = door("faces").asJsonObject["u1"].asJsonObject
        // The picked file is a PNG, yet the stored name ends in .jpg, so the upload sent the
        // compressed JPEG.
        assertTrue(face["fileName"].asString.endsWith(".jpg"))
        assertEquals("a1", face["areaId"].asString)
        app.waitUntil(what = "photo") { photoShown(app) != null }
        // Reopening the screen must load the uploaded photo again from the server.
        app.back().click("ll_face").waitFor(FacePhotoActivity::class.java)
        app.waitUntil(what = "stored photo") { photoShown(app) != null }
    }

    @Test
    fun theCurrentPhotoShowsAndARefusedPermissionLeavesIt() {
        val app = mine()
        val url = AppDriver.server.store("face.png", photo().readBytes())
        // Replaces the whole "door" object, so there are no codes and the user u1 already has a
        // face at the stored URL.
        AppDriver.server.state.add("door", JsonParser.parseString("""{"codes": [], "faces": {"u1": {"url": "$url"}}}"""))
        // The picker would have a file ready, so an upload could only have been stopped by the
        // refused permission.
        System.setProperty("picker.file", photo().absolutePath)
        app.click("ll_face").waitFor(FacePhotoActivity::class.java)
        app.waitUntil(what = "current photo") { photoShown(app) != null }
        // The permissions are not granted in this test, so tapping btn meets a refusal.
        app.click("btn")
        Thread.sleep(500) // time enough for a compression, had the picker opened
        app.idle()
        // The URL is unchanged, so nothing was uploaded.
        assertEquals(url, door("faces").asJsonObject["u1"].asJsonObject["url"].asString)
    }

    /**
     * The 客服 role shows the QR row and hides the face row.
     */
    @Test
    fun theRowsFollowTheRolesFlags() {
        val app = AppDriver()
        app.openMain("lisi", "客服")
        app.click("ll_mine")
        assertEquals(View.VISIBLE, app.view("ll_qr_open_door").visibility)
        assertEquals(View.GONE, app.view("ll_face").visibility)
    }

    private fun mine(): AppDriver = AppDriver().also {
        it.openMain()
        it.click("ll_mine")
    }

    /**
     * Returns the JSON element itself, not a copy, so its values reflect every request the app has
     * made so far.
     */
    private fun door(key: String) = AppDriver.server.state.getAsJsonObject("door")[key]

    /** Taps a share choice; the app it starts (found by the system, so not opened here). */
    private fun started(app: AppDriver, choice: String): Intent {
        // This is a direct performClick rather than AppDriver.click, because click() idles, and
        // idling moves started intents off the shadow's queue and into AppDriver.outside.
        app.view(choice).performClick()
        return shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivityForResult.intent
    }

    /**
     * Returns null for as long as no photo has been set on iv.
     */
    private fun photoShown(app: AppDriver) = (app.view("iv") as ImageView).drawable

    /** A 600 x 600 PNG of noise (over 100 KB, so it is compressed before the upload). */
    private fun photo(): File = File.createTempFile("face", ".png").apply {
        // A fixed seed makes every call produce the same noise.
        val random = Random(1)
        val image = BufferedImage(600, 600, BufferedImage.TYPE_INT_RGB)
        // Random colour per pixel leaves PNG compression little to remove, which keeps the file
        // large.
        for (x in 0 until 600) for (y in 0 until 600) image.setRGB(x, y, random.nextInt())
        ImageIO.write(image, "png", this)
        deleteOnExit()
    }
}
