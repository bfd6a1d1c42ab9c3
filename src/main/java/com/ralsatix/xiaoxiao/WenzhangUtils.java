/*
 * Loads paged lists of posts from the server and shows them in a RecyclerView inside a
 * SmartRefreshLayout. Each public entry method stores the views and starting page, wires refresh
 * and load-more to one private fetch method, and fires the first fetch. A fetch builds a parameter
 * map with the login token, sends it through get or post, and parses the JSON in the callback. A
 * response while mPage is 1 rebuilds the adapter through setadapter, later pages are appended
 * through setNewData, and mPage moves on only when a page is non-empty. The page counter, item
 * list, adapter and scroll listener are shared by every method, so one instance drives one list at
 * a time.
 */
package com.ralsatix.xiaoxiao;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.ralsatix.xiaoxiao.adapter.MaterialAdapter;
import com.ralsatix.xiaoxiao.net.Host;
import com.ralsatix.xiaoxiao.net.MyOnNext;
import com.ralsatix.xiaoxiao.net.MyRxStringCallback;
import com.ralsatix.xiaoxiao.net.MyWeakHashMap;
import com.ralsatix.xiaoxiao.net.NovateCreator;
import com.ralsatix.xiaoxiao.net.bean.DianZanListBean;
import com.ralsatix.xiaoxiao.net.bean.PinglunListBean;
import com.ralsatix.xiaoxiao.net.bean.WenzhangBean;
import com.ralsatix.xiaoxiao.utils.MapUtil;
import com.ralsatix.xiaoxiao.utils.MaterialItem;
import com.ralsatix.xiaoxiao.utils.StringUtils;
import com.ralsatix.xiaoxiao.utils.ToastUtils;
import com.ralsatix.xiaoxiao.utils.ZhuanhuanUtils;
import com.ralsatix.xiaoxiao.view.BaseFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class WenzhangUtils {
    /**
     * Last WenzhangBean parsed by a fetch. setadapter() reads its list, so it must be assigned
     * before that call, as each fetch callback does.
     */
    WenzhangBean wenzhangBean;
    Context context;
    View emptyView;
    RecyclerView recyclerView;
    /**
     * Next page to request. Entry methods set it, a refresh resets it to 1, and each success with
     * a non-empty list adds one. For example, pages 1 and 2 of 10 items each leave it at 3.
     */
    int mPage = 1;
    /**
     * Built anew by every setadapter overload on a page-1 response. setNewData appends through it,
     * so a later page needs a page-1 response first.
     */
    MaterialAdapter baseQuickAdapter;
    int typeid;
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Backing list handed to the adapter. setadapter clears and refills it, and setNewData appends
     * to it and passes the same list again.
     */
    List<MaterialItem> data = new ArrayList<>();
    boolean isDianzan = false;

    View headView;
    boolean haveHeadview = false;
    String juli;
    String lat;
    String lon;
    String time;
    String tag;
    boolean mIsPaixu = false;
    // The scroll listener of the last page-1 build, removed before the next one is added.
    RecyclerView.OnScrollListener onScrollListener;


    /**
     * Inflates a fresh view on each call because every rebuilt adapter takes its own empty view,
     * and a view can be attached to one parent only.
     */
    public View getEmptyView() {
        return View.inflate(context, R.layout.item_empty, null);
    }

    /**
     * Same as the twelve-argument show, passing an empty user_id.
     */
    public void show(RecyclerView recyclerView, int typeid, Context context, String juli, String lat, String lon, int page, String time, String tag, SmartRefreshLayout smartRefreshLayout, View headView) {

        show(recyclerView,typeid,context,juli, lat, lon,page,time,tag,smartRefreshLayout, headView, "");
    }

    //是否排序
    public void show(RecyclerView recyclerView, int typeid, Context context, String juli, String lat, String lon, int page, String time, String tag, SmartRefreshLayout smartRefreshLayout, View headView,String user_id,boolean isPaixu){
        // The flag stays set on this instance after the call, since nothing in this class resets
        // it to false, so later fetches keep sorting by likes.
        mIsPaixu = isPaixu;
        show(recyclerView,typeid,context,juli,lat,lon,page,time,tag,smartRefreshLayout,headView,user_id);
    }

    /**
     * Stores the list views and start page, then registers refresh and load-more listeners that
     * capture the filter arguments, so later pulls repeat the same query with only the page
     * changing. typeid goes into the field that setadapter reads to decide on the header.
     */
    public void show(RecyclerView recyclerView, int typeid, Context context, String juli, String lat, String lon, int page, String time, String tag, SmartRefreshLayout smartRefreshLayout, View headView, String user_id) {

        this.recyclerView = recyclerView;
        this.context = context;
        this.smartRefreshLayout = smartRefreshLayout;
        this.typeid = typeid;
        this.headView = headView;
        this.mPage = page;
        // Setting a listener replaces the one from any earlier entry-method call, so the latest
        // call decides which query the gestures run.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting before the fetch makes its response take the mPage == 1 branch, which
                // rebuilds the list instead of appending to it.
                mPage = 1;
                getWenZhang(typeid, juli, lat, lon, 1, time, tag,user_id);
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getWenZhang(typeid, juli, lat, lon, mPage, time, tag,user_id);
            }
        });
        // getWenZhang builds its map from mPage, which was just set to page, so the argument and
        // the field agree here.
        getWenZhang(typeid, juli, lat, lon, page, time, tag, user_id);

    }


    /**
     * Same wiring as show, but for the liked-items list fetched by getZan. typeid is not set here,
     * so the header test in setadapter uses whatever show last stored, or 0 if show never ran.
     */
    public void dianzan(RecyclerView recyclerView, Context context, int page, SmartRefreshLayout smartRefreshLayout, View headView) {
        isDianzan = true;
        this.recyclerView = recyclerView;
        this.context = context;
        this.smartRefreshLayout = smartRefreshLayout;
        this.headView = headView;
        this.mPage = page;
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPage = 1;
                getZan();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getZan();
            }
        });
        getZan();

    }

    /**
     * Same wiring for the comment list fetched by getPinglun. The head view is stored, but
     * setadapter(PinglunListBean) never adds it.
     */
    public void pinglun(RecyclerView recyclerView, Context context, int page, SmartRefreshLayout smartRefreshLayout, View headView) {

        this.recyclerView = recyclerView;
        this.context = context;
        this.smartRefreshLayout = smartRefreshLayout;
        this.headView = headView;
        this.mPage = page;

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPage = 1;
                getPinglun();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getPinglun();
            }
        });
        getPinglun();
    }


    /**
     * Same wiring for a search. Both listeners capture word, so every page queries the same term.
     */
    public void sousuo(RecyclerView recyclerView, Context context, int page, SmartRefreshLayout smartRefreshLayout, final String word) {

        this.recyclerView = recyclerView;
        this.context = context;
        this.smartRefreshLayout = smartRefreshLayout;
        this.mPage = page;

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPage = 1;
                getSousuo(word);
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getSousuo(word);
            }
        });
        getSousuo(word);
    }

    /**
     * Same wiring for one user's posts. The listeners capture user_id, and getYonghu appends it to
     * the request URL.
     */
    public void yonghu(RecyclerView recyclerView, Context context, int page, SmartRefreshLayout smartRefreshLayout, final String user_id) {

        this.recyclerView = recyclerView;
        this.context = context;
        this.smartRefreshLayout = smartRefreshLayout;
        this.mPage = page;

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPage = 1;
                getYonghu(user_id);
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getYonghu(user_id);
            }
        });
        getYonghu(user_id);
    }

    /**
     * Same wiring for the followed-posts list. Unlike show, it keeps the filters in fields, and
     * getguanzhu reads them on every page.
     */
    public void guanzhu(RecyclerView recyclerView, int typeid, Context context, String juli, String lat, String lon, int page, String time, String tag, SmartRefreshLayout smartRefreshLayout) {


        this.recyclerView = recyclerView;
        this.context = context;
        this.smartRefreshLayout = smartRefreshLayout;
        this.mPage = page;
        this.juli = juli;
        this.lat = lat;
        this.lon = lon;
        this.time = time;
        this.tag = tag;

        this.smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPage = 1;
                getguanzhu();
            }
        });
        this.smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getguanzhu();
            }
        });
        getguanzhu();
    }

    /**
     * Builds the followed-list query from the fields set by guanzhu and from mPage.
     */
    private void getguanzhu() {


        MyWeakHashMap myWeakHashMap = new MyWeakHashMap();
        myWeakHashMap.put("token", MainActivity.getInstance().getLoginBean().getData().getToken());
        // With juli set, paging goes through distance_page together with the coordinates;
        // otherwise it goes through page. Unlike getWenZhang, there is no check for a missing lat
        // or lon here.
        if (!StringUtils.isNullEmpty(juli)) {
            myWeakHashMap.put("keyword[lng]", lon);
            myWeakHashMap.put("keyword[lat]", lat);
            myWeakHashMap.put("distance_page", mPage);
        } else {
            myWeakHashMap.put("page", mPage);
        }
        // Only a non-empty time adds ordering by creation time, and its value is sent as given.
        if(!StringUtils.isNullEmpty(time)) {
            myWeakHashMap.put("order[create_time]", time);
        }
        get(myWeakHashMap, Host.guanzhu, new MyOnNext() {

            @Override
            public void onNext(String response) {
                // Both indicators are finished whichever gesture started the request, since the
                // callback cannot tell a refresh from a load-more.
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.finishRefresh();
                wenzhangBean = new Gson().fromJson(response, WenzhangBean.class);

                // Page 1 replaces the whole list and the adapter; any other page is appended to
                // data.
                if (mPage == 1) {
                    setadapter();
                } else {
                    setNewData(wenzhangBean);
                }

                // An empty page marks the end and leaves mPage as it is, so a later load-more asks
                // for the same page again. A non-empty page moves on to the next one.
                if (wenzhangBean.getData().getData().size() == 0) {
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    mPage++;
                }
            }
        });


    }


    /**
     * Builds the article query. The page argument is not read; paging comes from mPage, which
     * callers set beforehand. Example: typeid 7, tag "a", with juli, time and user_id empty, sends
     * page, token, keyword[parent_id]=7 and keyword[tag]=a.
     */
    private void getWenZhang(int typeid, String juli, String lat, String lon, int page, String time, String tag, String user_id) {

        MyWeakHashMap myWeakHashMap = new MyWeakHashMap();

        if (!StringUtils.isNullEmpty(juli)) {
            myWeakHashMap.put("keyword[lng]", lon);
            myWeakHashMap.put("keyword[lat]", lat);
            myWeakHashMap.put("distance_page", mPage);
            // The parameters are already in the map, but with juli set and no lat or lon, only a
            // toast is shown and the refresh and load-more indicators are finished. No request
            // goes out, so mPage and the list stay unchanged.
            if(StringUtils.isNullEmpty(lat) || StringUtils.isNullEmpty(lon)){
                ToastUtils.show(context,"无法获取位置信息");
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                return;
            }
        } else {

            myWeakHashMap.put("page", mPage);
        }
        // Sorts by like count, descending, when the sorting show overload turned this on.
        if (mIsPaixu){
            myWeakHashMap.put("order[fabulous_count]",  "desc");
        }
        if(!StringUtils.isNullEmpty(time)) {
            myWeakHashMap.put("order[create_time]",  time);
        }
        // A user filter is sent only when user_id is non-empty. The shorter show passes an empty
        // one, so it sends none.
        if(!StringUtils.isNullEmpty(user_id)) {
            myWeakHashMap.put("keyword[user_id]",  user_id);
        }
        // The token is read through MainActivity's login bean, so a logged-in user must be present
        // before any fetch runs.
        myWeakHashMap.put("token", MainActivity.getInstance().getLoginBean().getData().getToken());
        // -1, -2 and -3 are special values that send no parent_id; any other typeid filters by
        // itself.
        if (typeid != -1 && typeid != -2 && typeid != -3) {
            myWeakHashMap.put("keyword[parent_id]", typeid);
        }

        // -3 forces keyword[tag] to 2 and ignores the tag argument. Other values send tag only
        // when it is non-empty.
        if (typeid == -3) {
            myWeakHashMap.put("keyword[tag]", 2);
        } else {
            if (!StringUtils.isNullEmpty(tag)) {
                myWeakHashMap.put("keyword[tag]", tag);
            }
        }


        get(myWeakHashMap, Host.wenzhang, new MyOnNext() {

            @Override
            public void onNext(String response) {
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.finishRefresh();
                wenzhangBean = new Gson().fromJson(response, WenzhangBean.class);

                if (mPage == 1) {
                    setadapter();
                } else {
                    setNewData(wenzhangBean);
                }

                if (wenzhangBean.getData().getData().size() == 0) {
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    mPage++;
                }
            }
        });


    }

    /**
     * Fetches the liked-items list by POST, the only fetch here that uses post. It always sorts by
     * like count, descending.
     */
    private void getZan() {

        MyWeakHashMap myWeakHashMap = new MyWeakHashMap();
        myWeakHashMap.put("token", MainActivity.getInstance().getLoginBean().getData().getToken());
        myWeakHashMap.put("page", mPage);
        myWeakHashMap.put("order[fabulous_count]", "desc");
        post(myWeakHashMap, Host.obtain, new MyOnNext() {

            @Override
            public void onNext(String response) {
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.finishRefresh();
                DianZanListBean dianzanbean = new Gson().fromJson(response, DianZanListBean.class);
                if (mPage == 1) {
                    setadapter(dianzanbean);
                } else {
                    setNewData(dianzanbean);
                }

                // The end test counts raw entries, including those that the list builders skip for
                // having no discuss. A page made only of such entries still advances mPage.
                if (dianzanbean.getData().getData().size() == 0) {
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    mPage++;
                }
            }
        });


    }

    /**
     * Fetches the comment list. The callback works like getZan's, including the raw-entry end
     * test.
     */
    private void getPinglun() {

        MyWeakHashMap myWeakHashMap = new MyWeakHashMap();
        myWeakHashMap.put("token", MainActivity.getInstance().getLoginBean().getData().getToken());
        myWeakHashMap.put("page", mPage);
        myWeakHashMap.put("order[fabulous_count]", "desc");
        get(myWeakHashMap, Host.wodepinglun, new MyOnNext() {

            @Override
            public void onNext(String response) {
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.finishRefresh();
                PinglunListBean pinglunListBean = new Gson().fromJson(response, PinglunListBean.class);
                if (mPage == 1) {
                    setadapter(pinglunListBean);
                } else {
                    setNewData(pinglunListBean);
                }

                if (pinglunListBean.getData().getData().size() == 0) {
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    mPage++;
                }
            }
        });


    }

    /**
     * Searches by name, sending the word as the name parameter on every page.
     */
    private void getSousuo(final String word) {

        MyWeakHashMap myWeakHashMap = new MyWeakHashMap();
        myWeakHashMap.put("token", MainActivity.getInstance().getLoginBean().getData().getToken());
        myWeakHashMap.put("page", mPage);
        myWeakHashMap.put("name", word);
        get(myWeakHashMap, Host.search, new MyOnNext() {

            @Override
            public void onNext(String response) {
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.finishRefresh();
                wenzhangBean = new Gson().fromJson(response, WenzhangBean.class);
                if (mPage == 1) {
                    setadapter();
                } else {
                    setNewData(wenzhangBean);
                }

                if (wenzhangBean.getData().getData().size() == 0) {
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    mPage++;
                }
            }
        });


    }

    /**
     * Unlike the other fetches, this one reads the token from BaseFragment and puts the user id
     * into the URL path by string concatenation instead of sending it as a parameter.
     */
    public void getYonghu(final String userID) {

        MyWeakHashMap myWeakHashMap = new MyWeakHashMap();

        myWeakHashMap.put("page", mPage);
        myWeakHashMap.put("token", BaseFragment.getInstance().getToken());
        myWeakHashMap.put("order[fabulous_count]", "desc");
        get(myWeakHashMap, Host.yonghuwenzhang + userID, new MyOnNext() {

            @Override
            public void onNext(String response) {
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.finishRefresh();
                wenzhangBean = new Gson().fromJson(response, WenzhangBean.class);
                if (mPage == 1) {
                    setadapter();
                } else {
                    setNewData(wenzhangBean);
                }

                if (wenzhangBean.getData().getData().size() == 0) {
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    mPage++;
                }
            }
        });


    }

    /**
     * Appends one page of articles to data and hands the same list back to the adapter. It needs
     * the baseQuickAdapter built by an earlier page-1 response.
     */
    private void setNewData(WenzhangBean wenzhangBean) {
        for (int i = 0; i < wenzhangBean.getData().getData().size(); i++) {
            WenzhangBean.DataBeanX.DataBean datum = wenzhangBean.getData().getData().get(i);

            int type;
            // Maps the server type to a row layout: 3 or 5 to ITEM3, 4 or 6 to ITEM4, and 2 or any
            // other value to ITEM2. For example, type 7 becomes ITEM2.
            if (datum.getType() == 5 || datum.getType() == 3) {
                type = MaterialItem.ITEM3;
            } else if (datum.getType() == 6 || datum.getType() == 4) {
                type = MaterialItem.ITEM4;
            } else if (datum.getType() == 2) {
                type = MaterialItem.ITEM2;
            } else {
                type = MaterialItem.ITEM2;
            }
            data.add(new MaterialItem(type, datum));
        }
        baseQuickAdapter.setNewData(data);

    }

    /**
     * Appends comment entries. Entries without a discuss object are dropped, and the rest are
     * converted by ZhuanhuanUtils and flagged true in MaterialItem.
     */
    private void setNewData(PinglunListBean pinglunListBean) {

        for (int i = 0; i < pinglunListBean.getData().getData().size(); i++) {
            PinglunListBean.DataBeanX.DataBean datum = pinglunListBean.getData().getData().get(i);
            // The row type comes from the discuss object, so an entry without one cannot be
            // placed.
            if (datum.getDiscuss() == null) {
                continue;
            }

            int type;
            if (datum.getDiscuss().getType() == 5 || datum.getDiscuss().getType() == 3) {
                type = MaterialItem.ITEM3;
            } else if (datum.getDiscuss().getType() == 6 || datum.getDiscuss().getType() == 4) {
                type = MaterialItem.ITEM4;
            } else if (datum.getDiscuss().getType() == 2) {
                type = MaterialItem.ITEM2;
            } else {
                type = MaterialItem.ITEM2;
            }
            data.add(new MaterialItem(type, ZhuanhuanUtils.convert(datum), true));
        }
        baseQuickAdapter.setNewData(data);

    }

    /**
     * Appends liked entries the same way as the comment overload.
     */
    private void setNewData(DianZanListBean newData) {

        for (int i = 0; i < newData.getData().getData().size(); i++) {
            DianZanListBean.DataBeanX.DataBean datum = newData.getData().getData().get(i);
            if (datum.getDiscuss() == null) {
                continue;
            }

            int type;
            if (datum.getDiscuss().getType() == 5 || datum.getDiscuss().getType() == 3) {
                type = MaterialItem.ITEM3;
            } else if (datum.getDiscuss().getType() == 6 || datum.getDiscuss().getType() == 4) {
                type = MaterialItem.ITEM4;
            } else if (datum.getDiscuss().getType() == 2) {
                type = MaterialItem.ITEM2;
            } else {
                type = MaterialItem.ITEM2;
            }

            data.add(new MaterialItem(type, ZhuanhuanUtils.convert(datum), true));
        }
        baseQuickAdapter.setNewData(data);


    }


    /**
     * Rebuilds the article list from wenzhangBean by refilling data and attaching a new adapter,
     * layout manager and scroll listener. It runs for page-1 responses.
     */
    public void setadapter() {

        // Clearing first keeps items from an earlier query out of the new list.
        data.clear();
        for (int i = 0; i < wenzhangBean.getData().getData().size(); i++) {
            WenzhangBean.DataBeanX.DataBean datum = wenzhangBean.getData().getData().get(i);

            int type;
            if (datum.getType() == 5 || datum.getType() == 3) {
                type = MaterialItem.ITEM3;
            } else if (datum.getType() == 6 || datum.getType() == 4) {
                type = MaterialItem.ITEM4;
            } else if (datum.getType() == 2) {
                type = MaterialItem.ITEM2;
            } else {
                type = MaterialItem.ITEM2;
            }
            data.add(new MaterialItem(type, datum));
        }

        // The adapter is created over data itself, so later appends to data and setNewData calls
        // refer to this same list.
        baseQuickAdapter = new MaterialAdapter(data, context);
        baseQuickAdapter.setEmptyView(getEmptyView());
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);

        recyclerView.setLayoutManager(linearLayoutManager);
        // Removing the previous listener before adding the new one keeps a single video-release
        // listener on the list. Without it, each page-1 reload would stack another listener.
        recyclerView.removeOnScrollListener(onScrollListener);
        recyclerView.addOnScrollListener(onScrollListener = new RecyclerView.OnScrollListener() {
            int firstVisibleItem, lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Positions come from this build's layout manager, which the listener captures.
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                //大于0说明有播放
                if (GSYVideoManager.instance().getPlayPosition() >= 0) {
                    //当前播放的位置
                    int position = GSYVideoManager.instance().getPlayPosition();
                    // A video stops once its row leaves the screen. For example, playing row 3
                    // with rows 5 to 9 visible releases it, while playing row 6 keeps it.
                    if (position < firstVisibleItem || position > lastVisibleItem) {
                        // Full-screen playback is kept even when its row scrolls away. This cast
                        // requires context to be an Activity.
                        if (!GSYVideoManager.isFullState((Activity) context)) {
                            GSYVideoManager.releaseAllVideos();
                            // Rebinds every row after the release.
                            baseQuickAdapter.notifyDataSetChanged();
                        }
                    }
                }

            }
        });
        // Only typeid -1, as stored by show, gets the header.
        if(typeid == -1) {
            // A view can have only one parent, so the header's old container is cleared before the
            // header is added here. This removes every child of that container, not just the
            // header.
            ViewGroup parent = (ViewGroup) headView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            baseQuickAdapter.removeAllHeaderView();
            baseQuickAdapter.addHeaderView(headView);
        }
        recyclerView.setAdapter(baseQuickAdapter);



    }

    /**
     * Rebuilds the comment list like setadapter(), but never adds the header view.
     */
    public void setadapter(PinglunListBean pinglunListBean) {

        data.clear();
        for (int i = 0; i < pinglunListBean.getData().getData().size(); i++) {
            PinglunListBean.DataBeanX.DataBean datum = pinglunListBean.getData().getData().get(i);
            if (datum.getDiscuss() == null) {
                continue;
            }

            int type;
            if (datum.getDiscuss().getType() == 5 || datum.getDiscuss().getType() == 3) {
                type = MaterialItem.ITEM3;
            } else if (datum.getDiscuss().getType() == 6 || datum.getDiscuss().getType() == 4) {
                type = MaterialItem.ITEM4;
            } else if (datum.getDiscuss().getType() == 2) {
                type = MaterialItem.ITEM2;
            } else {
                type = MaterialItem.ITEM2;
            }

            data.add(new MaterialItem(type, ZhuanhuanUtils.convert(datum), true));
        }

        baseQuickAdapter = new MaterialAdapter(data, context);
        baseQuickAdapter.setEmptyView(getEmptyView());

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);

        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.removeOnScrollListener(onScrollListener);
        recyclerView.addOnScrollListener(onScrollListener = new RecyclerView.OnScrollListener() {
            int firstVisibleItem, lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                //大于0说明有播放
                if (GSYVideoManager.instance().getPlayPosition() >= 0) {
                    //当前播放的位置
                    int position = GSYVideoManager.instance().getPlayPosition();
                    if (position < firstVisibleItem || position > lastVisibleItem) {
                        if (!GSYVideoManager.isFullState((Activity) context)) {
                            GSYVideoManager.releaseAllVideos();
                            baseQuickAdapter.notifyDataSetChanged();
                        }
                    }
                }

            }
        });
        recyclerView.setAdapter(baseQuickAdapter);



    }

    /**
     * Rebuilds the liked list like setadapter(). The header is added only if show last stored
     * typeid -1.
     */
    public void setadapter(DianZanListBean dianZanListBean) {


        data.clear();
        for (int i = 0; i < dianZanListBean.getData().getData().size(); i++) {
            DianZanListBean.DataBeanX.DataBean datum = dianZanListBean.getData().getData().get(i);
            if (datum.getDiscuss() == null) {
                continue;
            }
            int type;
            if (datum.getDiscuss().getType() == 5 || datum.getDiscuss().getType() == 3) {
                type = MaterialItem.ITEM3;
            } else if (datum.getDiscuss().getType() == 6 || datum.getDiscuss().getType() == 4) {
                type = MaterialItem.ITEM4;
            } else if (datum.getDiscuss().getType() == 2) {
                type = MaterialItem.ITEM2;
            } else {
                type = MaterialItem.ITEM2;
            }
            data.add(new MaterialItem(type, ZhuanhuanUtils.convert(datum), true));
        }
        baseQuickAdapter = new MaterialAdapter(data, context);
        baseQuickAdapter.setEmptyView(getEmptyView());
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.removeOnScrollListener(onScrollListener);
        recyclerView.addOnScrollListener(onScrollListener = new RecyclerView.OnScrollListener() {
            int firstVisibleItem, lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                //大于0说明有播放
                if (GSYVideoManager.instance().getPlayPosition() >= 0) {
                    //当前播放的位置
                    int position = GSYVideoManager.instance().getPlayPosition();
                    if (position < firstVisibleItem || position > lastVisibleItem) {
                        if (!GSYVideoManager.isFullState((Activity) context)) {
                            GSYVideoManager.releaseAllVideos();
                            baseQuickAdapter.notifyDataSetChanged();
                        }
                    }
                }

            }
        });
        if(typeid == -1) {
            ViewGroup parent = (ViewGroup) headView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            // The adapter is new, so there are no earlier headers to remove, unlike in
            // setadapter().
            baseQuickAdapter.addHeaderView(headView);
        }
        recyclerView.setAdapter(baseQuickAdapter);



    }

    /**
     * Sends a GET with the given parameters and forwards the response body string to onNext. A
     * null map is replaced by an empty one.
     */
    public void get(WeakHashMap<String, Object> weakHashMap, final String url, final MyOnNext onNext) {
        if (weakHashMap == null) {
            weakHashMap = new MyWeakHashMap();
        }
        // only parameter names are logged, values may hold the login token
        Logger.t("wNET").i(url + "\n" + weakHashMap.keySet());
        MapUtil.nullToEmpty(weakHashMap);

        NovateCreator.getNovate()
                .rxGet(url, weakHashMap, new MyRxStringCallback(context) {
                    @Override
                    public void onNext(Object tag, String response) {
                        // Only a successful response reaches the fetch callback, which runs the
                        // parsing and paging logic.
                        onNext.onNext(response);
                    }


                    // On an error onNext is not called, so neither the list nor mPage changes;
                    // only the refresh and load-more indicators are finished. Cancels do nothing.
                    @Override
                    public void onError(Object tag, com.tamic.novate.Throwable e) {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onCancel(Object tag, com.tamic.novate.Throwable e) {
                    }
                });
    }

    /**
     * Same as get, but sends a POST; getZan is its caller here.
     */
    public void post(WeakHashMap<String, Object> weakHashMap, final String url, final MyOnNext onNext) {
        if (weakHashMap == null) {
            weakHashMap = new MyWeakHashMap();
        }
        // only parameter names are logged, values may hold the login token
        Logger.t("wNET").i(url + "\n" + weakHashMap.keySet());
        MapUtil.nullToEmpty(weakHashMap);

        NovateCreator.getNovate()
                .rxPost(url, weakHashMap, new MyRxStringCallback(context) {
                    @Override
                    public void onNext(Object tag, String response) {
                        onNext.onNext(response);
                    }


                    @Override
                    public void onError(Object tag, com.tamic.novate.Throwable e) {
                        // As in get, an error only finishes the indicators, leaving the list and
                        // mPage unchanged.
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onCancel(Object tag, com.tamic.novate.Throwable e) {
                    }
                });
    }
}
