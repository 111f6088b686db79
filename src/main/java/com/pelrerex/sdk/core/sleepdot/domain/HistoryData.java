/*
 * Holds one stored sleep-dot night as three parts; AnalysisUtil.analysData returns null when
 * summary or detail is null, and otherwise builds an Analysis from those two.
 */
package com.pelrerex.sdk.core.sleepdot.domain;

/** One night of the sleep-dot: summary, records and analysis. */
public class HistoryData {
	private Summary summary;
	private Detail detail;
	private Analysis analy;

	public Summary getSummary() {
		return summary;
	}

	public void setSummary(Summary summary) {
		this.summary = summary;
	}

	public Detail getDetail() {
		return detail;
	}

	public void setDetail(Detail detail) {
		this.detail = detail;
	}

	public Analysis getAnaly() {
		return analy;
	}

	public void setAnaly(Analysis analy) {
		this.analy = analy;
	}
}
