/*
 * Wires and clears the two views VipZoneFragment marks with Bind. bind finds each id in source as
 * a required view, so a missing view fails with the field name in the message. unbind sets both
 * fields back to null.
 */
package com.ixneren.vipzone.fragment;

import butterknife.ButterKnife;

import com.kanshuba.book.R;

public class VipZoneFragment$$ViewBinder<T extends VipZoneFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.ervVipZone = finder.castView(finder.findRequiredView(source, R.id.erv_vip_zone, "field 'ervVipZone'"), R.id.erv_vip_zone, "field 'ervVipZone'");
    target.loadingLayout = finder.castView(finder.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'"), R.id.loading_layout, "field 'loadingLayout'");
  }

  @Override
  public void unbind(T target) {
    target.ervVipZone = null;
    target.loadingLayout = null;
  }
}
