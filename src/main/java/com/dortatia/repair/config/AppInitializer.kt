package com.dortatia.repair.config

import com.dortatia.repair.api.RepairCaller

/**
 * Start-up of the repair module: builds its network caller.
 */
object AppInitializer {
    fun init() {
        RepairCaller.init()
    }
}
