/*
 * Describes a province by code and name, with the list of its cities. CityListBean adds each
 * city's code, name and coordinates. The province fields have getters only.
 */
package com.renvorio.hth.entiy.my;

import java.util.List;

/**
 * A province and its cities.
 */
public class CityBean {
    private String cityCode;
    private String cityName;
    private List<CityListBean> cityList;

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public List<CityListBean> getCityList() {
        return cityList;
    }

    /**
     * Each city is built through its constructor with all four values. Longitude and latitude are
     * kept as strings and are never parsed.
     */
    public static class CityListBean {
        private String cityCode;
        private String cityName;
        private String longitude;
        private String latitude;

        public CityListBean(String cityCode, String cityName, String longitude, String latitude) {
            this.cityCode = cityCode;
            this.cityName = cityName;
            this.longitude = longitude;
            this.latitude = latitude;
        }

        public String getCityCode() {
            return cityCode;
        }

        public String getCityName() {
            return cityName;
        }
    }
}
