package app.login.net

import com.dortatia.common.base.BaseApplication
import com.dortatia.common.net.BaseCaller

/**
 * Shared singleton that builds LoginApi2 against the application's base URL.
 */
object LoginApiCaller : BaseCaller<LoginApi2>(BaseApplication.getBaseUrl(), LoginApi2::class.java, false)
