/*
 * Adapts a caller-owned list to a RecyclerView, putting an optional header at position 0 and,
 * while hasMore is set, a text footer at the last position. Subclasses give only the item layout
 * and the binding of item rows. Header, items and footer are told apart by position in
 * getItemViewType, and onCreateViewHolder and onBindViewHolder branch on that type. The footer
 * shows "loading" or "failed, tap to retry", and only the failed state passes its clicks on, so
 * the listener can retry.
 */
package com.ixneren.reader.ui.widget.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * A list under an optional header, with a load-more footer while more pages exist. The data list
 * is shared with the caller, who changes it before updateData.
 */
public abstract class BaseEasyAdapter<T> extends RecyclerView.Adapter<EasyViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnHeaderClickListener {
        void onHeaderClick(View view, int position);
    }

    public interface OnFooterClickListener {
        void onFooterClick(View view, int position);
    }

    public enum FooterState {
        LOADING, LOADING_LOSER
    }

    /**
     * View types returned by getItemViewType; they choose the layout in onCreateViewHolder and the
     * branch in onBindViewHolder.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_FOOTER = 2;

    protected Context context;
    private final List<T> data;
    /**
     * Zero means no header, which is how hasHeader decides; the header is only shown if it is set
     * before the list is drawn or redrawn.
     */
    private int headerLayoutId;
    private boolean hasMore;
    /**
     * Set by setFooterLoading and cleared by updateData and setFooterState, so callers can check
     * isLoadingMore before they ask for another page.
     */
    private boolean loadingMore;
    private FooterState footerState = FooterState.LOADING;
    private OnItemClickListener itemClickListener;
    private OnHeaderClickListener headerClickListener;
    private OnFooterClickListener footerClickListener;

    public BaseEasyAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
    }

    protected abstract int getItemLayoutId();

    protected abstract void bindItem(EasyViewHolder holder, int position);

    public void addHeaderView(int layoutId) {
        headerLayoutId = layoutId;
    }

    public boolean hasHeader() {
        return headerLayoutId != 0;
    }

    public T getItem(int index) {
        return data.get(index);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        headerClickListener = listener;
    }

    public void setOnFooterClickListener(OnFooterClickListener listener) {
        footerClickListener = listener;
    }

    /**
     * Redraws the shared list; hasMore keeps the load-more footer.
     */
    public void updateData(List<T> items, boolean hasMore) {
        // Clears any failed footer, so the next footer shows "loading" again.
        this.hasMore = hasMore;
        loadingMore = false;
        footerState = FooterState.LOADING;
        notifyDataSetChanged();
    }

    public void setFooterState(FooterState state) {
        // No notify here: the new footer text only shows when the footer is bound again.
        footerState = state;
        loadingMore = false;
    }

    public void setFooterLoading() {
        footerState = FooterState.LOADING;
        loadingMore = true;
        notifyDataSetChanged();
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    @Override
    public int getItemCount() {
        // Header, then data, then footer; for example a header, 10 items and more pages give 12
        // rows: header at 0, items at 1 to 10, footer at 11.
        return (hasHeader() ? 1 : 0) + data.size() + (hasMore ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The header check comes first, so with an empty list, a header and no more pages the
        // single row is the header.
        if (hasHeader() && position == 0) {
            return TYPE_HEADER;
        }
        if (hasMore && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public EasyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            TextView footer = new TextView(context);
            footer.setGravity(Gravity.CENTER);
            // Padding is in pixels, not dp.
            footer.setPadding(0, 24, 0, 24);
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new EasyViewHolder(footer);
        }
        int layoutId = viewType == TYPE_HEADER ? headerLayoutId : getItemLayoutId();
        return new EasyViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(final EasyViewHolder holder, int position) {
        final int viewType = getItemViewType(position);
        if (viewType == TYPE_FOOTER) {
            ((TextView) holder.itemView).setText(footerState == FooterState.LOADING ? "正在加载..." : "加载失败，点击重试");
        } else if (viewType == TYPE_ITEM) {
            // The position still counts the header, so with a header the first data item arrives
            // as 1 and bindItem must subtract one before it calls getItem.
            bindItem(holder, position);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read when the click happens, since the bound position can be out of date after
                // the list has changed.
                int pos = holder.getAdapterPosition();
                if (viewType == TYPE_HEADER && headerClickListener != null) {
                    headerClickListener.onHeaderClick(v, pos);
                } else if (viewType == TYPE_ITEM && itemClickListener != null) {
                    itemClickListener.onItemClick(v, pos);
                } else if (viewType == TYPE_FOOTER && footerState == FooterState.LOADING_LOSER && footerClickListener != null) {
                    footerClickListener.onFooterClick(v, pos);
                }
            }
        });
    }
}
