/*
 * Maps user roles to integer codes and back; codes do not follow declaration order.
 */
package com.normevex.vocoo.enums;

public enum UserRole {
    OWNER(100),
    USER(0),
    ADMIN(1),
    ;

    private final int value;

    UserRole(int value) {
        this.value = value;
    }

    /**
     * Returns null for any unlisted code such as 2; ordinal() does not match these codes (USER has
     * ordinal 1 but code 0).
     */
    public static UserRole fromValue(int value) {
        for (UserRole type : UserRole.values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }

    public int getValue() {
        return value;
    }
}
