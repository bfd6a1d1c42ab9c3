/*
 * Shows a centered, paged list of XuexiaoBean entries fetched through the owning ParentFragment,
 * and hands the tapped entry to a XuexiaoInfoInterface callback. show() resets mPage to 1 and
 * requests page 1, and each later load-more swipe at the bottom requests mPage. The reply is
 * parsed with Gson. It builds a new adapter when mPage is 1 and otherwise appends to the shared
 * data list. mPage advances only when the page had items, so an empty page marks the list as
 * finished.
 */
package com.ralsatix.xiaoxiao.customview;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.ralsatix.xiaoxiao.ParentFragment;
import com.ralsatix.xiaoxiao.R;
import com.ralsatix.xiaoxiao.net.Host;
import com.ralsatix.xiaoxiao.net.MyOnNext;
import com.ralsatix.xiaoxiao.net.MyWeakHashMap;
import com.ralsatix.xiaoxiao.net.bean.XuexiaoBean;

import java.util.List;

public class ChooseListXuexiaoDialog extends Dialog {
    XuexiaoInfoInterface xuexiaoInfoInterface;

    public interface XuexiaoInfoInterface{
        void onNext(XuexiaoBean.DataBeanX.DataBean bean);
    }

    SmartRefreshLayout sr;
    /**
     * Backing list shared by the adapter and the click handler; it is taken from the first page
     * and extended in place by later pages.
     */
    List<XuexiaoBean.DataBeanX.DataBean> data;
    /**
     * Next page to request: it starts at 1, is reset to 1 by show(), and goes up by one after each
     * non-empty reply. For example, if pages 1 and 2 both return items, mPage becomes 3 and the
     * next swipe asks for page 3.
     */
    int mPage = 1;
    RecyclerView recyclerView;
    BaseQuickAdapter adapter;
    ParentFragment fragment;

    public ChooseListXuexiaoDialog(@NonNull Context context, ParentFragment fragment, XuexiaoInfoInterface xuexiaoInfoInterface) {
        super(context, R.style.DialogTheme2);
        setContentView(R.layout.dialog_list_center);
        this.fragment = fragment;
        this.xuexiaoInfoInterface = xuexiaoInfoInterface;
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        sr = (SmartRefreshLayout) findViewById(R.id.sr);
        // Pull-to-refresh is off, so only load-more at the bottom starts further requests.
        sr.setEnableRefresh(false);
        sr.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getXueXiao(mPage);
            }
        });


    }

    /**
     * Asks for the given page. Whether the list is replaced or extended depends on mPage: mPage 1
     * builds a fresh adapter, any other value appends.
     */
    public void getXueXiao(int page){
        // The page number travels as the "page" request parameter.
        MyWeakHashMap myWeakHashMap = new MyWeakHashMap();
        myWeakHashMap.put("page", page);
        fragment.get(myWeakHashMap, Host.xuexiao, new MyOnNext() {
            @Override
            public void onNext(String respone) {
                // Both loading indicators are stopped before parsing, so the spinner ends whether
                // or not the page has items.
                sr.finishLoadMore();
                sr.finishRefresh();
                XuexiaoBean xuexiaoBean = new Gson().fromJson(respone, XuexiaoBean.class);
                // The branch reads the mPage field, not the page argument; show() sets mPage to 1
                // before asking for page 1, and load-more passes mPage itself, so the two agree.
                if (mPage == 1) {
                    setadapter(xuexiaoBean);
                } else {
                    setNewData(xuexiaoBean);
                }
                // An empty page stops further load-more and leaves mPage unchanged; an empty first
                // page still gets an adapter, with no rows.
                if (xuexiaoBean.getData().getData().size()==0) {
                    sr.finishLoadMoreWithNoMoreData();
                } else {
                    mPage++;
                }
            }
        });
    }

    private void setNewData(XuexiaoBean xuexiaoBean) {
        // Appends into the same list the click handler reads, so positions in later pages still
        // map to the right item.
        data.addAll(xuexiaoBean.getData().getData());
        adapter.setNewData(data);
    }

    private void setadapter(XuexiaoBean xuexiaoBean) {
        data = xuexiaoBean.getData().getData();
        recyclerView.setLayoutManager(new LinearLayoutManager(fragment.getContext()));
        adapter = new BaseQuickAdapter<XuexiaoBean.DataBeanX.DataBean,BaseViewHolder>(R.layout.item_string, data){
            @Override
            protected void convert(BaseViewHolder helper, XuexiaoBean.DataBeanX.DataBean item) {
                helper.setText(R.id.tv, item.getName());
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes data, which holds every page loaded so far.
                xuexiaoInfoInterface.onNext(data.get(position));



            }
        });
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void show() {
        getWindow().setWindowAnimations(R.style.ActionSheetDialogAnimation);  //添加动画
        super.show();
        WindowManager.LayoutParams params =getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        //去掉系统默认的padding,控制宽高的时候不会因为内容填充而自适应
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
        // Resetting before the request makes the reply rebuild the adapter, so reopening the
        // dialog starts again from page 1 instead of appending to the old list.
        mPage = 1;
        getXueXiao(1);
    }

}
