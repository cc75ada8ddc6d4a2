/*
 * Holds one record of an int id, a title, a description, two strings named for mobiles, an int and
 * a Date. Each has a getter and setter that only read or assign the private field.
 */
package com.fenleto.mandd.model;

import java.util.Date;

public class Matromony {

    private int onM_id;
    private String onM_Title;
    private String onM_Description;
    private String onM_Mobile;
    private String onM_wMobile;
    private int onM_st;
    private Date onM_Date;

    public int getOnM_id() {
        return onM_id;
    }

    public void setOnM_id(int onM_id) {
        this.onM_id = onM_id;
    }

    public String getOnM_Title() {
        return onM_Title;
    }

    public void setOnM_Title(String onM_Title) {
        this.onM_Title = onM_Title;
    }

    public String getOnM_Description() {
        return onM_Description;
    }

    public void setOnM_Description(String onM_Description) {
        this.onM_Description = onM_Description;
    }

    public String getOnM_Mobile() {
        return onM_Mobile;
    }

    public void setOnM_Mobile(String onM_Mobile) {
        this.onM_Mobile = onM_Mobile;
    }

    public String getOnM_wMobile() {
        return onM_wMobile;
    }

    public void setOnM_wMobile(String onM_wMobile) {
        this.onM_wMobile = onM_wMobile;
    }

    public int getOnM_st() {
        return onM_st;
    }

    public void setOnM_st(int onM_st) {
        this.onM_st = onM_st;
    }

    /**
     * Returns the same Date instance that was stored, not a copy, so callers that mutate it alter
     * this record too; it is null until setOnM_Date runs.
     */
    public Date getOnM_Date() {
        return onM_Date;
    }

    public void setOnM_Date(Date onM_Date) {
        this.onM_Date = onM_Date;
    }
}
