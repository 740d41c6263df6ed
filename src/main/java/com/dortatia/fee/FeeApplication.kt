/*
 * Registers the fee module's application hook so that ApiCaller is initialised when the component
 * framework calls onCreate; onDestroy does nothing.
 */
package com.dortatia.fee

import android.app.Application

import com.xiaojinzi.component.anno.ModuleAppAnno
import com.xiaojinzi.component.application.IComponentApplication

import fee.api.ApiCaller

@ModuleAppAnno
class FeeApplication: IComponentApplication {

    override fun onCreate(app: Application) {
        ApiCaller.init()
    }

    override fun onDestroy() {}

}
