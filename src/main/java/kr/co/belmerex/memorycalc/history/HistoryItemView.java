/*
 * One history row, inflated from R.layout.history_item into this LinearLayout. Its two setters
 * render HTML-marked strings into the formula and result TextViews.
 */
package kr.co.belmerex.memorycalc.history;

import android.content.Context;
import android.text.Html;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.belmerex.memorycalc.R;

/**
 * 히스토리 한 줄: 수식과 결과를 보여주는 뷰
 */
public class HistoryItemView extends LinearLayout {

	private TextView historyFormula;
	private TextView historyResult;

	public HistoryItemView(Context context) {
		super(context);

		// Inflation must come before the findViewById calls, because both text views come from
		// this layout and would otherwise be null.
		inflate(context, R.layout.history_item, this);
		historyFormula = (TextView) findViewById(R.id.history_formula);
		historyResult = (TextView) findViewById(R.id.history_result);
	}

	// Both texts carry the font tags of NumberFormatter.makeCommaExpr.
	public void setHistoryFormulaText(String formula) {
		historyFormula.setText(Html.fromHtml(formula));
	}

	public void setHistoryResultText(String result) {
		historyResult.setText(Html.fromHtml(result));
	}
}
