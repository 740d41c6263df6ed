package com.dortatia.repair.activity

import c.x.a.n.a_2

/**
 * Discards every check-state change; nothing on this screen reacts to it.
 */
object NoOpCheckCallback: a_2 {
    override fun a(isChecked: Boolean) {
    }
}
