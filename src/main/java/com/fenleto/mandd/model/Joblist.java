/*
 * Holds one record as plain fields: an int id, another int pair, several strings and a Date. Each
 * field is reached through a getter and setter that only read or assign it. There are no checks
 * and no defaults beyond Java's: 0 for ints, null otherwise.
 */
package com.fenleto.mandd.model;

import java.util.Date;

public class Joblist {

    private int onJ_id;
    private int onj_type;
    private String onj_Description;
    private String onj_Mobile;
    private String onj_wMobile;
    private String onj_Filename;
    private int onj_st;
    private Date onj_Date;
    /**
     * The only public field here, so it can be set directly as well as through setOnj_FileOnly;
     * the rest are reachable only by their accessors.
     */
    public String Onj_FileOnly;
    private String onj_whatsapp;
    private String Onj_url;
    private String Onj_City;

    public String getOnj_City() {
        return Onj_City;
    }

    /**
     * Stores into Onj_City; the lowercase parameter name differs from the capitalised field only
     * by case.
     */
    public void setOnj_City(String onj_City) {
        this.Onj_City = onj_City;
    }

    public String getOnj_url() {
        return Onj_url;
    }

    public void setOnj_url(String url) {
        this.Onj_url = url;
    }

    public String getOnj_whatsapp() {
        return onj_whatsapp;
    }

    public void setOnj_whatsapp(String onj_whatsapp) {
        this.onj_whatsapp = onj_whatsapp;
    }

    /**
     * Accessor names use onJ with a capital J here but onj elsewhere, matching each field's own
     * spelling.
     */
    public int getOnJ_id() {
        return onJ_id;
    }

    public void setOnJ_id(int onJ_id) {
        this.onJ_id = onJ_id;
    }

    public int getOnj_type() {
        return onj_type;
    }

    public void setOnj_type(int onj_type) {
        this.onj_type = onj_type;
    }

    public String getOnj_Description() {
        return onj_Description;
    }

    public void setOnj_Description(String onj_Description) {
        this.onj_Description = onj_Description;
    }

    public String getOnj_Mobile() {
        return onj_Mobile;
    }

    public void setOnj_Mobile(String onj_Mobile) {
        this.onj_Mobile = onj_Mobile;
    }

    public String getOnj_wMobile() {
        return onj_wMobile;
    }

    public void setOnj_wMobile(String onj_wMobile) {
        this.onj_wMobile = onj_wMobile;
    }

    public String getOnj_Filename() {
        return onj_Filename;
    }

    public void setOnj_Filename(String onj_Filename) {
        this.onj_Filename = onj_Filename;
    }

    public int getOnj_st() {
        return onj_st;
    }

    public void setOnj_st(int onj_st) {
        this.onj_st = onj_st;
    }

    /**
     * Returns the stored Date object itself, so changing it through the returned reference also
     * changes this record.
     */
    public Date getOnj_Date() {
        return onj_Date;
    }

    public void setOnj_Date(Date onj_Date) {
        this.onj_Date = onj_Date;
    }

    public String getOnj_FileOnly() {
        return Onj_FileOnly;
    }

    public void setOnj_FileOnly(String onj_FileOnly) {
        this.Onj_FileOnly = onj_FileOnly;
    }

}
