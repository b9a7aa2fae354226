/*
 * Kinds of stored media; each value gives its subfolder name under the storage root.
 */
package com.normevex.vocoo.storage;

public enum StorageType {

    IMAGE("image"),
    VIDEO("video");

    private String value;

    StorageType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
