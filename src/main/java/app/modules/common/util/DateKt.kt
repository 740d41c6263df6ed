package app.modules.common.util

import app.util2.DateUtils

/** "yyyy-MM-dd HH:mm:ss" as a time before now ("3天前"), see DateUtils.toRelativeTime. */
fun String.toRelativeTime(): String = DateUtils.toRelativeTime(this)
