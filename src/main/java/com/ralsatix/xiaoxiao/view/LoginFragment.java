/*
 * Logs a user in with a phone number and a code obtained from the server. A tap on tv_yanzhengma
 * calls send, which accepts only an 11-character phone string, requests a code from Host.send and
 * then starts a 60-second countdown on that same view. A tap on btn_ok calls login, which posts
 * the phone as username and the typed code to Host.login. A reply with code 1 hides the keyboard,
 * saves a login flag and the raw JSON in the User preferences, hands the parsed bean to
 * MainActivity and replaces this screen with HomeFragment. Any other code shows the server's
 * message, and back finishes the whole activity.
 */
package com.ralsatix.xiaoxiao.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralsatix.xiaoxiao.MainActivity;
import com.ralsatix.xiaoxiao.ParentFragment;
import com.ralsatix.xiaoxiao.R;
import com.ralsatix.xiaoxiao.net.Host;
import com.ralsatix.xiaoxiao.net.MyOnNext;
import com.ralsatix.xiaoxiao.net.MyWeakHashMap;
import com.ralsatix.xiaoxiao.net.bean.LoginBean;
import com.ralsatix.xiaoxiao.utils.CountDownTimerUtils;

public class LoginFragment extends ParentFragment implements  View.OnClickListener{


    private EditText et_name;
    private EditText et_yanzhengma;
    private Button btn_ok;
    TextView tv_zhuce,tv_wangji;

    public static LoginFragment newInstance() {
        Bundle args = new Bundle();

        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_login, container, false);

        //第一个参数为SharedPreferences文件名 第二个参数为存取模式
        sharedPreferences = getContext().getSharedPreferences
                ("User", Context.MODE_PRIVATE);

        // The root is kept so the login callback can take its window token when it hides the
        // keyboard.
        mView = view;

        initView(view);
        return view;
    }

    private void initView(View view) {
        et_name = (EditText) view.findViewById(R.id.login_et_name);
        // Despite the resource id, login reads this field as the verification code and sends it as
        // code.
        et_yanzhengma = (EditText) view.findViewById(R.id.login_et_password);
        btn_ok = (Button) view.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
        mYanzhengmaTv = (TextView)findViewById( R.id.tv_yanzhengma);
        mYanzhengmaTv.setOnClickListener( this);
    }

    /**
     * Opened in onCreateView on the private User file; login writes isLogin and loginJson into it.
     */
    SharedPreferences sharedPreferences;

    private void login() {
        String phone = et_name.getText().toString();
        String yanzhengma = et_yanzhengma.getText().toString();
        MyWeakHashMap map = new MyWeakHashMap();
        map.put("username",phone);

        map.put("code",yanzhengma);
        post( map, Host.login, new MyOnNext() {
            @Override
            public void onNext(String s) {
                LoginBean loginBean = new Gson().fromJson(s, LoginBean.class);
                // Only code 1 counts as success; it is the unparsed reply string s that gets
                // stored, not the bean.
                if (loginBean.getCode()==1){
                    //隐藏输入键盘
                    ((InputMethodManager) getContext().getSystemService(Context
                            .INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(
                                    mView.getWindowToken(), 0);
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putInt("isLogin", 1);
                    edit.putString("loginJson", s);
                    // MainActivity receives the bean before commit writes the preferences
                    // synchronously.
                    MainActivity.getInstance().setLoginBean(loginBean);
                    edit.commit();
                    // HomeFragment opens through the activity-wide BaseFragment, and startWithPop
                    // takes this screen off the stack.
                    BaseFragment.getInstance().startWithPop(HomeFragment.newInstance());
                }else {
                    toast(loginBean.getMsg());
                }

            }
        });



    }
    private View mView;

    @Override
    public boolean onBackPressedSupport() {
        // Back finishes MainActivity outright, and returning true marks the press as handled so no
        // fragment pop happens.
        MainActivity.getInstance().finish();
        return true;
    }

    @Override
    public void onClick(View v) {
        switch ( v.getId() ) {

            case R.id.btn_ok:
                login();
                break;
            case R.id.tv_yanzhengma:
                send();
                break;

            default:
                break;

        }
    }

    private TextView mYanzhengmaTv;


    private void send() {
        String phone = et_name.getText().toString();
        // Only the length is checked: any 11 characters pass, and a 10-character entry shows the
        // toast without sending a request.
        if ( phone.length()!=11 ) {
            toast("手机号不正确");
        }else {
            MyWeakHashMap map = new MyWeakHashMap();
            map.put("phone",phone);
            get(map, Host.send, new MyOnNext() {
                @Override
                public void onNext(String s) {
                    // The countdown starts only after the server replies; it runs 60000 ms with a
                    // 1000 ms tick, so 60 ticks, driving the view that triggered send.
                    new CountDownTimerUtils(mYanzhengmaTv, 60000, 1000).start();

                }
            });
        }
    }
}
