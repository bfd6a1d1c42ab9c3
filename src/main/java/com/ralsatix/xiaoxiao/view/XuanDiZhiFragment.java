/*
 * Lets the user pick a point on a Baidu map within a city passed in as an argument, then hands
 * that point and city to the rest of the app. The views are found in onCreateView, but the map
 * setup and the suggestion, district, POI and geocoder searches are created only in logic(), which
 * runs once the enter animation ends. Typing sends a city-limited suggestion request, and its
 * asynchronous result fills the list. Tapping a suggestion that has a point, or tapping the map,
 * sets mLatLng and draws a single marker. "Next" stores a DizhiBean on MainActivity, posts
 * ShezhiDizhiEvent and pops this screen.
 */
package com.ralsatix.xiaoxiao.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.district.DistrictResult;
import com.baidu.mapapi.search.district.DistrictSearch;
import com.baidu.mapapi.search.district.DistrictSearchOption;
import com.baidu.mapapi.search.district.OnGetDistricSearchResultListener;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralsatix.xiaoxiao.MainActivity;
import com.ralsatix.xiaoxiao.ParentFragment;
import com.ralsatix.xiaoxiao.R;
import com.ralsatix.xiaoxiao.adapter.SousuoAdapter;
import com.ralsatix.xiaoxiao.event.ShezhiDizhiEvent;
import com.ralsatix.xiaoxiao.net.bean.DizhiBean;
import com.ralsatix.xiaoxiao.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class XuanDiZhiFragment extends ParentFragment implements View.OnClickListener {

    private RelativeLayout mCancelRl;
    private MapView mMap;
    private BaiduMap mBaiduMap;
    private EditText mSearchkey;
    GeoCoder geoCoder;

    /**
     * Set from the "data" argument in logic(). If it is blank when a suggestion is requested, it
     * is replaced by cityLoc, and that replacement is also the city written into the DizhiBean.
     */
    String city = "";
    /**
     * Fallback city, used only when city is null or empty at the time of a suggestion request.
     */
    String cityLoc = "北京市";
    OnGetPoiSearchResultListener searchResultListener = new OnGetPoiSearchResultListener() {

        public void onGetPoiResult(PoiResult res) {
        }

        public void onGetPoiDetailResult(PoiDetailResult result) {
        }

        public void onGetPoiDetailResult(PoiDetailSearchResult result) {
        }

        public void onGetPoiIndoorResult(PoiIndoorResult res) {
        }

    };

    boolean isFirstLoc = true;
    private RecyclerView mSousuoRv;
    private SousuoAdapter adapter;

    /**
     * Shared by the suggestion listener and the item click handler. The listener swaps in the new
     * result list and hands that same list to the adapter, so a clicked position indexes the rows
     * being shown.
     */
    List<SuggestionResult.SuggestionInfo> suggestionInfos = new ArrayList<>();

    private ArrayAdapter<String> sugAdapter = null;

    private PoiSearch mPoiSearch = null;

    private SuggestionSearch mSuggestionSearch = null;

    private DistrictSearch mDistrictSearch = null;
    OnGetSuggestionResultListener onGetSuggestionResultListener = new OnGetSuggestionResultListener() {
        public void onGetSuggestionResult(SuggestionResult res) {
            // A null response, or one without suggestions, hides the list and leaves the previous
            // suggestionInfos in place.
            if (res == null || res.getAllSuggestions() == null) {
                mSousuoRv.setVisibility(View.GONE);
                return;
            }
            mSousuoRv.setVisibility(View.VISIBLE);
            suggestionInfos = res.getAllSuggestions();
            adapter.setNewData(suggestionInfos);
        }
    };
    /**
     * The point last picked, by a suggestion tap or a map tap. It stays null until one happens,
     * and "next" does nothing while it is null.
     */
    private LatLng mLatLng;
    private TextView mTitleTv;
    private TextView mNextTv;


    /**
     * The city is stored under "data", and logic() reads it under that key.
     */
    public static XuanDiZhiFragment newInstance(String city) {
        Bundle args = new Bundle();
        args.putString("data", city);
        XuanDiZhiFragment fragment = new XuanDiZhiFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout goes into the inherited view field before initView looks up its
        // children.
        view = inflater.inflate(R.layout.fragment_xuandizhi, container, false);
        initView(view);
        return view;
    }

    /**
     * Map and search setup waits until the enter animation has finished, so none of the search
     * objects exist before then.
     */
    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        logic();
    }

    private void initView(View view) {
        mCancelRl = (RelativeLayout) findViewById(R.id.rl_cancel);
        mCancelRl.setOnClickListener(this);
        mSearchkey = (EditText) findViewById(R.id.searchkey);
        mMap = (MapView) findViewById(R.id.map);
        mSousuoRv = (RecyclerView) findViewById(R.id.rv_sousuo);
        mSousuoRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts with the empty suggestionInfos list and receives real rows only
        // through setNewData in the suggestion listener.
        adapter = new SousuoAdapter(R.layout.item_zhouwei, suggestionInfos);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Some suggestions come without a point; tapping one picks nothing.
                if (suggestionInfos.get(position).getPt() == null) return;
                // After a valid pick, the list is hidden so that the map and the new marker are
                // visible.
                mSousuoRv.setVisibility(View.GONE);
                mLatLng = suggestionInfos.get(position).getPt();

                // Clearing the overlays first leaves only one marker on the map, the one for the
                // current mLatLng.
                mBaiduMap.clear();
                BitmapDescriptor bitmap = BitmapDescriptorFactory
                        .fromResource(R.mipmap.icon_gcoding);
                //构建MarkerOption，用于在地图上添加Marker
                OverlayOptions option = new MarkerOptions()
                        .position(mLatLng)
                        .icon(bitmap);
                //在地图上添加Marker，并显示
                mBaiduMap.addOverlay(option);
            }
        });
        mSousuoRv.setAdapter(adapter);
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mNextTv = (TextView) findViewById(R.id.tv_next);
        mNextTv.setOnClickListener(this);
    }

    private void logic() {
        // The argument is always present when the fragment is built through newInstance.
        city = getArguments().getString("data");
        mTitleTv.setText(city);
        mBaiduMap = mMap.getMap();
        // Starts at zoom 15. Once searchCity's asynchronous result arrives, the map animates to
        // the city centre at zoom 14.
        MapStatus mapStatus = new MapStatus.Builder().zoom(15).build();
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
        mBaiduMap.setMyLocationEnabled(true);
        //定位的的模式，有三种NORMAL, FOLLOWING, COMPASS，NORMAL是普通的罗盘模式
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setOpenGps(true);
        option.setScanSpan(3000);


        this.geoCoder = GeoCoder.newInstance();


        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(searchResultListener);

        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(onGetSuggestionResultListener);

        sugAdapter =  new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line);
        mSearchkey.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable arg0) {

            }

            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            public void onTextChanged(CharSequence cs, int arg1, int arg2,
                                      int arg3) {
                // Clearing the field hides the list and sends no request.
                if (cs.length() <= 0) {
                    //隐藏list
                    mSousuoRv.setVisibility(View.GONE);
                    return;
                }
                /**
                 * 使用建议搜索服务获取建议列表，结果在onGetSuggestionResult()中更新
                 */
                if (StringUtils.isNullEmpty(city))
                    city = cityLoc;
                // The result comes back through onGetSuggestionResultListener. With
                // citylimit(true), suggestions are restricted to city. For example, with no city
                // argument, the first keystroke sets city to cityLoc and searches there.
                mSuggestionSearch
                        .requestSuggestion((new SuggestionSearchOption())
                                .citylimit(true).keyword(cs.toString()).city(city));

            }
        });
        // Runs after mBaiduMap has been assigned, because the district listener animates that map.
        searchCity();
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Map taps follow the same steps as a suggestion tap: remember the point, clear
                // the old marker, add a new one.
                mLatLng = latLng;

                mBaiduMap.clear();
                BitmapDescriptor bitmap = BitmapDescriptorFactory
                        .fromResource(R.mipmap.icon_gcoding);
                //构建MarkerOption，用于在地图上添加Marker
                OverlayOptions option = new MarkerOptions()
                        .position(latLng)
                        .icon(bitmap);
                //在地图上添加Marker，并显示
                mBaiduMap.addOverlay(option);

            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                // POI taps do not touch mLatLng or the marker.
                return false;
            }
        });
    }

    /**
     * Looks up the current city as a district and centres the map on it. A null result or any
     * error code only shows a toast, and the map stays where it was.
     */
    private void searchCity() {
        mDistrictSearch = DistrictSearch
                .newInstance();
        mDistrictSearch
                .setOnDistrictSearchListener(new OnGetDistricSearchResultListener() {
                    @Override
                    public void onGetDistrictResult(
                            DistrictResult districtResult) {

                        if (districtResult == null
                                || districtResult.error != SearchResult.ERRORNO.NO_ERROR) {
                            toast("未找到结果");
                        } else if (districtResult.error == SearchResult.ERRORNO.NO_ERROR) {
                            // The district's centre point at zoom 14.
                            MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(districtResult.getCenterPt(), 14);
                            mBaiduMap.animateMapStatus(msu);
                        }
                    }
                });
        DistrictSearchOption districtSearchOption = new DistrictSearchOption()
                .cityName(city);
        mDistrictSearch.searchDistrict(districtSearchOption);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_cancel:
                pop();
                break;
            case R.id.tv_next:
                // Without a picked point, "next" neither stores anything nor closes the screen.
                if (mLatLng != null) {
                    DizhiBean dizhiBean = new DizhiBean();
                    // Longitude is passed before latitude to LocationBean. The city is whatever
                    // city holds at this moment, which may be cityLoc.
                    dizhiBean.setResult(new DizhiBean.ResultBean(new DizhiBean.ResultBean.LocationBean(mLatLng.longitude, mLatLng.latitude), new DizhiBean.ResultBean.AddressComponentBean(city)));
                    // The bean is stored before the event is posted, because subscribers such as
                    // XuexiFargment.onEvent read it back from MainActivity and not from the event.
                    MainActivity.getInstance().setDizhiBean(dizhiBean);
                    EventBus.getDefault().post(new ShezhiDizhiEvent());
                    pop();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The searches exist only once logic() has run after the enter animation.
        if (mSuggestionSearch != null) {
            // logic() creates all four objects in a single call, so a non-null mSuggestionSearch
            // is taken to mean the other three exist too.
            mSuggestionSearch.destroy();
            mPoiSearch.destroy();
            geoCoder.destroy();
            mDistrictSearch.destroy();
        }
        // The MapView is released on every path, including when logic() never ran.
        mMap.onDestroy();
    }
}
