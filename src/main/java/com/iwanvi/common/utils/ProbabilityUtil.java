package com.iwanvi.common.utils;

import java.util.List;
import java.util.Random;

public class ProbabilityUtil {
	private static final Random random = new Random();

	/**
	 * Draws an index with chances in proportion to the weights; all weights 0 gives each the
	 * same chance. -1 for an empty list.
	 */
	public static int randomIndex(List<Double> weights) {
		if (weights.isEmpty()) {
			return -1;
		}
		double sum = 0;
		for (double weight : weights) {
			sum += weight;
		}
		if (sum <= 0) {
			return random.nextInt(weights.size());
		}
		double point = random.nextDouble() * sum;
		for (int i = 0; i < weights.size(); i++) {
			point -= weights.get(i);
			if (point < 0) {
				return i;
			}
		}
		return weights.size() - 1;
	}
}
