/*
 * Ties the host "meterReading" to one service: onCreate, after the superclass setup, registers
 * CacheService with a CacheServiceImpl constructor reference, and onDestroy removes that key after
 * the superclass teardown.
 */
package com.xiaojinzi.component.impl.service;

import androidx.annotation.Keep;

import app.meter.service.CacheServiceImpl;
import com.dortatia.service.CacheService;

/**
 * 生成服务表的类，用于注册生成模块下的服务，无需手动修改
 */
@Keep
public final class MeterReadingServiceGenerated extends ModuleServiceImpl {

    @Override
    public String getHost() {
        return "meterReading";
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ServiceManager.register(CacheService.class, CacheServiceImpl::new);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ServiceManager.unregister(CacheService.class);
    }

}
