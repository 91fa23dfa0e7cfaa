/*
 * Plain holder for one role's login details, filled in constructor order and read through public
 * fields; every value is a string, level included.
 */
package com.lorriria.sdk.bean;

public class AddRoleLoginBean {
    public String platform, roleId, roleName, zoneId, zoneName, level;

    public AddRoleLoginBean(String platform, String roleId, String roleName, String zoneId, String zoneName, String level) {
        this.platform = platform;
        this.roleId = roleId;
        this.roleName = roleName;
        this.zoneId = zoneId;
        this.zoneName = zoneName;
        this.level = level;
    }
}
