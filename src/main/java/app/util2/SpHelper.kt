/*
 * Stores the logged-in user and the current Role as Gson JSON strings in one private
 * SharedPreferences file named by prefsName. Each save builds an editor and hands it to
 * EditorCompat, which prefers the asynchronous apply and falls back to commit. Each read treats a
 * missing or empty value as absent and returns null. clearAll wipes every key of that file at
 * once.
 */
package app.util2

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.dortatia.common.UserLoginBean
import com.dortatia.common.base.BaseApplication
import com.dortatia.common.tools.Role
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

/**
 * @describe：sp保存
 */
class SpHelper {

    companion object LoginStore {
        /**
         * Changing this redirects every later call to another file, so values saved under the old
         * name are no longer found.
         */
        var prefsName = "wkProfile"

        private object EditorCompat {

            /**
             * Looked up once, when EditorCompat is first used, and reused for every later save.
             */
            private val applyMethod = findApplyMethod()

            private fun findApplyMethod(): Method? {
                try {
                    val clz = SharedPreferences.Editor::class.java
                    return clz.getMethod("apply")
                } catch (ex: NoSuchMethodException) {
                }
                return null
            }

            fun applyOrCommit(editor: SharedPreferences.Editor) {
                try {
                    if (applyMethod != null) {
                        applyMethod.invoke(editor)
                        return
                    }
                } catch (ignored: IllegalArgumentException) {
                } catch (ignored: IllegalAccessException) {
                } catch (ignored: InvocationTargetException) {
                }

                // Reached when apply was not found or its reflective call threw, so the edit is
                // still written, synchronously.
                editor.commit()
            }
        }

        fun saveLogin(loginBean: UserLoginBean) {
            val sp = BaseApplication.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
            val editor = sp.edit()
            editor.putString("userlogin", Gson().toJson(loginBean))
            EditorCompat.applyOrCommit(editor)
        }

        fun getLogin(): UserLoginBean? {
            val sp = BaseApplication.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
            val data = sp.getString("userlogin", "")
            LogUtils.LogPrinter.error(data)
            // A missing key and a stored empty string both come back as "" and yield null.
            return if (data == "") {
                null
            } else {
                Gson().fromJson(data, UserLoginBean::class.java)
            }
        }

        fun saveRole(areaBean: Role) {
            val sp = BaseApplication.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
            val editor = sp.edit()
            editor.putString("areaBean_6", Gson().toJson(areaBean))
            EditorCompat.applyOrCommit(editor)
        }

        fun getRole(): Role? {
            val sp = BaseApplication.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
            val data = sp.getString("areaBean_6", "")
            return if (data == "") {
                null
            } else {
                Gson().fromJson(data, Role::class.java)
            }
        }

        fun clearAll() {
            BaseApplication.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().clear()
                .apply()
        }

    }
}
