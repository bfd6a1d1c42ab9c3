/*
 * Binds picked media paths into image cells, with an extra add cell at the end while there is
 * room. The item count decides whether that cell exists, and binding tells it apart by its
 * position being equal to the list size. Callers set the list, the limit and the item listener,
 * then notify the adapter themselves, since the setters do not.
 */
package com.ralsatix.xiaoxiao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralsatix.xiaoxiao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the picked images. While fewer than selectMax are picked, one more cell at the end shows
 * "+" and calls onAddPicClickListener; tapping a picked cell calls the item click listener.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    private Context context;
    private LayoutInflater mInflater;
    /**
     * setList replaces this reference with the caller's list, so later changes to that list show
     * up on the next bind.
     */
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Default limit of 9 cells.
     */
    private int selectMax = 9;
    private onAddPicClickListener mOnAddPicClickListener;
    /**
     * Must be set before a picked cell is tapped, because the click handler calls it directly.
     */
    private OnItemClickListener mItemClickListener;

    public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.mItemClickListener = l;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        TextView tv_add;

        public ViewHolder(View view) {
            super(view);
            mImg = (ImageView) view.findViewById(R.id.fiv);
            tv_add = (TextView) view.findViewById(R.id.tv_add);
        }
    }

    @Override
    public int getItemCount() {
        // With selectMax 9: 4 picked gives 5 cells, the last being the add cell; 9 picked gives 9
        // cells and no add cell.
        if (list.size() < selectMax) {
            return list.size() + 1;
        } else {
            return list.size();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.item_filter_image, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        // Only the extra cell reaches position list.size(), because it exists only while the list
        // is below the limit.
        if (position == list.size()) {
            // the add cell
            viewHolder.mImg.setImageDrawable(null);
            viewHolder.tv_add.setVisibility(View.VISIBLE);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
        } else {
            // Holders are reused, so each branch sets the add label's visibility and the click
            // listener again.
            viewHolder.tv_add.setVisibility(View.GONE);
            // Glide loads the image from the media's local path into the reused ImageView.
            Glide.with(context).load(list.get(position).getPath()).into(viewHolder.mImg);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at tap time rather than using the bound one, so the index
                    // stays right after items move without a rebind.
                    mItemClickListener.onItemClick(viewHolder.getAdapterPosition(), v);
                }
            });
        }
    }
}
