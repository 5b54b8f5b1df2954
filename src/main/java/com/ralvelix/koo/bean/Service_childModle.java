/*
 * Wraps one string field, which stays null until setFix_name is called.
 */
package com.ralvelix.koo.bean;

public class Service_childModle {
    private String fix_name;


    public void setFix_name(String fix_name){
        this.fix_name=fix_name;
    }

    public String getFix_name() {
        return fix_name;
    }
}
