/*
 * Declares a single hook that turns a RouterRequest into an Intent and may throw any exception.
 */
package com.xiaojinzi.component.bean;

import android.content.Intent;

import com.xiaojinzi.component.impl.RouterRequest;

/**
 * 通过拦截器取建立对应的 {@link Intent}
 */
public interface CustomerIntentCall {

    Intent get(RouterRequest request) throws Exception;

}
