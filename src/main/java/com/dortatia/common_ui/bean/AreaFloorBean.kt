/*
 * Holds one build area and its optional, replaceable list of buildings, each carrying area and
 * build ids.
 */
package com.dortatia.common_ui.bean

import androidx.annotation.Keep

@Keep
data class AreaFloorBean(
    val buildAreaId: String,
    val buildAreaName: String,
    var buildNameVOList: List<BuildNameVO>?
) {
    @Keep
    data class BuildNameVO(
        val areId: String,
        val buildId: String,
        val buildName: String
    )
}
