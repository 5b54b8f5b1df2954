/*
 * Holds a single string field, null until setFix_type_name assigns it.
 */
package com.ralvelix.koo.bean;

public class ServiceModle {
    private String fix_type_name;

    public String getFix_type_name() {
        return fix_type_name;
    }

    public void setFix_type_name(String fix_type_name) {
        this.fix_type_name = fix_type_name;
    }
}
