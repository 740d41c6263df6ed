/*
 * Gives one shared caller object for FaceRecognitionApi requests, built on the application's base
 * URL.
 */
package app.door.api

import com.dortatia.common.base.BaseApplication
import com.dortatia.common.net.BaseCaller

object DoorLockCaller : BaseCaller<FaceRecognitionApi>(BaseApplication.getBaseUrl(), FaceRecognitionApi::class.java, false, false)
