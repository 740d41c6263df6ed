package app.user.session;

import app.util2.SpHelper;

import com.dortatia.common.UserLoginBean;
import com.xiaojinzi.component.anno.ServiceAnno;

import app.modules.service.LoginService;

@ServiceAnno(LoginService.class)
public class UserServiceImpl implements LoginService {

    // Reads the stored login user once when the class is loaded
    static {
        SpHelper.instance.getLoginUser();
    }

    @Override
    public boolean isLoggedIn() {
        // A user counts as logged in only when the stored login user is non-null; the user's
        // contents are not checked.
        return SpHelper.instance.getLoginUser() != null;
    }

    @Override
    public UserLoginBean getLoginUser() {
        return SpHelper.instance.getLoginUser();
    }

    @Override
    public void logout() {
        SpHelper.instance.clearLoginUser();
    }
}
