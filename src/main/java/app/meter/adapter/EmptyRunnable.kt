/*
 * A singleton Runnable whose run does nothing, for use wherever a no-op callback is required.
 */
package app.meter.adapter

object EmptyRunnable : Runnable {
    override fun run() {
    }
}
