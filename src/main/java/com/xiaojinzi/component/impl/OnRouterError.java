package com.xiaojinzi.component.impl;

/**
 * 路由发生错误的时候回调
 */
public interface OnRouterError {

    /**
     * 当路由发生错误的时候回调
     */
    void onError(RouterErrorResult errorResult);

}
