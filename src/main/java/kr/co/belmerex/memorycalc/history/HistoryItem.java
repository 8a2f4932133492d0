/*
 * Holds one calculation history entry as two strings, the formula and its result, which
 * HistoryAdapter reads to fill each row; the no-argument constructor leaves both null until the
 * setters run.
 */
package kr.co.belmerex.memorycalc.history;

public class HistoryItem {

	private String historyFormula;
	private String historyResult;

	public HistoryItem() {
		super();
	}
	public HistoryItem(String historyFormula,String historyResult) {
		super();

		this.historyFormula = historyFormula;
		this.historyResult = historyResult;
	}

	public String getHistoryFormula() {
		return historyFormula;
	}

	public void setHistoryFormula(String historyFormula) {
		this.historyFormula = historyFormula;
	}

	public String getHistoryResult() {
		return historyResult;
	}

	public void setHistoryResult(String historyResult) {
		this.historyResult = historyResult;
	}
}
