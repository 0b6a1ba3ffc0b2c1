/*
 * Holds two fields for a report event and prints them as name=value pairs.
 */
package com.iwanvi.common.report;

public class LogItem {
	private String pft;
	private String pfp;

	public void setPft(String pft) {
		this.pft = pft;
	}

	public void setPfp(String pfp) {
		this.pfp = pfp;
	}

	@Override
	public String toString() {
		return "pft=" + pft + " pfp=" + pfp;
	}
}
