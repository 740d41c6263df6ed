package com.dortatia.service;

import com.dortatia.common.UserLoginBean;

/**
 * 登录服务: the signed-in user, kept by the login module.
 */
public interface LoginService {

    boolean isLoggedIn();

    /** The stored login, or null when nobody is signed in. */
    UserLoginBean getLoginUser();

    void logout();
}
