/*
 * Backs a list of DizhiBean rows from DizhiliebiaoFragment, reusing each row view through a
 * ViewHolder stored as its tag. getView decides whether to show a letter header by asking
 * getPositionForLetter for the first row with the same initial and comparing that index to the
 * current position, so headers appear once per group only when rows are grouped by letter. A tap
 * on a name goes back through myOnNext as the row index in text.
 */
package com.ralsatix.xiaoxiao.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsatix.xiaoxiao.R;
import com.ralsatix.xiaoxiao.net.MyOnNext;

import java.util.List;

/**
 * City rows sorted by letter; the first row of each letter shows that letter above the name. A tap
 * hands the row's index to myOnNext as a string.
 */
public class LettersAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, not copied, so changes to the caller's list show on the next redraw.
     */
    private List<DizhiliebiaoFragment.DizhiBean> list;
    private MyOnNext myOnNext;

    public LettersAdapter(Context context, List<DizhiliebiaoFragment.DizhiBean> list, MyOnNext myOnNext) {
        this.context = context;
        this.list = list;
        this.myOnNext = myOnNext;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_letters, parent, false);
            holder = new ViewHolder();
            holder.tvLetter = (TextView) convertView.findViewById(R.id.tv_letter);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DizhiliebiaoFragment.DizhiBean bean = list.get(position);
        // Each letter must be non-empty since charAt(0) is read. The scan runs from the start for
        // every row; with letters A, A, B, row 1 finds index 0 and hides its header, while row 2
        // finds 2 and shows B.
        if (position == getPositionForLetter(bean.getLetter().charAt(0))) {
            holder.tvLetter.setVisibility(View.VISIBLE);
            holder.tvLetter.setText(bean.getLetter());
        } else {
            holder.tvLetter.setVisibility(View.GONE);
        }
        holder.tvName.setText(bean.getNAME());
        // A new listener is set on every bind so a recycled row reports its current position, not
        // the one it was first built for.
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myOnNext.onNext("" + position);
            }
        });
        return convertView;
    }

    /**
     * Index of the first row whose letter starts with the given char, or -1.
     */
    public int getPositionForLetter(char c) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getLetter().charAt(0) == c) {
                return i;
            }
        }
        return -1;
    }

    static class ViewHolder {
        TextView tvLetter;
        TextView tvName;
    }
}
