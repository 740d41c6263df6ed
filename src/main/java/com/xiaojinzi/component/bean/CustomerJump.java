package com.xiaojinzi.component.bean;

import com.xiaojinzi.component.impl.RouterRequest;

/**
 * 自定义跳转行为
 */
public interface CustomerJump {

    /**
     * 跳转功能
     */
    void jump(RouterRequest request) throws Exception;

}
