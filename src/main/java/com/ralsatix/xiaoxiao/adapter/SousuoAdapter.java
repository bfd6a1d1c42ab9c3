/*
 * Shows place-search suggestions as list rows. The quick adapter inflates the given layout for
 * each item, and convert writes only the suggestion's key into tv_name.
 */
package com.ralsatix.xiaoxiao.adapter;

import android.support.annotation.Nullable;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsatix.xiaoxiao.R;

import java.util.List;

/**
 * Suggestion rows of the place search: one line with the suggestion's name.
 */
public class SousuoAdapter extends BaseQuickAdapter<SuggestionResult.SuggestionInfo, BaseViewHolder> {

    public SousuoAdapter(int layoutResId, @Nullable List<SuggestionResult.SuggestionInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SuggestionResult.SuggestionInfo item) {
        helper.setText(R.id.tv_name, item.getKey());
    }
}
