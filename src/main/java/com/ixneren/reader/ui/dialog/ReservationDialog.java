package com.ixneren.reader.ui.dialog;

/**
 * Offers to reserve tomorrow's gift bag.
 */
public class ReservationDialog extends ReserveTomorrowDialog {
	public static ReservationDialog newInstance(int position) {
		return new ReservationDialog();
	}

	@Override
	protected String getMessage() {
		return "预约明天的签到礼包，明天签到即可领取";
	}
}
