/*
 * Singleton that builds a FeeApi2 client against the application's base URL.
 */
package fee.api

import com.dortatia.common.base.BaseApplication
import com.dortatia.common.net.BaseCaller

object ApiCaller : BaseCaller<FeeApi2>(BaseApplication.getBaseUrl(), FeeApi2::class.java, false, true){
}
