// Stand-in for Sneaker (not served on Maven Central): called when a banner goes away.
package com.irozon.sneaker.interfaces

interface OnSneakerDismissListener {
    fun onDismiss()
}
