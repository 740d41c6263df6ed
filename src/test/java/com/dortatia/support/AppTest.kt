package com.dortatia.support

import org.junit.BeforeClass

/**
 * Base of the app's tests: the server stand-in runs (and the app's setting points at it) before
 * Robolectric creates the app, so no request leaves this machine.
 */
abstract class AppTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            AppDriver.serverUrl()
        }
    }
}
