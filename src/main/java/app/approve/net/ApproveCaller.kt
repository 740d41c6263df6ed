/*
 * Single shared caller for ApproveApi2, built on the application's base URL.
 */
package app.approve.net

import com.dortatia.common.base.BaseApplication
import com.dortatia.common.net.BaseCaller

object ApproveCaller : BaseCaller<ApproveApi2>(BaseApplication.getBaseUrl(), ApproveApi2::class.java, false, true)
