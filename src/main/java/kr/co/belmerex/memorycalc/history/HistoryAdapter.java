package kr.co.belmerex.memorycalc.history;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Adapter for the recent-history list; it holds at most ten items, ordered oldest to newest.
 */
public class HistoryAdapter extends BaseAdapter {
 
	/**
	 * addItem keeps this at ten entries by dropping index 0 before appending.
	 */
	ArrayList<HistoryItem> historyItems = new ArrayList<HistoryItem>();
	private Context mContext; 	// 컨텍스트
 
	public HistoryAdapter(Context context) { 
		this.mContext = context; 
	} 
	
	@Override
	public int getCount() {
		return historyItems.size();
	}

	@Override
	public Object getItem(int position) {
		return historyItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so every id shifts when the oldest item is dropped.
		return position;	// 포지션 리턴
	}

	// add item view.
	public void addItem(HistoryItem addItem){
		// 최근기록 저장 개수 확인
		if(getCount() < 10){
			// 최근기록 저장 개수 유지
			historyItems.add(addItem);
		}else{
			// 첫번째(제일 오래된) view 제거
			this.remove(this.getItem(0));
			// 가장 최근 기록을 마지막 배열에 저장
			historyItems.add(addItem);
		}
	} 
	
	public void remove(Object object){
		// Removes by equals(), which HistoryItem does not override, so only the same instance
		// matches.
		historyItems.remove(object); 
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		//--그리기객체 생성--
		HistoryItemView historyItemView = new HistoryItemView(mContext);

		HistoryItem record = historyItems.get(position);
		historyItemView.setHistoryFormulaText(record.getHistoryFormula());
		historyItemView.setHistoryResultText(record.getHistoryResult());

		return historyItemView;
	}
}
