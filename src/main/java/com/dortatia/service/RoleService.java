package com.dortatia.service;

import com.dortatia.common.tools.Role;

/**
 * 角色服务: the role (and with it the area) the user chose.
 */
public interface RoleService {

    /** The chosen role, or null when none is chosen yet. */
    Role getRole();

    void saveRole(Role role);
}
