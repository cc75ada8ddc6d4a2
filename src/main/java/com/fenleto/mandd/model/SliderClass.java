/*
 * Pairs two strings, ImgUrl and Url, set by the two-argument constructor or by setters; the
 * no-argument constructor leaves both null.
 */
package com.fenleto.mandd.model;

public class SliderClass {
    public String ImgUrl;
    public String Url;

    public SliderClass() {
    }

    public SliderClass( String imgurl, String url) {
        this.ImgUrl = imgurl;
        this.Url = url;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgurl) {
        this.ImgUrl = imgurl;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String mUrl) {
        this.Url = mUrl;
    }
}
