/*
 * Shared BaseCaller singleton serving FileApi requests against one fixed base URL.
 */
package com.dortatia.common.net

object FileCaller : BaseCaller<FileApi>("http://api.example/community/", FileApi::class.java, false, false)
