/*
 * Binds the VIP zone book list. A banner header sits at adapter position 0, so each row position
 * is shifted by one to find its book. Each row shows the cover image, name, author, introduction
 * and a category tag styled by the book's pindaoId.
 */
package com.ixneren.vipzone.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixneren.reader.ui.widget.recycler.BaseEasyAdapter;
import com.ixneren.reader.ui.widget.recycler.EasyViewHolder;
import com.ixneren.vipzone.entity.VipZoneBookInfo;
import com.iwanvi.common.imgutils.ImageLoadManager;
import com.kanshuba.book.R;

import java.util.List;

public class VipZoneBookAdapter extends BaseEasyAdapter<VipZoneBookInfo> {

    public VipZoneBookAdapter(Context context, List<VipZoneBookInfo> data) {
        super(context, data);
        // Adding the header here means it exists from the start. Both bindItem and the fragment's
        // click handler subtract one from positions because of it.
        this.addHeaderView(R.layout.item_vip_zone_banner);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_book_list_layout;
    }

    @Override
    protected void bindItem(EasyViewHolder holder, int position) {
        // Converts an adapter position to a data index. With the header present, position 1 maps
        // to the book at index 0.
        int index = position;
        if (hasHeader()) {
            index = index - 1;
        }
        ImageView ivCover = (ImageView) holder.getView(R.id.iv_item_book_list_cover);
        TextView tvCoverName = (TextView) holder.getView(R.id.tv_item_book_list_name);
        TextView tvCoverAuthor = (TextView) holder.getView(R.id.tv_item_book_list_author);
        TextView tvCategoryName = (TextView) holder.getView(R.id.tv_item_book_list_type);
        TextView tvCoverDes = (TextView) holder.getView(R.id.tv_item_book_list_des);
        VipZoneBookInfo book = getItem(index);
        // The default cover drawable is passed for both the placeholder and the error image.
        ImageLoadManager.getInstance().loadImage(context, book.getBookCover(), ivCover,
                R.drawable.ic_default_cover, R.drawable.ic_default_cover);
        tvCoverName.setText(book.getBookName());
        tvCoverAuthor.setText(book.getAuthor());
        tvCoverDes.setText(book.getIntroduction());
        tvCategoryName.setVisibility(View.VISIBLE);
        tvCategoryName.setText(book.getCategoryName());
        // Only pindaoId values 1, 2 and 3 set the tag's background and text color. Any other value
        // leaves both untouched in this method.
        switch (book.getPindaoId()) {
            case 1:
                // 男频
                tvCategoryName.setBackgroundResource(R.drawable.shape_book_state_man);
                tvCategoryName.setTextColor(context.getResources().getColor(R.color.light_blue_9CBDFF));
                break;
            case 2:
                // 女频
                tvCategoryName.setBackgroundResource(R.drawable.shape_book_state_woman);
                tvCategoryName.setTextColor(context.getResources().getColor(R.color.pink_FF9AB8));
                break;
            // Value 3 uses the "published" background and a light yellow text color.
            case 3:
                tvCategoryName.setBackgroundResource(R.drawable.shape_book_state_published);
                tvCategoryName.setTextColor(context.getResources().getColor(R.color.light_yellow_FEC981));
                break;
        }
    }
}
