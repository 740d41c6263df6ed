/*
 * Holds a door lock's id, kind, serial number, MAC, type and doorlockekey, and @Keep stops
 * shrinking from removing it.
 */
package com.dortatia.repair.bean

import androidx.annotation.Keep

@Keep
data class OpenDoor(
        val doorlockid: String,
        val kind: Int,
        val doorlocksn: String,
        val doorlockmac: String,
        val doorlocktype: String,
        val doorlockekey: String
)
