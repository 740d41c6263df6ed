/*
 * Holds a door lock's serial number and name, and @Keep stops shrinking from removing it.
 */
package com.dortatia.repair.bean

import androidx.annotation.Keep

@Keep
data class DoorLock(
        val doorlocksn: String,
        val doorlockname: String
)
