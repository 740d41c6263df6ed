package com.xiaojinzi.component.impl;

/**
 * 路由取消之后的回调
 */
public interface OnRouterCancel {

    /**
     * 当路由取消的时候回调
     */
    void onCancel(RouterRequest request);

}
