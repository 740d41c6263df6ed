package app.util2

import android.util.Log
import com.dortatia.common.base.BaseApplication

/**
 * 打印日志工具类
 */
class LogUtils {

    companion object LogPrinter {

        var tagPrefix = "WK"

        fun log(any: Any) {
            log("d", any)
        }

        fun error(any: Any) {
            log("e", any)
        }

        private fun getPrefix() = tagPrefix


        /**
         * 打印日志
         *
         * @param type i d e等
         * @param any  打印内容
         */
        private fun log(type: String, any: Any) {
            // When BaseApplication.debugEnabled is false, nothing is logged and toString is never
            // called.
            if (!BaseApplication.debugEnabled) return
            val msg = any.toString()
            val tag = buildTag(getCallerElement())
            // Unknown type strings log nothing. Only "d" and "e" are reachable from log and
            // error.
            when (type) {
                "i" -> Log.i(tag, msg)
                "d" -> Log.d(tag, msg)
                "w" -> Log.w(tag, msg)
                "e" -> Log.e(tag, msg)
            }
        }

        /**
         * 获取TAG
         *
         * @param caller 打印日志的调用者堆栈信息
         */
        private fun buildTag(caller: StackTraceElement): String {
            var callerClazzName =
                caller.className
            callerClazzName =
                callerClazzName.substring(callerClazzName.lastIndexOf(".") + 1)
            return getPrefix() + ":" + callerClazzName + "." + caller.methodName + "(" + caller.lineNumber + ")"
        }

        /**
         * 返回调用栈信息
         */
        private fun getCallerElement(): StackTraceElement {
            val currentThread = Thread.currentThread()
            // Index 5 relies on the exact call depth through getCallerElement, log and
            // debug/error. Adding a wrapper layer would tag the wrong frame.
            return currentThread.stackTrace[5]
        }
    }
}
