/*
 * Maps raw role strings to roles with a display description, falling back to UN_KNOW.
 */
package com.normevex.vocoo.models.local;

public enum AccountRole {

    SYSTEM("system","系统通知"),

    UN_KNOW("","未知角色");

    private final String value;

    private final String desc;

    AccountRole(String role, String desc) {
        this.value = role;
        this.desc = desc;
    }

    public static AccountRole fromValue(String value) {
        for (AccountRole role : AccountRole.values()) {
            // The match is case-sensitive, so a null or unmatched value, such as "System", ends
            // the loop and returns UN_KNOW.
            if (role.value.equals(value)) {
                return role;
            }
        }
        return UN_KNOW;
    }

    public String getDesc() {
        return desc;
    }

    public String getValue() {
        return value;
    }
}
