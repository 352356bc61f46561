/*
 * Mirrors the nested JSON of one weather element for Gson: current conditions under now, advice
 * texts under suggestion and air quality under aqi. Readers reach the values through getter chains
 * such as getNow().getCond().getCode().
 */
package com.brimeza.app.thl.bean;

/**
 * Gson model of one element of the HeWeather 3.0 array "HeWeather data service 3.0".
 */
public class Weather {

    /**
     * Gson leaves a field null when the JSON lacks it. Each level of a getter chain can therefore
     * be null, and readers must check it before going deeper.
     */
    private NowEntity now;
    private SuggestionEntity suggestion;
    private AqiEntity aqi;

    public NowEntity getNow() {
        return now;
    }

    public SuggestionEntity getSuggestion() {
        return suggestion;
    }

    public AqiEntity getAqi() {
        return aqi;
    }

    public static class NowEntity {
        private String fl;
        private String tmp;
        private CondEntity cond;

        public String getFl() {
            return fl;
        }

        public String getTmp() {
            return tmp;
        }

        public CondEntity getCond() {
            return cond;
        }
    }

    public static class CondEntity {
        private String code;

        public String getCode() {
            return code;
        }
    }

    public static class SuggestionEntity {
        private BrfEntity drsg;
        private BrfEntity uv;

        public BrfEntity getDrsg() {
            return drsg;
        }

        public BrfEntity getUv() {
            return uv;
        }
    }

    /**
     * One shape serves both advice entries under suggestion, each holding the single text field
     * brf.
     */
    public static class BrfEntity {
        private String brf;

        public String getBrf() {
            return brf;
        }
    }

    public static class AqiEntity {
        private CityEntity city;

        public CityEntity getCity() {
            return city;
        }
    }

    public static class CityEntity {
        private String qlty;

        public String getQlty() {
            return qlty;
        }
    }
}
