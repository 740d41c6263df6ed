/*
 * Drives the launched app from a script of steps, one per line, printing the screen before and
 * after the splash screen and whenever a step asks. Each line's first word picks the action and
 * the rest is its argument; blank lines and lines starting with # are skipped, and an unknown word
 * stops the run.
 */
package com.dortatia.support

import android.graphics.Bitmap
import android.graphics.Canvas
import com.dortatia.inspection.drag
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/**
 * Not a test: runs the app from its launcher for a person, taking steps from the file named by the
 * system property "steps" (see README), and prints each screen it is asked to print. The screen is
 * tall, so that lists show all their rows.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1600dp")
class AppRunner : AppTest() {

    @Test
    fun run() {
        val app = AppDriver().launch()
        println("== " + app.screen())
        // Waits, with a limit of 5, until the splash screen is gone, so the steps act on the first
        // real screen.
        app.waitUntil(5, "the first screen") { app.current !is com.dortatia.property.SplashActivity }
        println("== " + app.screen())
        val steps = System.getProperty("steps")?.let { File(it).readLines() } ?: emptyList()
        for (line in steps.map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }) {
            val word = line.substringBefore(' ')
            // A line with no space gets an empty rest, so "back" yields word "back" and rest "".
            val rest = line.substringAfter(' ', "")
            println("> $line")
            // "wait 500" advances the app's clock by 500, sleeps 500 ms, then idles; a bare "wait"
            // only idles.
            when (word) {
                "type" -> app.type(rest.substringBefore(' '), rest.substringAfter(' ', ""))
                "click" -> app.click(rest)
                "back" -> app.back()
                "drag" -> rest.split(' ').let { app.drag(it[0], it[1], it[2].toFloat()) }
                "wait" -> if (rest.isEmpty()) app.idle() else app.advance(rest.toLong()).also { Thread.sleep(rest.toLong()) }.idle()
                "set" -> System.setProperty(rest.substringBefore(' '), rest.substringAfter(' ', ""))
                "grant" -> org.robolectric.Shadows.shadowOf(app.current.application).grantPermissions(*rest.split(' ').toTypedArray())
                "print" -> println("== " + app.screen())
                "png" -> png(app, File(rest))
                else -> error("unknown step: $line")
            }
        }
    }

    private fun png(app: AppDriver, file: File) {
        val root = app.current.window.decorView
        // The size is kept at least 1 by 1, because createBitmap rejects a zero width or height
        // from a view not yet laid out.
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("wrote ${file.absolutePath}")
    }
}
