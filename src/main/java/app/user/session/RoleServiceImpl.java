/*
 * Implements RoleService by handing both reads and writes of the role to SpHelper.LoginStore.
 * @ServiceAnno registers it under RoleService.
 */
package app.user.session;

import app.util2.SpHelper;

import com.dortatia.common.tools.Role;
import com.dortatia.service.RoleService;
import com.xiaojinzi.component.anno.ServiceAnno;

@ServiceAnno(RoleService.class)
public class RoleServiceImpl implements RoleService {

    @Override
    public Role getRole() {
        return SpHelper.LoginStore.getRole();
    }

    @Override
    public void saveRole(Role role) {
        SpHelper.LoginStore.saveRole(role);
    }
}
