/*
 * Shows a one-button alert for a signed calendar day, with the gift bag name, the reward amount
 * and its unit.
 */
package com.ixneren.reader.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.ixneren.reader.ui.RewardUnitUtil;
import com.ixneren.readerapi.beans.CalendarInfo;

/**
 * The reward of a signed day.
 */
public class SignInRewardDialog {
	private final CalendarInfo info;

	private SignInRewardDialog(CalendarInfo info) {
		this.info = info;
	}

	public static SignInRewardDialog newInstance(CalendarInfo info) {
		return new SignInRewardDialog(info);
	}

	public void showDialog(Activity activity) {
		// A null name becomes empty, which getUnit needs because it calls contains on the name.
		String name = info.getGitfbagName() == null ? "" : info.getGitfbagName();
		// The amount is multiple times money, with the unit read from the name appended; a
		// multiple of 2 and money of 50 give 100 followed by the unit.
		String reward = info.getGitfMultiple() * info.getGitfbagMoney() + RewardUnitUtil.getUnit(name);
		new AlertDialog.Builder(activity)
				.setTitle("签到奖励")
				.setMessage(info.getDateKey() + " 已签到，获得" + name + " " + reward + (info.isVipSign() ? "（会员双倍）" : ""))
				.setPositiveButton("知道了", null)
				.show();
	}
}
