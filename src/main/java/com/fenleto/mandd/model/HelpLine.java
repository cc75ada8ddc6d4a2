/*
 * Holds one record of plain values: an int id, four strings, an int and a Date. Each field has a
 * getter and setter that only read or assign it. Nothing is validated, so ints start at 0 and the
 * rest at null until set.
 */
package com.fenleto.mandd.model;

import java.util.Date;

public class HelpLine {

    private int onH_id;
    /**
     * Public, like every field here except onH_id, so callers can assign it directly without going
     * through the setter.
     */
    public String onH_Description;
    public String onH_Mobile;
    public String onH_wMobile;
    public String onH_Filename;
    public int onH_st;
    public Date onH_Date;

    public int getOnH_id() {
        return onH_id;
    }

    public void setOnH_id(int onH_id) {
        this.onH_id = onH_id;
    }

    public String getOnH_Description() {
        return onH_Description;
    }

    public void setOnH_Description(String onH_Description) {
        this.onH_Description = onH_Description;
    }

    public String getOnH_Mobile() {
        return onH_Mobile;
    }

    public void setOnH_Mobile(String onH_Mobile) {
        this.onH_Mobile = onH_Mobile;
    }

    public String getOnH_wMobile() {
        return onH_wMobile;
    }

    public void setOnH_wMobile(String onH_wMobile) {
        this.onH_wMobile = onH_wMobile;
    }

    public String getOnH_Filename() {
        return onH_Filename;
    }

    public void setOnH_Filename(String onH_Filename) {
        this.onH_Filename = onH_Filename;
    }

    public int getOnH_st() {
        return onH_st;
    }

    public void setOnH_st(int onH_st) {
        this.onH_st = onH_st;
    }

    public Date getOnH_Date() {
        return onH_Date;
    }

    public void setOnH_Date(Date onH_Date) {
        this.onH_Date = onH_Date;
    }
}
