// Stand-in for the search SDK's DistrictSearch: asks the stand-in server for a city's centre.
//
// Protocol (the stand-in server implements it), through StubServerCall:
//   GET <server>stub/district?city=<city name>
//   found:     {"code":1,"data":{"city":"北京市","lat":39.915,"lng":116.404}}
//   not found: {"code":0,"msg":"..."}   -> DistrictResult.error = RESULT_NOT_FOUND
//   HTTP failure -> DistrictResult.error = NETWORK_ERROR
// The result is delivered on the main thread.
package com.baidu.mapapi.search.district;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.StubServerCall;

public class DistrictSearch {

    private OnGetDistricSearchResultListener listener;

    private DistrictSearch() {
    }

    public static DistrictSearch newInstance() {
        return new DistrictSearch();
    }

    public void setOnDistrictSearchListener(OnGetDistricSearchResultListener listener) {
        this.listener = listener;
    }

    public void searchDistrict(DistrictSearchOption option) {
        StubServerCall.get("stub/district", Answer.class, new StubServerCall.Receiver<Answer>() {
            @Override
            public void receive(Answer answer) {
                DistrictResult result = new DistrictResult();
                if (answer == null) {
                    result.error = SearchResult.ERRORNO.NETWORK_ERROR;
                } else if (answer.code == 1 && answer.data != null) {
                    result.error = SearchResult.ERRORNO.NO_ERROR;
                    result.centerPt = new LatLng(answer.data.lat, answer.data.lng);
                } else {
                    result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                }
                if (listener != null) {
                    listener.onGetDistrictResult(result);
                }
            }
        }, "city", option.cityName);
    }

    public void destroy() {
        listener = null;
    }

    private static class Answer {
        int code;
        Place data;
    }

    private static class Place {
        double lat;
        double lng;
    }
}
