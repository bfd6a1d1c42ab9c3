/*
 * Base fragment that gives subclasses shared helpers: EventBus registration tied to
 * onStart/onStop, access to the login token, user id, user info and saved address held by
 * MainActivity, form POST/GET calls and file uploads through NovateCreator, a single-choice list
 * dialog, and an image picker. Request responses are first read as a code/msg envelope; successful
 * ones go to the caller's callback and failures become a toast. The login data in MainActivity
 * must be set before any token- or id-based helper runs, and a subclass must assign view before
 * calling findViewById.
 */
package com.ralsatix.xiaoxiao;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.orhanobut.logger.Logger;
import com.tamic.novate.download.UpLoadCallback;
import com.tamic.novate.request.NovateRequestBody;
import com.tamic.novate.util.Utils;
import com.ralsatix.xiaoxiao.customview.ChooseListDialog;
import com.ralsatix.xiaoxiao.event.BaseEvent;
import com.ralsatix.xiaoxiao.event.SetUserInfoEvnet;
import com.ralsatix.xiaoxiao.net.BaseCodeMsgBean;
import com.ralsatix.xiaoxiao.net.Host;
import com.ralsatix.xiaoxiao.net.MyOnNext;
import com.ralsatix.xiaoxiao.net.MyRxStringCallback;
import com.ralsatix.xiaoxiao.net.MyWeakHashMap;
import com.ralsatix.xiaoxiao.net.NoLoadingRxStringCallback;
import com.ralsatix.xiaoxiao.net.NovateCreator;
import com.ralsatix.xiaoxiao.net.bean.DizhiBean;
import com.ralsatix.xiaoxiao.net.bean.ShangchuangBean;
import com.ralsatix.xiaoxiao.net.bean.UpPicOver;
import com.ralsatix.xiaoxiao.net.bean.UserInfoBean;
import com.ralsatix.xiaoxiao.utils.MapUtil;
import com.ralsatix.xiaoxiao.utils.StringUtils;
import com.ralsatix.xiaoxiao.utils.ToastUtils;
import com.ralsatix.xiaoxiao.view.BaseFragment;

import java.io.File;
import java.util.List;
import java.util.WeakHashMap;

import me.yokeyword.fragmentation.SupportFragment;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ParentFragment extends SupportFragment {

    /**
     * Root view used by findViewById below; nothing in this class assigns it, so a subclass must
     * set it first or lookups throw NullPointerException.
     */
    public View view;
    /**
     * Only the given string is stored, under the key "data", so the receiving fragment must read
     * it back with getString("data").
     */
    public static Bundle getDataBundle(String string_data) {
        Bundle args = new Bundle();
        args.putString("data", string_data);
        return args;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only delegates to the superclass; it does not fill the view field.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts only from onStart to onStop, so events posted while the fragment is
        // stopped are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(BaseEvent event) {

    }

    public String getToken(){
        // Reads through the MainActivity singleton; if any link of the chain returns null the call
        // throws NullPointerException.
        return MainActivity.getInstance().getLoginBean().getData().getToken();
    }

    public String getUserID(){
        return MainActivity.getInstance().getLoginBean().getData().getId();
    }

    public View findViewById(int id){
        return this.view.findViewById(id);
    }

    public void startFragmentInBaseFragment(SupportFragment fragment){
        // The child fragment is pushed by the shared BaseFragment instance, not by this fragment.
        BaseFragment.getInstance().start(fragment);//启动子Fragment
    }
    public void startFragmentInBaseFragmentSingleTask(SupportFragment fragment){
        // SINGLETASK reuses an instance already in the stack by bringing it to the top and popping
        // the fragments above it.
        BaseFragment.getInstance().start(fragment, SINGLETASK);//启动子Fragment
    }

    /**
     * Posted to the UI thread because network callbacks may arrive on another thread; once the
     * fragment is detached (getActivity() returns null) the message is dropped.
     */
    public void toast(final String s){
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                ToastUtils.show(getContext(),s);
            }
        });
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // Every subclass gets these enter, exit and pop animations unless it overrides this
        // method.
        return new FragmentAnimator(R.anim.h_fragment_enter,R.anim.h_fragment_exit,R.anim.h_fragment_pop_enter,R.anim.h_fragment_pop_exit);
    }

    /**
     * A null params map is replaced by an empty MyWeakHashMap, so callers may pass null for
     * requests without fields; the URL and params are logged under the "NET" tag.
     */
    public void post(WeakHashMap<String, Object> params, String URL, final MyOnNext myOnNext){
        if(params ==null){
            params = new MyWeakHashMap<>();
        }
        Logger.t("NET").i(URL+"\n"+params.toString());

        MapUtil.nullToEmpty(params);
        NovateCreator.getNovate().rxPost(URL,
                params,
                new MyRxStringCallback(getContext()) {
                    @Override
                    public void onError(Object tag, com.tamic.novate.Throwable e) {

                    }

                    @Override
                    public void onCancel(Object tag, com.tamic.novate.Throwable e) {

                    }

                    @Override
                    public void onNext(Object tag, String respons) {
                        // Gson returns null for an empty body, in which case getCode() throws.
                        BaseCodeMsgBean baseCodeMsgBean = new Gson().fromJson(respons,BaseCodeMsgBean.class);
                        // Success is a missing code or "1"; for example {"code":"1",...} is passed
                        // whole to myOnNext, which parses it itself, while {"code":"0","msg":"x"}
                        // only toasts "x" and myOnNext is never called.
                        if(baseCodeMsgBean.getCode()==null || baseCodeMsgBean.getCode().equals("1")){
                            myOnNext.onNext(respons);
                        }else {
                            toast(baseCodeMsgBean.getMsg());
                        }
                    }
                });
    }

    /**
     * When true, back pops this fragment and consumes the event; after disableUp() the press is left to
     * the default handling.
     */
    public boolean up = true;

    /**
     * The up flag is read on each press, so disableUp() takes effect from the next back press.
     */
    @Override
    public boolean onBackPressedSupport() {
        if(up) pop();
        return up;
    }

    public void disableUp(){
        up = false;
    }
    /**
     * Returns the first entry of the stored data list; this throws if loadUserInfo has not stored
     * a bean yet or if the list is empty.
     */
    public UserInfoBean.DataBean getUserInfo(){
        return MainActivity.getInstance().getUserInfoBean().getData().get(0);
    }

    public <T> T fromJson(String json, Class<T> classOfT){
        return new Gson().fromJson(json,classOfT);
    }

    /**
     * Same flow and success rule as post; the only difference is the NoLoadingRxStringCallback
     * passed to the request.
     */
    public void noLoadingPost(WeakHashMap<String, Object> params, String URL, final MyOnNext myOnNext){
        if(params ==null){
            params = new MyWeakHashMap<>();
        }
        Logger.t("NET").i(URL+"\n"+params.toString());

        MapUtil.nullToEmpty(params);
        NovateCreator.getNovate().rxPost(URL,
                params,
                new NoLoadingRxStringCallback(getContext()) {
                    @Override
                    public void onError(Object tag, com.tamic.novate.Throwable e) {

                    }

                    @Override
                    public void onCancel(Object tag, com.tamic.novate.Throwable e) {

                    }

                    @Override
                    public void onNext(Object tag, String respons) {
                        BaseCodeMsgBean baseCodeMsgBean = new Gson().fromJson(respons,BaseCodeMsgBean.class);
                        if(baseCodeMsgBean.getCode()==null || baseCodeMsgBean.getCode().equals("1")){
                            myOnNext.onNext(respons);
                        }else {
                            toast(baseCodeMsgBean.getMsg());
                        }
                    }
                });
    }

    /**
     * GET counterpart of post, with the same null-params handling and the same code rule (null or
     * "1" forwards the response, anything else toasts msg).
     */
    public void get(WeakHashMap<String, Object> params, String URL, final MyOnNext myOnNext){
        if(params ==null){
            params = new MyWeakHashMap<>();
        }
        Logger.t("NET").i(URL+"\n"+params.toString());
        MapUtil.nullToEmpty(params);
        NovateCreator.getNovate().rxGet(URL,
                params,
                new MyRxStringCallback(getContext()) {
                    @Override
                    public void onError(Object tag, com.tamic.novate.Throwable e) {

                    }

                    @Override
                    public void onCancel(Object tag, com.tamic.novate.Throwable e) {

                    }

                    @Override
                    public void onNext(Object tag, String respons) {
                        BaseCodeMsgBean baseCodeMsgBean = new Gson().fromJson(respons,BaseCodeMsgBean.class);
                        if(baseCodeMsgBean.getCode()==null || baseCodeMsgBean.getCode().equals("1")){
                            myOnNext.onNext(respons);
                        }else {
                            toast(baseCodeMsgBean.getMsg());
                        }
                    }
                });
    }
    /**
     * Toasts the msg field whatever the code is, so it can show both success and error text.
     */
    public void toastMsg(String respons){
        BaseCodeMsgBean baseCodeMsgBean = new Gson().fromJson(respons,BaseCodeMsgBean.class);
        toast(baseCodeMsgBean.getMsg());
    }

    /**
     * Uploads the file at the given local path as a multipart part named "file", with the token
     * and type=1 in the query; an empty path toasts a prompt and sends nothing. Upload progress is
     * ignored.
     */
    public void uploadPic(String URL,final UpPicOver upPicOver){
        if(StringUtils.isNullEmpty(URL)){
            toast("请选择图片");
            return;
        }
        File file = new File(URL);
        RequestBody fileRequest = RequestBody.create(MediaType.parse("multipart/form-data; charset=utf-8"), file);
        final NovateRequestBody uploadRequestBody
                = Utils.createNovateRequestBody(fileRequest, new UpLoadCallback() {

            @Override
            public void onProgress(Object tag, int progress, long speed, boolean done) {

            }
        });

        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), uploadRequestBody);

        NovateCreator.getNovate().RxUploadWithPart(Host.shangchuan+"?token="+getToken()+"&&type=1", body, new MyRxStringCallback(getContext()) {

            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {

            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {

            }

            @Override
            public void onNext(Object tag, String respons) {
                BaseCodeMsgBean baseCodeMsgBean = new Gson().fromJson(respons,BaseCodeMsgBean.class);
                // Stricter than post: a missing code counts as failure here, because
                // "1".equals(null) is false, so {"msg":"x"} toasts "x" and the callback is
                // skipped.
                if(!"1".equals(baseCodeMsgBean.getCode())){
                    toast(baseCodeMsgBean.getMsg());
                    return;
                }
                // The same response is parsed a second time as ShangchuangBean, and that bean is
                // what upPicOver receives.
                ShangchuangBean uploadPicBean = new Gson().fromJson(respons,ShangchuangBean.class);
                upPicOver.over(uploadPicBean);
            }
        });
    }



    /**
     * Identical to uploadPic except that the query sends type=2; an empty path shows the same
     * prompt text as for pictures.
     */
    public void uploadVideo(String URL,final UpPicOver upPicOver){
        if(StringUtils.isNullEmpty(URL)){
            toast("请选择图片");
            return;
        }
        File file = new File(URL);
        RequestBody fileRequest = RequestBody.create(MediaType.parse("multipart/form-data; charset=utf-8"), file);
        final NovateRequestBody uploadRequestBody
                = Utils.createNovateRequestBody(fileRequest, new UpLoadCallback() {

            @Override
            public void onProgress(Object tag, int progress, long speed, boolean done) {

            }
        });

        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), uploadRequestBody);

        NovateCreator.getNovate().RxUploadWithPart(Host.shangchuan+"?token="+getToken()+"&&type=2", body, new MyRxStringCallback(getContext()) {

            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {

            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {

            }

            @Override
            public void onNext(Object tag, String respons) {
                BaseCodeMsgBean baseCodeMsgBean = new Gson().fromJson(respons,BaseCodeMsgBean.class);
                if(!"1".equals(baseCodeMsgBean.getCode())){
                    toast(baseCodeMsgBean.getMsg());
                    return;
                }
                ShangchuangBean uploadPicBean = new Gson().fromJson(respons,ShangchuangBean.class);
                upPicOver.over(uploadPicBean);
            }
        });
    }

    /**
     * The dialog's layout must contain a RecyclerView with id rv. Each string is shown in the tv
     * view of item_string as a vertical list, and the listener gets clicks by adapter position.
     * The dialog is returned unshown, so the caller shows it and dismisses it.
     */
    public ChooseListDialog getChooseListDialog(List<String> data, BaseQuickAdapter.OnItemClickListener onItemClickListener){
        ChooseListDialog sexDialog = new ChooseListDialog(getContext());
        RecyclerView recyclerView = sexDialog.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        BaseQuickAdapter adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_string,data) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.tv,item);
            }
        };
        adapter.setOnItemClickListener(onItemClickListener);
        recyclerView.setAdapter(adapter);
        return sexDialog;
    }

    /**
     * The user id is appended directly to the Host.user_id URL. The bean is stored in MainActivity
     * before SetUserInfoEvnet is posted, so subscribers reading getUserInfo() during the event
     * already see the new data.
     */
    public  void loadUserInfo(){
        get(null,Host.user_id+getUserID(),     new MyOnNext() {
            @Override
            public void onNext(String respons) {
                UserInfoBean userInfoBean = new Gson().fromJson(respons ,UserInfoBean.class);
                MainActivity.getInstance().setUserInfoBean(userInfoBean);

                EventBus.getDefault().post(new SetUserInfoEvnet());
            }
        });
    }

    /**
     * 选择图片
     * @param rCode
     */
    public void xuantupian(int rCode,SupportFragment supportFragment){
        // Opens the gallery for images only, with the camera option and PNG output. The min and
        // max selection are both 1, so exactly one image comes back even though the mode is
        // MULTIPLE. The result goes to the given supportFragment's onActivityResult with rCode,
        // which need not be this fragment.
        PictureSelector.create(supportFragment)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(true)
                .isCamera(true)
                .imageFormat(PictureMimeType.PNG)
                .isZoomAnim(true)
                .sizeMultiplier(0.5f)
                .setOutputCameraPath("/CustomPath")
                .previewEggs(true)
                .minimumCompressSize(100)
                .synOrAsy(true)
                .forResult(rCode);
    }

    /**
     * Returns whatever address bean MainActivity currently holds, without loading or checking it.
     */
    public DizhiBean getYiyoudizhi(){
        return MainActivity.getInstance().getDizhiBean();
    }
}
