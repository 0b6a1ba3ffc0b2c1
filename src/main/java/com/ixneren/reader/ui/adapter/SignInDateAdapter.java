/*
 * Binds each CalendarInfo day of the sign-in calendar to a grid cell, reusing a ViewHolder stored
 * in the view's tag. Today's key, the future-date test and the status codes all come from the
 * SignInManager singleton, so a cell's look follows the sign-in data that manager has cached. Days
 * outside the current month get only gray day text. For current-month days, the status icons are
 * drawn only for today and past days.
 */
package com.ixneren.reader.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixneren.reader.ui.util.SignInManager;
import com.ixneren.readerapi.beans.CalendarInfo;
import com.iwanvi.common.adapter.BaseListAdapter;
import com.iwanvi.common.utils.LogUtils;
import com.kanshuba.book.R;

public class SignInDateAdapter extends BaseListAdapter<CalendarInfo> {



	public SignInDateAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		final ViewHolder holder;
		// A fresh cell is inflated and its child views are looked up once. Later binds read them
		// back from the tag.
		if (view == null) {
			holder = new ViewHolder();
			// Inflated with no parent, so the root's layout_ attributes are not applied against
			// the grid.
			view = LayoutInflater.from(context).inflate(R.layout.item_date_sign_in,null);
			holder.dayText = view.findViewById(R.id.tv_item_sign_data);
			holder.giftNameText = view.findViewById(R.id.tv_sign_in_no);
			holder.doubleIcon = view.findViewById(R.id.iv_sign_in_double);
			holder.noSignedIcon = view.findViewById(R.id.iv_sign_in_no_signed);
			holder.yesSignedIcon = view.findViewById(R.id.iv_sign_in_yes_signed);
			holder.signedIcon = view.findViewById(R.id.iv_sign_in_signed);
			holder.todayIcon = view.findViewById(R.id.iv_sign_in_today);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		CalendarInfo info = getItem(position);
		// A recycled cell keeps what its last day set, so each bind starts from the layout's state.
		view.setBackground(null);
		holder.dayText.setVisibility(View.VISIBLE);
		holder.dayText.setTextColor(context.getResources().getColor(R.color.text_dark));
		holder.giftNameText.setVisibility(View.GONE);
		holder.doubleIcon.setVisibility(View.GONE);
		holder.noSignedIcon.setVisibility(View.GONE);
		holder.yesSignedIcon.setVisibility(View.GONE);
		holder.signedIcon.setVisibility(View.GONE);
		holder.dayText.setText(info.getDay());
		if (!info.isCurrentMonth()) {
			holder.dayText.setTextColor(context.getResources().getColor(R.color.sign_in_date_cdcdce));
		} else {
			// Today's cell gets a tinted background and every other current-month day a white one,
			// replacing the null background set above.
			if (info.getDateKey().equals(SignInManager.getInstance().getTodayDateKey())) {
				view.setBackgroundResource(R.color.sign_in_data_f3f3f5);
			} else {
				view.setBackgroundResource(R.color.white);
			}
			// A gift multiple of 2 or more, such as 3, shows the multiple badge, future days
			// included.
			if (info.getGitfMultiple() >= 2) {
				holder.doubleIcon.setVisibility(View.VISIBLE);
			}
			// Future days stop here, so they show only the number, background and badge.
			if (!SignInManager.getInstance().isFutureDate(info.getDateKey())) {
				LogUtils.d("devtag", "getView:====== "+info.getDateKey());
				// A reserved past day (code 5) shows the unsigned icon with the gift bag name in
				// place of the day number. Today's cell keeps its plain number.
				if (info.getSignStatus().equals(SignInManager.EnumSignInStatus.SING_RESERVATION_NO.getStatus())) {
					if (!info.getDateKey().equals(SignInManager.getInstance().getTodayDateKey())) {
						holder.noSignedIcon.setVisibility(View.VISIBLE);
						holder.giftNameText.setVisibility(View.VISIBLE);
						holder.giftNameText.setText(info.getGitfbagName());
						holder.dayText.setVisibility(View.INVISIBLE);
					}
				} else if (info.getSignStatus().equals(SignInManager.EnumSignInStatus.SING_YES.getStatus()) || info.getSignStatus().equals(SignInManager.EnumSignInStatus.SING_RESERVATION_YES.getStatus())) {
					// Codes 2 and 6 show the signed check.
					holder.signedIcon.setVisibility(View.VISIBLE);
				} else if (info.getSignStatus().equals(SignInManager.EnumSignInStatus.SING_CHARGE_REPLENISHMENT.getStatus()) || info.getSignStatus().equals(SignInManager.EnumSignInStatus.SING_VIP_REPLENISHMENT.getStatus()) || info.getSignStatus().equals(SignInManager.EnumSignInStatus.SING_RESERVATION_CHARGE_YES.getStatus()) || info.getSignStatus().equals(SignInManager.EnumSignInStatus.SING_RESERVATION_VIP_YES.getStatus())) {
					// Codes 3, 4, 7 and 8 show the retroactive background with the day number in
					// gray.
					holder.yesSignedIcon.setVisibility(View.VISIBLE);
					holder.noSignedIcon.setVisibility(View.INVISIBLE);
					holder.dayText.setVisibility(View.VISIBLE);
					holder.dayText.setTextColor(context.getResources().getColor(R.color.sign_in_data_999999));
				} else if (info.getSignStatus().equals(SignInManager.EnumSignInStatus.SING_NO.getStatus())) {
					// A past unsigned day (code 1) hides its number behind the unsigned icon, with
					// the gift name kept invisible. Today keeps its plain number.
					if (!info.getDateKey().equals(SignInManager.getInstance().getTodayDateKey())) {
						holder.noSignedIcon.setVisibility(View.VISIBLE);
						holder.giftNameText.setVisibility(View.INVISIBLE);
						holder.dayText.setVisibility(View.INVISIBLE);
					}
				}
			}
		}

		return view;
	}
	class ViewHolder {
		TextView dayText;//日期
		TextView giftNameText;//对应礼包名称
		ImageView doubleIcon;//多倍
		ImageView todayIcon;//今天背景
		ImageView noSignedIcon;//未签到
		ImageView yesSignedIcon;//补签背景
		ImageView signedIcon;//已签到
	}
}
