/*
 * Holds one file URL, kept intact by @Keep during code shrinking.
 */
package com.dortatia.common

import androidx.annotation.Keep

@Keep
data class FileUrlBean(
    val url: String,
)
