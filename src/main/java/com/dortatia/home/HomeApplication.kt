/*
 * A module startup hook that initialises HomeServiceCaller when the host application is created;
 * teardown does nothing.
 */
package com.dortatia.home

import android.app.Application

import home.api.HomeServiceCaller

import com.xiaojinzi.component.anno.ModuleAppAnno
import com.xiaojinzi.component.application.IComponentApplication

@ModuleAppAnno
class HomeApplication: IComponentApplication {

    override fun onCreate(app: Application) {
        HomeServiceCaller.init()
    }

    override fun onDestroy() {

    }
}
