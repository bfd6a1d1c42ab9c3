// Stand-in for the search SDK's DistrictSearch: asks the stand-in server for a city's centre.
//
// Protocol (the stand-in server implements it):
//   GET <server>stub/district?city=<city name, URL-encoded>
//   <server> = system property "xiaoxiao.server" (the app's server setting) read at each call, default "http://127.0.0.1:8080/"
//   found:     {"code":1,"data":{"city":"北京市","lat":39.915,"lng":116.404}}
//   not found: {"code":0,"msg":"..."}   -> DistrictResult.error = RESULT_NOT_FOUND
//   HTTP failure -> DistrictResult.error = NETWORK_ERROR
// The result is delivered on the main thread.
package com.baidu.mapapi.search.district;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DistrictSearch {

    private static final OkHttpClient CLIENT = new OkHttpClient();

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
        String server = System.getProperty("xiaoxiao.server", "http://127.0.0.1:8080/");
        HttpUrl url = HttpUrl.parse(server + "stub/district").newBuilder()
                .addQueryParameter("city", option.cityName == null ? "" : option.cityName)
                .build();
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                DistrictResult result = new DistrictResult();
                result.error = SearchResult.ERRORNO.NETWORK_ERROR;
                deliver(result);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() == null ? "" : response.body().string();
                response.close();
                DistrictResult result = new DistrictResult();
                Answer answer = new Gson().fromJson(body, Answer.class);
                if (answer != null && answer.code == 1 && answer.data != null) {
                    result.error = SearchResult.ERRORNO.NO_ERROR;
                    result.centerPt = new LatLng(answer.data.lat, answer.data.lng);
                } else {
                    result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                }
                deliver(result);
            }
        });
    }

    private void deliver(final DistrictResult result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetDistrictResult(result);
                }
            }
        });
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
