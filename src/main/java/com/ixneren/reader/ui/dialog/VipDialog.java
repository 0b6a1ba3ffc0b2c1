package com.ixneren.reader.ui.dialog;

/**
 * Shown after signing in: VIPs get double rewards; tomorrow can be reserved.
 */
public class VipDialog extends ReserveTomorrowDialog {
	public static VipDialog newInstance() {
		return new VipDialog();
	}

	@Override
	protected String getMessage() {
		return "签到成功！VIP 会员享双倍奖励";
	}
}
