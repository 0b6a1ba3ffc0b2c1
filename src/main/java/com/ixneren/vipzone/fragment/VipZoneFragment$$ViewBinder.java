package com.ixneren.vipzone.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.ixneren.reader.ui.widget.recycler.EasyRecyclerView;
import com.iwanvi.common.view.CommonLoadingLayout;
import com.kanshuba.book.R;

public class VipZoneFragment$$ViewBinder<T extends VipZoneFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Both views are required, so a layout lacking either id fails when binding.
    target.ervVipZone = (EasyRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.erv_vip_zone, "field 'ervVipZone'"), R.id.erv_vip_zone, "field 'ervVipZone'");
    target.loadingLayout = (CommonLoadingLayout) finder.castView((View) finder.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'"), R.id.loading_layout, "field 'loadingLayout'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields releases the destroyed views. Later access to them sees null.
    target.ervVipZone = null;
    target.loadingLayout = null;
  }
}
