// Stand-in for the search SDK's SuggestionSearch: asks the stand-in server for places matching a keyword.
//
// Protocol (the stand-in server implements it):
//   GET <server>stub/suggestion?city=<city, URL-encoded>&keyword=<keyword, URL-encoded>
//   <server> = system property "xiaoxiao.server" (the app's server setting) read at each call, default "http://127.0.0.1:8080/"
//   answer: {"code":1,"data":[{"name":"天安门","city":"北京市","district":"东城区","lat":39.908,"lng":116.397}]}
//           (the places of that city whose name contains the keyword; data may be empty)
//   code != 1 or HTTP failure -> a SuggestionResult whose getAllSuggestions() is null
//   (error RESULT_NOT_FOUND or NETWORK_ERROR).
// "name" becomes SuggestionInfo.key, lat/lng become SuggestionInfo.pt.
// The result is delivered on the main thread.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SuggestionSearch {

    private static final OkHttpClient CLIENT = new OkHttpClient();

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
        String server = System.getProperty("xiaoxiao.server", "http://127.0.0.1:8080/");
        HttpUrl url = HttpUrl.parse(server + "stub/suggestion").newBuilder()
                .addQueryParameter("city", option.city == null ? "" : option.city)
                .addQueryParameter("keyword", option.keyword == null ? "" : option.keyword)
                .build();
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                SuggestionResult result = new SuggestionResult();
                result.error = SearchResult.ERRORNO.NETWORK_ERROR;
                deliver(result);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() == null ? "" : response.body().string();
                response.close();
                SuggestionResult result = new SuggestionResult();
                Answer answer = new Gson().fromJson(body, Answer.class);
                if (answer != null && answer.code == 1) {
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
                deliver(result);
            }
        });
    }

    private void deliver(final SuggestionResult result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetSuggestionResult(result);
                }
            }
        });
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
