/*
 * Implements LoginService, registered through ServiceAnno, by delegating each call to
 * SpHelper.LoginStore. A non-null stored login means the user is logged in, and logout clears the
 * store.
 */
package app.user.session;

import app.util2.SpHelper;

import com.dortatia.common.UserLoginBean;
import com.xiaojinzi.component.anno.ServiceAnno;

import com.dortatia.service.LoginService;

@ServiceAnno(LoginService.class)
public class UserServiceImpl implements LoginService {

    // Reads the stored login user once when the class is loaded
    static {
        // The returned bean is discarded here.
        SpHelper.LoginStore.getLogin();
    }

    @Override
    public boolean isLoggedIn() {
        return SpHelper.LoginStore.getLogin() != null;
    }

    @Override
    public UserLoginBean getLoginUser() {
        return SpHelper.LoginStore.getLogin();
    }

    @Override
    public void logout() {
        SpHelper.LoginStore.clearAll();
    }
}
