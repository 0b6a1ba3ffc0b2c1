package com.ixneren.readerapi.beans;

public class GiftBagInfo {
	private int id;
	private String name;
	private double probability;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/** Chance of being drawn, in percent. */
	public double getProbability() {
		return probability;
	}
}
