package com.dortatia.repair.activity

import android.net.Uri

import c.x.a.n.c_2

/**
 * Ignores every selection change; the chosen paths are read in onActivityResult.
 */
object NoOpSelectCallback: c_2 {
    override fun a(uriList: List<Uri>?, pathList: List<String>?) {

    }
}
