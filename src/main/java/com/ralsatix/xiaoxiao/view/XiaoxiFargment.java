package com.ralsatix.xiaoxiao.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.ralsatix.xiaoxiao.MainActivity;
import com.ralsatix.xiaoxiao.ParentFragment;
import com.ralsatix.xiaoxiao.R;
import com.ralsatix.xiaoxiao.event.DianzanliebiaoE;
import com.ralsatix.xiaoxiao.event.DianzanliebiaoE2;
import com.ralsatix.xiaoxiao.event.ShuaxinxiaoxiE;
import com.ralsatix.xiaoxiao.net.Host;
import com.ralsatix.xiaoxiao.net.MyOnNext;
import com.ralsatix.xiaoxiao.net.MyWeakHashMap;
import com.ralsatix.xiaoxiao.net.bean.S1003Bean;
import com.ralsatix.xiaoxiao.utils.GlideUtils;
import com.ralsatix.xiaoxiao.utils.IMUtils;
import com.ralsatix.xiaoxiao.utils.StringUtils;

import org.greenrobot.eventbus.Subscribe;

//消息界面
public class XiaoxiFargment extends ParentFragment implements View.OnClickListener {

    private RecyclerView mRv;
    private RelativeLayout mZanLl;
    private RelativeLayout mPinglunLl;
    private RelativeLayout mWeiguanzhuLl;
    private TextView mNumZanTv;
    private TextView mNumPinglunTv;


    public static XiaoxiFargment newInstance() {
        Bundle args = new Bundle();
        XiaoxiFargment fragment = new XiaoxiFargment();
        fragment.setArguments(args);
        return fragment;
    }

    int num=0;
    BaseQuickAdapter adapter;
    S1003Bean s1003Bean;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_xiaoxi, container, false);
        initView();
        // Both badges start hidden and stay hidden when MainActivity holds no comment count yet.
        mNumZanTv.setVisibility(View.GONE);
        mNumPinglunTv.setVisibility(View.GONE);
        //初始化 点赞评论数量
        if (!StringUtils.isNullEmpty(MainActivity.getInstance().getPinglunnum())) {
            if (Integer.parseInt(MainActivity.getInstance().getZannum()) == 0) {
                mNumZanTv.setVisibility(View.GONE);
            } else {
                mNumZanTv.setVisibility(View.VISIBLE);
            }
            if (Integer.parseInt(MainActivity.getInstance().getPinglunnum()) == 0) {
                mNumPinglunTv.setVisibility(View.GONE);
            } else {
                mNumPinglunTv.setVisibility(View.VISIBLE);
            }
            // Parsing and printing again normalises the text, so "007" shows as "7".
            mNumZanTv.setText("" + Integer.parseInt(MainActivity.getInstance().getZannum()));
            mNumPinglunTv.setText("" + Integer.parseInt(MainActivity.getInstance().getPinglunnum()));
        }
        disableUp();

        return view;
    }

    /**
     * The list request waits until the enter animation ends. Its result arrives later as a
     * ShuaxinxiaoxiE and is drawn by setRV.
     */
    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        //获取消息列表
        IMUtils.getLiebiao();
    }

    private void initView() {
        mRv = (RecyclerView) findViewById(R.id.rv);
        mZanLl = (RelativeLayout) findViewById(R.id.ll_zan);
        mZanLl.setOnClickListener(this);
        mPinglunLl = (RelativeLayout) findViewById(R.id.ll_pinglun);
        mPinglunLl.setOnClickListener(this);
        mWeiguanzhuLl = (RelativeLayout) findViewById(R.id.ll_weiguanzhu);
        mWeiguanzhuLl.setOnClickListener(this);
        mNumZanTv = (TextView) findViewById(R.id.tv_num_zan);
        mNumPinglunTv = (TextView) findViewById(R.id.tv_num_pinglun);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_cancel:
                pop();
                break;
            case R.id.ll_zan:
                // "0" opens the like list. XitongxiaoxiFargment treats any other value, here "1",
                // as the comment list.
                startFragmentInBaseFragment(XitongxiaoxiFargment.newInstance("0"));
                break;
            case R.id.ll_pinglun:
                startFragmentInBaseFragment(XitongxiaoxiFargment.newInstance("1"));

                break;
            case R.id.ll_weiguanzhu:
                break;
        }
    }

    @Subscribe
    public void onEvent(ShuaxinxiaoxiE event) {
        // Subscribers run on the posting thread, so view updates are moved onto the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setRV(event);
            }
        });

    }

    @Subscribe
    public void onEvent(DianzanliebiaoE event) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A "fabulous" type updates the like badge and every other type updates the
                // comment badge. A count of 0 hides the badge.
                if (event.getS1005Bean().getData().getSystem_type().equals("fabulous")) {
                    mNumZanTv.setText("" + event.getS1005Bean().getData().getMessage_count());
                    if (event.getS1005Bean().getData().getMessage_count() == 0) {
                        mNumZanTv.setVisibility(View.GONE);
                    } else {
                        mNumZanTv.setVisibility(View.VISIBLE);
                    }
                } else {
                    mNumPinglunTv.setText("" + event.getS1005Bean().getData().getMessage_count());
                    if (event.getS1005Bean().getData().getMessage_count() == 0) {
                        mNumPinglunTv.setVisibility(View.GONE);
                    } else {
                        mNumPinglunTv.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

    }

    @Subscribe
    public void onEvent(DianzanliebiaoE2 event) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This event carries both counts at once and sets both badges together.
                if (event.getS1006Bean2().getData().getFabulous() == 0) {
                    mNumZanTv.setVisibility(View.GONE);
                } else {
                    mNumZanTv.setVisibility(View.VISIBLE);
                }
                if (event.getS1006Bean2().getData().getComment() == 0) {
                    mNumPinglunTv.setVisibility(View.GONE);
                } else {
                    mNumPinglunTv.setVisibility(View.VISIBLE);
                }
                mNumZanTv.setText("" + event.getS1006Bean2().getData().getFabulous());
                mNumPinglunTv.setText("" + event.getS1006Bean2().getData().getComment());
            }
        });

    }

    /**
     * This runs on the UI thread. The adapter, its listeners and the layout manager are built only
     * on the first event. Later events only swap in the new list.
     */
    synchronized private void setRV(ShuaxinxiaoxiE event) {
        s1003Bean = new Gson().fromJson(event.getData(), S1003Bean.class);

        if (adapter == null) {
            // The listeners below read the field s1003Bean when tapped, not when bound, so they
            // index whichever list the last event stored.
            adapter = new BaseQuickAdapter<S1003Bean.DataBean, BaseViewHolder>(R.layout.item_xiaoxi, s1003Bean.getData()) {
                @Override
                protected void convert(BaseViewHolder helper, S1003Bean.DataBean item) {
                    GlideUtils.loadCircle(getContext(), item.getAvatar(), (ImageView) helper.getView(R.id.iv_head));
                    helper.getView(R.id.iv_head).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startFragmentInBaseFragment(OtherZhuyeFargment.newInstance("" + item.getSend_id()));

                        }
                    });
                    TextView tv_num = helper.getView(R.id.tv_num);
                    if (item.getMessage_count() == 0) {
                        tv_num.setVisibility(View.GONE);
                    } else {
                        tv_num.setVisibility(View.VISIBLE);
                    }

                    helper.setText(R.id.tv_name, item.getNickname())
                            .setText(R.id.tv_num, "" + item.getMessage_count())
                            .setText(R.id.tv_content, item.getMessage());
                    helper.getView(R.id.tv_shanchu).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // getAdapterPosition gives the row's current index, which can differ
                            // from its bind-time position once earlier rows were removed.
                            shanchu(helper.getAdapterPosition());
                        }
                    });
                    helper.getView(R.id.rl_item).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The unread count is cleared and the list redrawn before the
                            // conversation opens, so the badge is gone on return.
                            item.setMessage_count(0);
                            adapter.setNewData(s1003Bean.getData());

                            startFragmentInBaseFragment(DuihuaFargment.newInstance(item));
                        }
                    });

                }
            };
            //监听点击
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // This is the same reset as the rl_item click, for taps elsewhere in the row.
                    s1003Bean.getData().get(position).setMessage_count(0);
                    adapter.setNewData(s1003Bean.getData());
                    startFragmentInBaseFragment(DuihuaFargment.newInstance(s1003Bean.getData().get(position)));

                }
            });
            mRv.setLayoutManager(new LinearLayoutManager(getContext()));

            mRv.setAdapter(adapter);
        } else {
            adapter.setNewData(s1003Bean.getData());
        }
    }

    /**
     * Deletes one conversation by chat_id and group_id. The conversation tapped, not whichever
     * row then holds its index, leaves the local list only after the server answers.
     */
    private void shanchu(final int adapterPosition) {
        final S1003Bean.DataBean item = s1003Bean.getData().get(adapterPosition);
        MyWeakHashMap myWeakHashMap = new MyWeakHashMap();
        myWeakHashMap.put("chat_id", s1003Bean.getData().get(adapterPosition).getChat_id());
        myWeakHashMap.put("group_id", s1003Bean.getData().get(adapterPosition).getGroup_id());
        get(myWeakHashMap, Host.chat, new MyOnNext() {
            @Override
            public void onNext(String response) {
                toast("删除成功");
                s1003Bean.getData().remove(item);
                // notifyDataSetChanged redraws every row, so rows after the removed one are
                // rebound to their new positions.
                adapter.notifyDataSetChanged();
            }
        });
    }
}
