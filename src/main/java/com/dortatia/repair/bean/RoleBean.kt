/*
 * Wraps a list of Role values, and @Keep stops shrinking from removing it.
 */
package com.dortatia.repair.bean

import androidx.annotation.Keep
import com.dortatia.common.tools.Role

@Keep
data class RoleBean(val roleList: List<Role>)
