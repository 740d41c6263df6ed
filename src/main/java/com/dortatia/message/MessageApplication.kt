/*
 * Registers the message module with the component framework and calls MessageApiCaller.init when
 * the app is created. Teardown does nothing.
 */
package com.dortatia.message

import android.app.Application

import app.message.api.MessageApiCaller

import com.xiaojinzi.component.anno.ModuleAppAnno
import com.xiaojinzi.component.application.IComponentApplication

@ModuleAppAnno
class MessageApplication : IComponentApplication {

    override fun onCreate(app: Application) {
        MessageApiCaller.init()
    }

    override fun onDestroy() {}

}
