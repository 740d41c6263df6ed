/*
 * Provides one shared caller object for MessageApi2 requests, using the application's base URL.
 */
package app.message.api

import com.dortatia.common.base.BaseApplication
import com.dortatia.common.net.BaseCaller

object MessageApiCaller : BaseCaller<MessageApi2>(BaseApplication.getBaseUrl(), MessageApi2::class.java, false)
