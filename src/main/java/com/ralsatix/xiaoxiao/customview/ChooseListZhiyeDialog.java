/*
 * A centered list dialog using the same dialog_list_center layout and load-more wiring as the
 * XuexiaoBean list dialog, but requesting Host.zhiye through the owning ParentFragment. show()
 * calls getZhiye(1), and each load-more swipe calls it with mPage. The reply stops the loading
 * indicators and is parsed with Gson into a ZhiyeBean. Rows show each item's name, and a tap
 * passes the element of data at that position to the XuexiaoInfoInterface callback.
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
import com.ralsatix.xiaoxiao.net.bean.XuexiaoBean;
import com.ralsatix.xiaoxiao.net.bean.ZhiyeBean;

import java.util.List;

public class ChooseListZhiyeDialog extends Dialog {
    XuexiaoInfoInterface xuexiaoInfoInterface;

    public interface XuexiaoInfoInterface{
        void onNext(XuexiaoBean.DataBeanX.DataBean bean);
    }

    SmartRefreshLayout sr;
    List<XuexiaoBean.DataBeanX.DataBean> data;
    int mPage = 1;
    RecyclerView recyclerView;
    BaseQuickAdapter adapter;
    ParentFragment fragment;

    public ChooseListZhiyeDialog(@NonNull Context context, ParentFragment fragment, XuexiaoInfoInterface xuexiaoInfoInterface) {
        super(context, R.style.DialogTheme2);
        setContentView(R.layout.dialog_list_center);
        this.fragment = fragment;
        this.xuexiaoInfoInterface = xuexiaoInfoInterface;
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        sr = (SmartRefreshLayout) findViewById(R.id.sr);
        // Only load-more is enabled, so pulling down starts no request.
        sr.setEnableRefresh(false);
        sr.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getZhiye(mPage);
            }
        });


    }

    public void getZhiye(int page){
        fragment.get(null, Host.zhiye, new MyOnNext() {
            @Override
            public void onNext(String respone) {
                // The indicators are stopped first so the load-more spinner ends on every reply.
                sr.finishLoadMore();
                sr.finishRefresh();
                ZhiyeBean zhiyeBean = new Gson().fromJson(respone, ZhiyeBean.class);
            }
        });

    }

    private void setNewData(XuexiaoBean xuexiaoBean) {
        // Appends in place to the list shared by the adapter and the click handler, then rebinds
        // the adapter to that list.
        data.addAll(xuexiaoBean.getData().getData());
        adapter.setNewData(data);
    }

    private void setadapter(ZhiyeBean zhiyeBean) {
        recyclerView.setLayoutManager(new LinearLayoutManager(fragment.getContext()));
        // Each row inflates item_string and shows only the item's name in its tv view.
        adapter = new BaseQuickAdapter<XuexiaoBean.DataBeanX.DataBean,BaseViewHolder>(R.layout.item_string, data){
            @Override
            protected void convert(BaseViewHolder helper, XuexiaoBean.DataBeanX.DataBean item) {
                helper.setText(R.id.tv, item.getName());
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped position indexes the data field directly, so it must line up with the
                // adapter's rows.
                xuexiaoInfoInterface.onNext(data.get(position));



            }
        });
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void show() {
        // Setting the animation before super.show() makes the window use it when it appears.
        getWindow().setWindowAnimations(R.style.ActionSheetDialogAnimation);  //添加动画
        super.show();
        WindowManager.LayoutParams params =getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        //去掉系统默认的padding,控制宽高的时候不会因为内容填充而自适应
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
        // Every show issues a new request for page 1; mPage is left as it was.
        getZhiye(1);
    }

}
