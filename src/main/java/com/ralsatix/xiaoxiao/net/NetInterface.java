/*
 * Declares one Retrofit GET call to api/discuss/read/{id}, typed to return a String body.
 */
package com.ralsatix.xiaoxiao.net;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface NetInterface {

    /**
     * The id fills the path segment, and each map entry is sent as a query parameter.
     */
    @GET("api/discuss/read/{id}")
    Call<String> get(@Path("id") int id, @QueryMap Map<String, Object> map);
}
