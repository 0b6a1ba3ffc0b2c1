/*
 * Adds vertical spacing under RecyclerView items, with a zero top offset. Each item gets a bottom
 * gap equal to the board spacing dimension, unless the adapter reports one of three view types for
 * its position; those get no gap.
 */
package com.ixneren.boutique.common;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixneren.boutique.adapter.BoutiqueNewAdapter;
import com.ixneren.reader.ui.util.GlobalApp;
import com.kanshuba.book.R;

public class BoutiqueSpaceDecoration extends RecyclerView.ItemDecoration {

    private BoutiqueNewAdapter adapter;
    private int spaceHeight;


    public BoutiqueSpaceDecoration(BoutiqueNewAdapter adapter) {
        this.adapter = adapter;
        // The dimension is read once here, already in pixels, so every spaced item uses the same
        // gap.
        spaceHeight = GlobalApp.getInstance().getResources().getDimensionPixelSize(R.dimen.board_space_height);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = 0;
        int pos = parent.getChildAdapterPosition(view);
        int type = adapter.getItemViewType(pos);
        // These view types sit directly against the next item, without the board spacing
        if (10 == type || 16 == type || 1001 == type) {
            outRect.bottom = 0;
        } else {
            outRect.bottom = spaceHeight;
        }
    }
}
