/*
 * Feeds a RecyclerView with channel contents repeated as a near-endless list. getItemCount reports
 * a huge virtual count, and onBindViewHolder maps each virtual position back to a real item by
 * modulo. Each bound holder shows the content's still, name and aword and keeps its generation. If
 * a listener was set through setOnItemClickLitener, clicks and long clicks are forwarded with the
 * virtual layout position.
 */
package com.obrilor.baby.pad.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrilor.baby.pad.R;
import com.obrilor.baby.pad.utils.FSBabyContent;
import com.obrilor.baby.pad.widget.FSImageLoader;
import com.obrilor.video.entity.FSBaseEntity;
import com.obrilor.video.logger.FSLogcat;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道首页的列表adapter
 */
public class ChannelHomepageAdapter extends RecyclerView.Adapter<ChannelHomepageAdapter.ViewHolder> {
    private static final String TAG = "ChannelHomepageItemAdapter";
    private List<FSBabyContent> mContents = new ArrayList<>();
    private int mOffset = 0;

    public ChannelHomepageAdapter(List<FSBabyContent> contents) {
        this.mContents = contents;
        // Makes the virtual item count an exact multiple of the real size. With 5 items,
        // 2147483647 % 5 = 2, giving a count of 2147483645 = 5 * 429496729. An empty list has no
        // virtual items.
        mOffset = mContents.isEmpty() ? 0 : Integer.MAX_VALUE % mContents.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FSLogcat.d(TAG, "onCreateViewHolder");
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.channel_item_layout, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    public int getRealItemCount() {
        return mContents != null ? mContents.size() : 0;
    }

    @Override
    public int getItemCount() {
        // With 5 items this returns 2147483647 - 2 = 2147483645. An empty list reports 0, so
        // onBindViewHolder never reaches its modulo by zero.
        return getRealItemCount() == 0 ? 0 : Integer.MAX_VALUE - mOffset;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Reduces the virtual position to a real index; with 5 items, position 7 binds item 7 % 5
        // = 2.
        FSBabyContent babyContent = mContents.get(position % getRealItemCount());
        FSBaseEntity.Content content = babyContent != null ? babyContent.getContent() : null;
        // A null entry or a null content leaves the holder's earlier views and generation in
        // place.
        if (babyContent != null && content != null) {
            String still = content.getStill();
            FSImageLoader.getInstance().displayStill(still, holder.stillImageView, 40);
            holder.filmNameTextView.setText(content.getName());
            holder.filmAwordTextView.setText(content.getAword());
            // Keeps the generation on the holder so code holding the holder can read it through
            // getGeneration.
            holder.generation = babyContent.getGeneration();
        }

        // 如果设置了回调，则设置点击事件
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens rather than captured at bind
                    // time, so it is correct after the holder is moved or rebound. It is a virtual
                    // position, so the listener must reduce it modulo getRealItemCount.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                    // Returning false leaves the long press unconsumed, so the click listener also
                    // fires when the press is released.
                    return false;
                }
            });
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView stillImageView;
        TextView filmNameTextView;
        TextView filmAwordTextView;
        int generation;

        public ViewHolder(View v) {
            super(v);
            stillImageView = (ImageView) v.findViewById(R.id.stillmimage);
            filmNameTextView = (TextView) v.findViewById(R.id.film_name);
            filmAwordTextView = (TextView) v.findViewById(R.id.film_aword);
        }

        public int getGeneration() {
            return generation;
        }
    }

    /**
     * Listeners are attached only while binding, so holders bound before this call get no listener
     * until they are rebound.
     */
    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }

    private OnItemClickLitener mOnItemClickLitener;

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
