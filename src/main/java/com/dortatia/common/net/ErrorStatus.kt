package com.dortatia.common.net

/**
 * 网络错误状态i
 */
object ErrorStatus {
    /** 未知错误i */
    const val UNKNOWN_ERROR = 1600
    /** 服务器异常错误i */
    const val SERVER_ERROR = 1500
    /** 网络异常 */
    const val NETWORK_ERROR = 1400
}
