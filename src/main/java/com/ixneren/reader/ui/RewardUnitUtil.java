package com.ixneren.reader.ui;

public class RewardUnitUtil {
	private static final String[] UNITS = {"书券", "书豆", "经验"};

	/** The unit a gift bag pays in, read from its name; "" when none is named. */
	public static String getUnit(String giftbagName) {
		for (String unit : UNITS) {
			if (giftbagName.contains(unit)) {
				return unit;
			}
		}
		return "";
	}
}
