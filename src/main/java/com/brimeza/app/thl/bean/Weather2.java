package com.brimeza.app.thl.bean;

/**
 * Gson model of the weather reply, a flat object; the picture URLs are absolute.
 */
public class Weather2 {

    private String chuanyi;
    private String violet;
    private String pm25;
    private String temperature;
    private String dayPictureUrl;
    private String nightPictureUrl;

    public String getChuanyi() {
        return chuanyi;
    }

    public String getViolet() {
        return violet;
    }

    public String getPm25() {
        return pm25;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getDayPictureUrl() {
        return dayPictureUrl;
    }

    public String getNightPictureUrl() {
        return nightPictureUrl;
    }
}
