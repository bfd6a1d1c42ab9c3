// Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter: a RecyclerView adapter of one row layout with header views, an empty view and item clicks.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no footers, load-more or item animations, which the library's adapter offers.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    // Row types of the header and the empty view; the rows' own types are 0 or more.
    private static final int HEADER_TYPE = -1;
    private static final int EMPTY_TYPE = -2;

    protected Context mContext;
    private final int layoutId;
    List<T> rows;

    private LinearLayout headers;
    private FrameLayout emptyFrame;
    private OnItemClickListener clickListener;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public BaseQuickAdapter(int layoutResId, @Nullable List<T> data) {
        this.layoutId = layoutResId;
        this.rows = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public void setNewData(@Nullable List<T> data) {
        this.rows = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public int addHeaderView(View header) {
        if (headers == null) {
            headers = new LinearLayout(header.getContext());
            headers.setOrientation(LinearLayout.VERTICAL);
            headers.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headers.addView(header);
        notifyDataSetChanged();
        return headers.getChildCount() - 1;
    }

    public void removeAllHeaderView() {
        if (headers == null) {
            return;
        }
        headers.removeAllViews();
        notifyDataSetChanged();
    }

    public void setEmptyView(View emptyView) {
        if (emptyFrame == null) {
            emptyFrame = new FrameLayout(emptyView.getContext());
            emptyFrame.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        emptyFrame.removeAllViews();
        if (emptyView.getParent() instanceof ViewGroup) {
            ((ViewGroup) emptyView.getParent()).removeView(emptyView);
        }
        emptyFrame.addView(emptyView);
        notifyDataSetChanged();
    }

    private int headerRows() {
        return headers == null || headers.getChildCount() == 0 ? 0 : 1;
    }

    private boolean showsEmptyView() {
        return emptyFrame != null && rows.isEmpty();
    }

    @Override
    public int getItemCount() {
        // Here the header row stays above the empty view, whereas the library by default shows
        // only the empty view while the list is empty.
        return headerRows() + (showsEmptyView() ? 1 : rows.size());
    }

    @Override
    public int getItemViewType(int position) {
        int header = headerRows();
        if (position < header) {
            return HEADER_TYPE;
        }
        if (showsEmptyView()) {
            return EMPTY_TYPE;
        }
        return rowType(position - header);
    }

    int rowType(int position) {
        return 0;
    }

    int layoutOf(int viewType) {
        return layoutId;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mContext = recyclerView.getContext();
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == HEADER_TYPE) {
            detach(headers);
            return (K) new BaseViewHolder(headers);
        }
        if (viewType == EMPTY_TYPE) {
            detach(emptyFrame);
            return (K) new BaseViewHolder(emptyFrame);
        }
        View view = LayoutInflater.from(mContext).inflate(layoutOf(viewType), parent, false);
        final K holder = (K) new BaseViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getLayoutPosition() - headerRows();
                if (clickListener != null && position >= 0) {
                    clickListener.onItemClick(BaseQuickAdapter.this, v, position);
                }
            }
        });
        return holder;
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == HEADER_TYPE || viewType == EMPTY_TYPE) {
            return;
        }
        convert(holder, rows.get(position - headerRows()));
    }
}
