/*
 * Builds the home page: a RecyclerView whose header view carries an auto-turning image banner,
 * eight shortcut tiles and one ad image. onCreateView inflates the layout, builds the header in
 * initView and hands the list, refresh layout and header to WenzhangUtils.show through getData.
 * The banner and ad requests, the SocketService start, the socket setup and the location
 * permission request all wait until the enter animation ends. Granted permission leads to a
 * two-step location lookup whose address is stored on MainActivity and announced with a
 * ShezhiDizhiEvent. Taps on tiles, banner pages and the ad open other fragments, and the banner
 * and ad open a WebViewFargment for the item's link.
 */
package com.ralsatix.xiaoxiao.view;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ralsatix.xiaoxiao.MainActivity;
import com.ralsatix.xiaoxiao.ParentFragment;
import com.ralsatix.xiaoxiao.R;
import com.ralsatix.xiaoxiao.SocketService;
import com.ralsatix.xiaoxiao.WenzhangUtils;
import com.ralsatix.xiaoxiao.event.ShezhiDizhiEvent;
import com.ralsatix.xiaoxiao.net.Host;
import com.ralsatix.xiaoxiao.net.MyOnNext;
import com.ralsatix.xiaoxiao.net.bean.DizhiBean;
import com.ralsatix.xiaoxiao.net.bean.GuanggaoBean;
import com.ralsatix.xiaoxiao.net.bean.HaveTabBean;
import com.ralsatix.xiaoxiao.net.bean.LunBoBean;
import com.ralsatix.xiaoxiao.utils.BiaoqianUtils;
import com.ralsatix.xiaoxiao.utils.DingWeiUtils;
import com.ralsatix.xiaoxiao.utils.GlideUtils;
import com.ralsatix.xiaoxiao.utils.NetworkImageHolderView;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页
 */
public class ShouYeFargment extends ParentFragment implements View.OnClickListener {


    private RecyclerView mRv;
    /**
     * Inflated in initView with no parent and passed to WenzhangUtils as the list header;
     * initBanner later finds the banner inside it, so initView must run before a banner response
     * arrives.
     */
    View headView;
    private SmartRefreshLayout mSr;
    private LinearLayout mLl1;
    private LinearLayout mLl2;
    private LinearLayout mLl3;
    private LinearLayout mLl4;
    private LinearLayout mLl5;
    private LinearLayout mLl6;
    private LinearLayout mLl7;
    private LinearLayout mLl8;
    private ImageView mGuanggaoIv;
    /**
     * Banner response, kept after initBanner so a page click can read the link at the clicked
     * position.
     */
    LunBoBean lunBoBean;
    /**
     * Ad response; it stays null until the ad request succeeds, which onClick checks before using
     * it.
     */
    GuanggaoBean guanggaoBean;

    /**
     * Takes no parameters, so the arguments bundle is empty.
     */
    public static ShouYeFargment newInstance() {

        Bundle args = new Bundle();

        ShouYeFargment fragment = new ShouYeFargment();
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_shouye, container, false);
        disableUp();
        // Order matters: initView looks up the widgets and the header, and getData needs both the
        // list widgets and the header already in place.
        initView();
        getData();
        return view;
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // The service is started here, before initSocket is called on MainActivity below.
        MainActivity.getInstance().startService(new Intent(MainActivity.getInstance(), SocketService.class));
        getLunbo();
        getGuanggao();
        MainActivity.getInstance().initSocket();

        // getDizhi runs only when both coarse and fine location are granted; on denial nothing
        // happens, so MainActivity's address stays unset and no ShezhiDizhiEvent is posted.
        SoulPermission.getInstance().checkAndRequestPermissions(
                Permissions.build(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION),
                new CheckRequestPermissionsListener() {
                    @Override
                    public void onAllPermissionOk(Permission[] allPermissions) {
                        getDizhi();
                    }

                    @Override
                    public void onPermissionDenied(Permission[] refusedPermissions) {

                    }
                });

    }

    /**
     * Gets a coordinate fix from DingWeiUtils and then reverse-looks it up into a DizhiBean. The
     * bean is stored on MainActivity before the event is posted, because subscribers such as
     * ShouYeTabFargment.onEvent read the address from MainActivity rather than from the event.
     */
    private void getDizhi() {
        DingWeiUtils.getInstance(getContext()).getLngAndLat(new DingWeiUtils.OnLocationResultListener() {
            @Override
            public void onLocationResult(Location location) {
                DingWeiUtils.getInstance(getContext()).getDizhiFromLocation(location, new DingWeiUtils.GetDizhiBean() {
                    @Override
                    public void onNext(DizhiBean dizhiBean) {
                        MainActivity.getInstance().setDizhiBean(dizhiBean);
                        EventBus.getDefault().post(new ShezhiDizhiEvent());

                    }
                });
            }

            // Later location changes are ignored; only the first result is resolved to an address.
            @Override
            public void OnLocationChange(Location location) {
            }
        });
    }

    /**
     * Requests the endpoint built from Host.index + 3 with no parameters and shows only the image
     * of entry 0; the same entry's link is used when the ad is tapped.
     */
    private void getGuanggao() {
        get(null, Host.index + 3, new MyOnNext() {
            @Override
            public void onNext(String json) {
                guanggaoBean = fromJson(json, GuanggaoBean.class);
                GlideUtils.load(getContext(), guanggaoBean.getData().get(0).getImages(), mGuanggaoIv);
            }
        });
    }

    /**
     * Requests the endpoint built from Host.index + 1; initBanner is called only from here, after
     * lunBoBean has been set.
     */
    private void getLunbo() {
        get(null, Host.index + 1, new MyOnNext() {
            @Override
            public void onNext(String json) {
                lunBoBean = fromJson(json, LunBoBean.class);
                initBanner();
            }
        });
    }

    /**
     * Pages come from lunBoBean.getData(), each drawn by a NetworkImageHolderView with the
     * item_banner layout, and turn every 2000 ms. A click position indexes that same list, so a
     * tap on the third page (position 2) opens the link of data item 2.
     */
    private void initBanner() {
        ConvenientBanner convenientBanner = (ConvenientBanner) headView.findViewById(R.id.convenientBanner);
        // 开始自动翻页
        convenientBanner.startTurning(2000);

        convenientBanner.setPages(new CBViewHolderCreator() {
                                      @Override
                                      public NetworkImageHolderView createHolder(View itemView) {
                                          return new NetworkImageHolderView(itemView, getContext());
                                      }

                                      @Override
                                      public int getLayoutId() {
                                          return R.layout.item_banner;
                                      }
                                  }, lunBoBean.getData())
                //设置两个点图片作为翻页指示器
                .setPageIndicator(new int[]{R.drawable.binner_divider_off, R.drawable.binner_divider_on})
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        startFragmentInBaseFragment(WebViewFargment.newInstance(lunBoBean.getData().get(position).getLink()));

                    }
                });

    }

    /**
     * The list and the refresh layout come from the fragment's own view, but the tiles and the ad
     * image come from headView; all of them share this fragment as their click listener.
     */
    private void initView() {
        mRv = (RecyclerView) findViewById(R.id.rv);
        headView = LayoutInflater.from(getContext()).inflate(R.layout.item_shouye, null);

        mLl1 = (LinearLayout) headView.findViewById(R.id.ll1);
        mLl1.setOnClickListener(this);
        mLl2 = (LinearLayout) headView.findViewById(R.id.ll2);
        mLl2.setOnClickListener(this);
        mLl3 = (LinearLayout) headView.findViewById(R.id.ll3);
        mLl3.setOnClickListener(this);
        mLl4 = (LinearLayout) headView.findViewById(R.id.ll4);
        mLl4.setOnClickListener(this);
        mLl5 = (LinearLayout) headView.findViewById(R.id.ll5);
        mLl5.setOnClickListener(this);
        mLl6 = (LinearLayout) headView.findViewById(R.id.ll6);
        mLl6.setOnClickListener(this);
        mLl7 = (LinearLayout) headView.findViewById(R.id.ll7);
        mLl7.setOnClickListener(this);
        mLl8 = (LinearLayout) headView.findViewById(R.id.ll8);
        mLl8.setOnClickListener(this);
        mGuanggaoIv = (ImageView) headView.findViewById(R.id.iv_guanggao);
        mGuanggaoIv.setOnClickListener(this);
        mSr = (SmartRefreshLayout) findViewById(R.id.sr);
    }

    private void getData() {

        // Has the same argument shape as SucaiFargment.getData, but passes -1 where that class
        // passes its menu id and passes headView as the last argument where that class passes
        // null.
        new WenzhangUtils().show(mRv, -1, getContext(), null, null, null, 1, null, null, mSr, headView);
    }


    @Override
    public void onClick(View view) {
        // Tile ll1 uses the fixed value -3; ll2, ll3 and ll5 to ll7 look up a tag id by name
        // through BiaoqianUtils; ll4 opens a two-tab page; ll8 opens ChuangyebangFargment.
        switch (view.getId()) {
            case R.id.iv_guanggao:
                // Uses entry 0, the same ad whose image was loaded into mGuanggaoIv. Before the ad
                // has arrived, or when its request failed, the tap does nothing.
                if (guanggaoBean == null) {
                    break;
                }
                startFragmentInBaseFragment(WebViewFargment.newInstance(guanggaoBean.getData().get(0).getLink()));
                break;
            case R.id.ll1:
                startFragmentInBaseFragment(NoTabListFargment.newInstance(-3));
                break;
            case R.id.ll2://兼职
                startFragmentInBaseFragment(NoTabListFargment.newInstance(BiaoqianUtils.getBiaoqianIDByName("兼职")));
                break;
            case R.id.ll3://招聘
                startFragmentInBaseFragment(NoTabListFargment.newInstance(BiaoqianUtils.getBiaoqianIDByName("招聘")));
                break;
            case R.id.ll4://买卖
                // HaveTabBean receives the two tag ids first and then the two tab titles, in the
                // same order, so each title matches its id.
                startFragmentInBaseFragment(HaveTabFargment.newInstance(new HaveTabBean(BiaoqianUtils.getBiaoqianIDByName("买"), BiaoqianUtils.getBiaoqianIDByName("卖"), "买", "卖")));
                break;
            case R.id.ll5://培训
                startFragmentInBaseFragment(NoTabListFargment.newInstance(BiaoqianUtils.getBiaoqianIDByName("培训")));
                break;
            case R.id.ll6://玩乐
                startFragmentInBaseFragment(NoTabListFargment.newInstance(BiaoqianUtils.getBiaoqianIDByName("玩乐")));
                break;
            case R.id.ll7://活动
                startFragmentInBaseFragment(NoTabListFargment.newInstance(BiaoqianUtils.getBiaoqianIDByName("活动")));
                break;
            case R.id.ll8://创业榜
                startFragmentInBaseFragment(ChuangyebangFargment.newInstance());
                break;
        }

    }
}
