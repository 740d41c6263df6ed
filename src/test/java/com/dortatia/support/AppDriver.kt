package com.dortatia.support

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import app.db.DatabaseHelper
import com.dortatia.property.SplashActivity
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.plugins.RxJavaPlugins
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.server.StubServer
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Runs the app under Robolectric as a person would: starts it from its launcher, opens the screens
 * it starts (handing results back to the screen that asked), and drives the views by id name or text.
 * The backend is the server stand-in, in this JVM, on a free port.
 */
class AppDriver {

    private class Screen(val controller: ActivityController<out Activity>, val intent: Intent, val requestCode: Int, val caller: Activity?) {
        val activity: Activity get() = controller.get()
    }

    private val stack = ArrayList<Screen>()

    val current: Activity get() = stack.last().activity

    /** Intents the app started that none of its screens answers (the dialer ...), oldest first. */
    val outside = ArrayList<Intent>()

    /** Starts the app from its launcher with the stand-in's state as seeded. */
    fun launch(): AppDriver {
        if (external == null) server.reseed()
        DatabaseHelper.instance = null
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName(RuntimeEnvironment.getApplication(), SplashActivity::class.java.name)
        stack.add(Screen(Robolectric.buildActivity(SplashActivity::class.java, intent).setup(), intent, -1, null))
        return this
    }

    /** Runs what is due: the main thread's queue, background requests, screens started or finished. */
    fun idle() {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (!openStarted() && !closeFinished() && busy.get() == 0) {
                shadowOf(Looper.getMainLooper()).idle()
                if (busy.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle) return
            }
            Thread.sleep(5)
        }
    }

    /** Idles until the condition holds (real time passes too, for timers), or fails after seconds. */
    fun waitUntil(seconds: Long = 10, what: String = "condition", condition: () -> Boolean): AppDriver {
        val end = System.currentTimeMillis() + seconds * 1000
        while (true) {
            idle()
            if (condition()) return this
            check(System.currentTimeMillis() < end) { "timed out waiting for $what; screen:\n${screen()}" }
            Thread.sleep(20)
        }
    }

    fun <T : Activity> waitFor(type: Class<T>, seconds: Long = 10): T {
        waitUntil(seconds, type.simpleName) { type.isInstance(current) }
        return type.cast(current)!!
    }

    /** Lets the app's clock run on by millis (delayed messages, banners). */
    fun advance(millis: Long): AppDriver {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS)
        idle()
        return this
    }

    /** Types text into an edit field, or gives a rating bar that many stars. */
    fun type(idName: String, text: String): AppDriver {
        when (val v = view(idName)) {
            is android.widget.RatingBar -> v.rating = text.toFloat()
            else -> (v as EditText).setText(text)
        }
        idle()
        return this
    }

    /** Clicks the view with this id name, else the shown view with exactly this text. */
    fun click(idOrText: String): AppDriver {
        val target = roots().firstNotNullOfOrNull { root -> idOf(idName = idOrText)?.let { root.findViewById<View>(it) }?.takeIf { it.isShown } }
            ?: roots().firstNotNullOfOrNull { findText(it, idOrText) }
            ?: error("nothing to click named '$idOrText'; screen:\n${screen()}")
        var clickable: View = target
        while (!clickable.isClickable && clickable.parent is View) clickable = clickable.parent as View
        clickable.performClick()
        idle()
        return this
    }

    fun back(): AppDriver {
        current.onBackPressed()
        idle()
        return this
    }

    fun view(idName: String): View {
        val id = idOf(idName) ?: error("no id $idName")
        return roots().firstNotNullOfOrNull { it.findViewById<View>(id) } ?: error("no view $idName; screen:\n${screen()}")
    }

    fun text(idName: String): String = (view(idName) as TextView).text.toString()

    /** The current screen: its activity and the texts shown, top popups and dialogs included. */
    fun screen(): String {
        val texts = ArrayList<String>()
        roots().forEach { collect(it, texts) }
        ShadowToast.getTextOfLatestToast()?.let { texts.add("toast: $it") }
        return current.javaClass.simpleName + "\n" + texts.joinToString("\n") { "  $it" }
    }

    fun shows(text: String) = roots().any { findText(it, text) != null }

    private fun roots(): List<View> {
        val dialog = ShadowDialog.getLatestDialog()
        val dialogRoot = if (dialog != null && dialog.isShowing) listOfNotNull(dialog.window?.decorView) else emptyList()
        return dialogRoot + current.window.decorView
    }

    private fun idOf(idName: String): Int? {
        val id = current.resources.getIdentifier(idName, "id", current.packageName)
        return if (id == 0) null else id
    }

    private fun findText(view: View, text: String): View? {
        if (!view.isShown) return null
        if (view is TextView && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in view.childCount - 1 downTo 0) findText(view.getChildAt(i), text)?.let { return it }
        return null
    }

    private fun collect(view: View, into: MutableList<String>) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) into.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), into)
    }

    private fun openStarted(): Boolean {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val started = generateSequence { app.nextStartedActivityForResult }.toList().reversed()
        while (app.nextStartedActivity != null) Unit
        for (next in started) {
            if (next.intent.component == null) { outside.add(next.intent); continue }
            val type = Class.forName(next.intent.component!!.className).asSubclass(Activity::class.java)
            val caller = stack.lastOrNull()
            caller?.controller?.pause()?.stop()
            stack.add(Screen(Robolectric.buildActivity(type, next.intent).setup(), next.intent, next.requestCode, caller?.activity))
        }
        return started.isNotEmpty()
    }

    private fun closeFinished(): Boolean {
        val done = stack.filter { it.activity.isFinishing }
        for (screen in done) {
            val wasTop = screen === stack.last()
            stack.remove(screen)
            screen.controller.pause().stop().destroy()
            if (screen.requestCode >= 0 && screen.caller != null && !screen.caller.isDestroyed) {
                shadowOf(screen.caller).receiveResult(screen.intent, shadowOf(screen.activity).resultCode, shadowOf(screen.activity).resultIntent)
            }
            if (wasTop && stack.isNotEmpty()) stack.last().controller.restart().resume()
        }
        return done.isNotEmpty()
    }

    companion object {
        /** A server started apart (the run was given -Dserver.url), which a run leaves as it is. */
        private val external: String? = System.getProperty("server.url")

        /** Background requests under way (the io scheduler's tasks). */
        private val busy = AtomicInteger()

        /** The server stand-in, started once for this JVM; the app's setting points at it. */
        val server: StubServer by lazy {
            StubServer.fromSeed().also { System.setProperty("server.url", it.start(0)) }
        }

        init {
            RxJavaPlugins.setIoSchedulerHandler { CountingScheduler(it) }
        }

        /** The server the app talks to: one started apart (-Dserver.url), else the stand-in here. */
        fun serverUrl(): String = external ?: server.url()

        private class CountingScheduler(private val inner: Scheduler) : Scheduler() {
            override fun createWorker(): Worker {
                val worker = inner.createWorker()
                return object : Worker() {
                    /** Tasks counted in busy and not yet settled: a task disposed before it runs settles with its worker. */
                    private val pending = ConcurrentHashMap.newKeySet<AtomicBoolean>()

                    override fun schedule(run: Runnable, delay: Long, unit: TimeUnit): Disposable {
                        val settled = AtomicBoolean().also { pending.add(it) }
                        busy.incrementAndGet()
                        return worker.schedule({ try { run.run() } finally { settle(settled) } }, delay, unit)
                    }

                    private fun settle(settled: AtomicBoolean) {
                        if (settled.compareAndSet(false, true)) { pending.remove(settled); busy.decrementAndGet() }
                    }

                    override fun dispose() { worker.dispose(); pending.toList().forEach(::settle) }
                    override fun isDisposed() = worker.isDisposed
                }
            }
        }
    }
}
