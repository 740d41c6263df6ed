package com.dortatia.approve

import android.app.Application

import com.xiaojinzi.component.anno.ModuleAppAnno
import com.xiaojinzi.component.application.IComponentApplication

import app.approve.net.ApproveCaller

/**
 * Registered as a module application so the component framework calls onCreate when the module
 * loads.
 */
@ModuleAppAnno
class ApproveApplication : IComponentApplication {

    override fun onCreate(app: Application) {
        // Sets up ApproveCaller before any screen in this module makes a request.
        ApproveCaller.init()
    }

    override fun onDestroy() {}

}
