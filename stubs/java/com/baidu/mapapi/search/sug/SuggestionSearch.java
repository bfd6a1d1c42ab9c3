// Stand-in for the search SDK's SuggestionSearch: asks the stand-in server for places matching a keyword.
//
// Protocol (the stand-in server implements it), through StubServerCall:
//   GET <server>stub/suggestion?city=<city>&keyword=<keyword>
//   answer: {"code":1,"data":[{"name":"天安门","city":"北京市","district":"东城区","lat":39.908,"lng":116.397}]}
//           (the places of that city whose name contains the keyword; data may be empty)
//   code != 1 or HTTP failure -> a SuggestionResult whose getAllSuggestions() is null
//   (error RESULT_NOT_FOUND or NETWORK_ERROR).
// "name" becomes SuggestionInfo.key, lat/lng become SuggestionInfo.pt.
// The result is delivered on the main thread.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.StubServerCall;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {

    private OnGetSuggestionResultListener listener;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public void requestSuggestion(SuggestionSearchOption option) {
        StubServerCall.get("stub/suggestion", Answer.class, new StubServerCall.Receiver<Answer>() {
            @Override
            public void receive(Answer answer) {
                SuggestionResult result = new SuggestionResult();
                if (answer == null) {
                    result.error = SearchResult.ERRORNO.NETWORK_ERROR;
                } else if (answer.code == 1) {
                    List<SuggestionResult.SuggestionInfo> list = new ArrayList<>();
                    if (answer.data != null) {
                        for (Place place : answer.data) {
                            SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                            info.key = place.name;
                            info.pt = new LatLng(place.lat, place.lng);
                            list.add(info);
                        }
                    }
                    result.error = SearchResult.ERRORNO.NO_ERROR;
                    result.suggestions = list;
                } else {
                    result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                }
                if (listener != null) {
                    listener.onGetSuggestionResult(result);
                }
            }
        }, "city", option.city, "keyword", option.keyword);
    }

    public void destroy() {
        listener = null;
    }

    private static class Answer {
        int code;
        List<Place> data;
    }

    private static class Place {
        String name;
        double lat;
        double lng;
    }
}
