/*
 * City picker: after the enter animation it fetches the region tree, flattens the cities under
 * every child of the first data entry into one list, and shows them sorted in a ListView with a
 * side letter index. Each city gets an uppercase first letter from its pinyin, and the index shows
 * only letters that occur. Tapping an index letter scrolls the list, scrolling moves the index
 * highlight, and tapping a city replaces this screen with XuanDiZhiFragment for that name.
 */
package com.ralsatix.xiaoxiao.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralsatix.xiaoxiao.ParentFragment;
import com.ralsatix.xiaoxiao.R;
import com.ralsatix.xiaoxiao.customview.LettersSorting;
import com.ralsatix.xiaoxiao.customview.LettersView;
import com.ralsatix.xiaoxiao.customview.Trans2PinYin;
import com.ralsatix.xiaoxiao.net.Host;
import com.ralsatix.xiaoxiao.net.MyOnNext;
import com.ralsatix.xiaoxiao.net.bean.CityBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.WeakHashMap;

public class DizhiliebiaoFragment extends ParentFragment implements View.OnClickListener {
    private static final String TAG = "Letters";
    /**
     * Candidate index letters in A to Z order; the index built from them keeps this order, which
     * the binary search in onScroll relies on.
     */
    private String[] strChars = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z",};

    private RelativeLayout mCancelRl;
    private ListView mListView;
    private LettersAdapter adapter;
    private LettersView mMLettersView;
    private TextView mTvToast;


    public static DizhiliebiaoFragment newInstance() {
        Bundle args = new Bundle();

        DizhiliebiaoFragment fragment = new DizhiliebiaoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_dizhiliebiao, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        get_useful_city();
    }

    private void get_useful_city() {
        // No parameters are put into this map before the request.
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        get(map, Host.chengshi, new MyOnNext() {
            @Override
            public void onNext(String response) {
                //取出list
                CityBean cityListBean = new Gson().fromJson(response,CityBean.class);
                // Only code 1 is handled, and any other code leaves the list empty. Only data
                // entry 0 is read, so cities under later entries never reach the list.
                if (cityListBean.getCode()==1){
                    List<CityBean.DataBean.ChildrenBeanXX.ChildrenBeanX> beanXList=new ArrayList();
                    List<CityBean.DataBean.ChildrenBeanXX> childrenBeanXX=cityListBean.getData().get(0).getChildren();
                    for (CityBean.DataBean.ChildrenBeanXX child:childrenBeanXX  ) {
                        for (CityBean.DataBean.ChildrenBeanXX.ChildrenBeanX city:child.getChildren()) {
                            beanXList.add(city);
                        }

                    }
                    initList(beanXList);
                }

            }
        });
    }

    /**
     * Filled by initList and sorted in place before the adapter is built, so the adapter, the
     * index callback, the scroll callback and the click callback all index the same sorted order.
     */
    List<DizhiBean> dizhiBeans;

    /**
     * Sets each bean's letter in place and returns the same list; a name whose pinyin comes back
     * empty makes substring throw StringIndexOutOfBoundsException.
     */
    private List<DizhiBean> parsingData() {
        for (int i = 0; i < dizhiBeans.size(); i++) {
            String pinYin = Trans2PinYin.trans2PinYin(dizhiBeans.get(i).getNAME());
            Log.i(TAG, "pinyin:" + pinYin);
            String letter = "";
            // 多音字，按 C 归类
            if (dizhiBeans.get(i).getNAME().equals("重庆")){
                letter="C";
            }else {
                letter = pinYin.substring(0, 1).toUpperCase();
            }

            Log.i(TAG, "letter:" + letter);
            dizhiBeans.get(i).setLetter(letter);

        }

        return dizhiBeans;
    }

    private void initList(List<CityBean.DataBean.ChildrenBeanXX.ChildrenBeanX> clist) {

        dizhiBeans = new ArrayList<>();

        for (CityBean.DataBean.ChildrenBeanXX.ChildrenBeanX  dataBean : clist) {
                      // Cities without a name are dropped, so every DizhiBean has a non-null name
                      // for the pinyin step.
                      if (dataBean.getName()!=null){
                          dizhiBeans.add(new DizhiBean(dataBean.getName()));
                      }
        }

        parsingData();

        List<String> letterList = new ArrayList();

        // Keeps each letter from strChars that at least one city has, in A to Z order; a letter
        // outside A to Z, such as from a name starting with a digit, gets no index entry.
        for (int i = 0; i < strChars.length; i++) {
            boolean flag = false;
            for (int j = 0; j < dizhiBeans.size(); j++) {
                String letterj = dizhiBeans.get(j).getLetter();
                if (letterj.equals(strChars[i]))
                    flag = true;

            }
            if (flag)
                letterList.add(strChars[i]);
        }

        String[] mStrChars = new String[letterList.size()];
        for (int i = 0; i < letterList.size(); i++) {
            mStrChars[i] = letterList.get(i);
        }



        ViewGroup.LayoutParams layoutParams = mMLettersView.getLayoutParams();
        // Each letter gets 10 + 15 + 10 = 35 plus 80 overall, in pixels because layout params hold
        // pixel sizes; for 20 letters that is 20 × 35 + 80 = 780.
        layoutParams.height = (mStrChars.length) * (10 + 15 + 10) + 80;
        mMLettersView.setLayoutParams(layoutParams);
        mMLettersView.invalidate();
        mMLettersView.setStrChars(mStrChars);
        mMLettersView.setmTextView(mTvToast);
        mMLettersView.setOnLettersListViewListener(new LettersView.OnLettersListViewListener() {
            @Override
            public void onLettersListener(String nameStr) {
                // The index passes its letter as a string; only its first character goes to the
                // adapter lookup.
                int section = adapter.getPositionForLetter(nameStr.charAt(0));
                //列表滚动至点击的首字母的位置
                mListView.setSelection(section);
            }
        });

        // Sorting here, before the adapter exists, is what keeps adapter positions and dizhiBeans
        // indexes the same.
        Collections.sort(dizhiBeans, new LettersSorting());
        adapter = new LettersAdapter(getContext(), dizhiBeans, new MyOnNext() {
            @Override
            public void onNext(String s) {
                // The adapter reports the clicked position as a string, which is parsed back into
                // an index into dizhiBeans; startWithPop replaces this screen instead of stacking
                // on it.
                startWithPop(XuanDiZhiFragment.newInstance(dizhiBeans.get(Integer.parseInt(s)).getNAME()));
            }
        });
        mListView.setAdapter(adapter);

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // firstVisibleItem indexes dizhiBeans directly because the adapter shows that same
                // list. The index redraws only when the slot changes, so scrolling from the last B
                // city to the first C city moves the highlight once.
                String letter=dizhiBeans.get(firstVisibleItem).getLetter();
                //查找首字母在索引数组中的位置
                int position = Arrays.binarySearch(mMLettersView.getStrChars(), letter);
                //更新ui
                if (position!=mMLettersView.getCheckIndex()){
                    mMLettersView.setCheckIndex(position);
                    mMLettersView.invalidate();
                }

            }
        });
    }








    private void initView(View view) {

        mCancelRl = (RelativeLayout) findViewById(R.id.rl_cancel);
        mCancelRl.setOnClickListener(this);

        mMLettersView=(LettersView)findViewById(R.id.mLettersView);

        mTvToast=(TextView)findViewById(R.id.tvToast);

        mListView=(ListView)findViewById(R.id.recycler_view);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_cancel:
                //返回
                pop();
                break;
        }
    }

    /**
     * Non-static inner class, so each instance also holds a reference to this fragment; letter
     * stays null until parsingData runs.
     */
    public class DizhiBean implements Serializable {
        private String letter;
        private String NAME;

        public DizhiBean(String NAME) {
            this.NAME = NAME;
        }

        public String getLetter() {
            return letter;
        }

        public void setLetter(String letter) {
            this.letter = letter;
        }

        public String getNAME() {
            return NAME;
        }

        public void setNAME(String NAME) {
            this.NAME = NAME;
        }
    }
}
