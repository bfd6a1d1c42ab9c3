/*
 * Location result holding coordinates and a city. Unlike the reply beans, its parts have
 * constructors, so code can build one by hand and store it, for example with
 * MainActivity.setDizhiBean. Only result can be replaced; the nested values are fixed once built.
 */
package com.ralsatix.xiaoxiao.net.bean;

public class DizhiBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private LocationBean location;
        private AddressComponentBean addressComponent;

        public ResultBean(LocationBean location, AddressComponentBean addressComponent) {
            this.location = location;
            this.addressComponent = addressComponent;
        }

        public LocationBean getLocation() {
            return location;
        }

        public AddressComponentBean getAddressComponent() {
            return addressComponent;
        }

        public static class LocationBean {

            private double lng;
            private double lat;

            /**
             * Longitude comes first and latitude second, in both the fields and the constructor,
             * so swapping the arguments silently moves the point.
             */
            public LocationBean(double lng, double lat) {
                this.lng = lng;
                this.lat = lat;
            }

            public double getLng() {
                return lng;
            }

            public double getLat() {
                return lat;
            }
        }

        public static class AddressComponentBean {

            private String city;

            public AddressComponentBean(String city) {
                this.city = city;
            }

            public String getCity() {
                return city;
            }
        }
    }
}
