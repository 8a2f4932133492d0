package kr.co.belmerex.memorycalc.calculatorActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;

import kr.co.belmerex.memorycalc.R;
import kr.co.belmerex.memorycalc.evaluation.CalculatorExpressionBuilder;
import kr.co.belmerex.memorycalc.evaluation.CalculatorExpressionEvaluator;
import kr.co.belmerex.memorycalc.evaluation.CalculatorExpressionTokenizer;
import kr.co.belmerex.memorycalc.evaluation.EvaluateCallback;
import kr.co.belmerex.memorycalc.history.HistoryAdapter;
import kr.co.belmerex.memorycalc.history.HistoryItem;
import kr.co.belmerex.memorycalc.history.SwipeDismissListViewTouchListener;
import kr.co.belmerex.memorycalc.history.SwipeDismissListViewTouchListener.DismissCallbacks;
import kr.co.belmerex.memorycalc.layout_display.CalculatorEditText;
import kr.co.belmerex.memorycalc.layout_display.OnTextSizeChangeListener;
import kr.co.belmerex.memorycalc.utils.FirstPlay;
import kr.co.belmerex.memorycalc.utils.NumberFormatter;
import kr.co.belmerex.memorycalc.utils.SharedBufferPreference;
import kr.co.belmerex.memorycalc.utils.VersionCheck;

/**
 * 나의 기억력 계산기 - 메인 액티비티
 * CalculatorActivity
 */
public abstract class CalculatorActivity extends Activity implements OnTextSizeChangeListener, EvaluateCallback {

	/**
	 * Holds the most recently created activity; the decimal menu listener uses it for its toasts.
	 */
	static Context mContext;

	/**
	 * Last character of the hidden formula, or 's' when the formula is empty or was just cleared,
	 * evaluated or errored. The input rules treat 's' as "nothing typed yet".
	 */
	protected char lastInputCheck = 's';
	/**
	 * Second-to-last character of the hidden formula, or 's' when the formula has fewer than two
	 * characters.
	 */
	protected char beforeInputCheck = 's';
	protected boolean isHistoryVisible = false;
	protected boolean isInfoVisible = true;
	protected boolean isMenuVisible = false;
	protected NumberFormatter numberFormatter = new NumberFormatter(this);

	protected LinearLayout information;
	protected LinearLayout optionMenu;
	private ListView listViewHistory;
	protected LinearLayout historyContainer;

	ImageButton deleteButton; // 삭제 버튼
	ImageButton historyOpenButton; // 기록을 띄우는 버튼
	Button historyCloseButton; // 기록을 닫는 버튼
	Animation appearHistoryAnimation; // 히스토리 애니메이션
	Animation disappearHistoryAnimation; // 히스토리 애니메이션
	public HistoryAdapter historyAdapter;

	// 메뉴에 있는 라디오 버튼들
	protected RadioButton radioOne;
	protected RadioButton radioTwo;
	protected RadioButton radioInt;
	protected RadioButton radioThree;
	protected RadioButton radioFour;
	protected RadioButton radioAll;
	protected RadioGroup radioGroup;

	protected Toast toast;

	// 계산기끼리 공통적으로 쓰일 상수를 명시해놓을 영역
	protected enum CalculatorState {
		INPUT, EVALUATE, RESULT, ERROR
	}

	public static final int INVALID_RES_ID = -1;

	private CalculatorState mCurrentState;

	private CalculatorExpressionTokenizer mTokenizer;
	private CalculatorExpressionEvaluator mEvaluator;

	protected RelativeLayout mDisplayView;
	protected CalculatorEditText mRealFormulaEditText;
	/**
	 * 화면에 보이진 않지만 In, Out버퍼와 같은 버퍼 역할을 대신하는 수식 블록
	 */
	protected CalculatorEditText mVirtualFormulaEditText;
	protected CalculatorEditText mResultEditText;
	/**
	 * Expression from the latest evaluation callback. saveBufferResult stores this value, not the
	 * visible text.
	 */
	private String mExpr;
	int bufferIndex;
	/**
	 * 버퍼 값과 히스토리를 저장하는 공유 프리퍼런스 객체
	 */
	SharedBufferPreference sharedPreference;

	private int countLeftParen = 0;
	private int countRightParen = 0;

	/**
	 * False only right after equals. While false, afterTextChanged does not refresh the visible
	 * formula, and a memory value may be appended without an operator first.
	 */
	boolean isEqual = true; // 이퀄 클릭 시 앞에 글자 리얼포뮬러에 안 들어가게

	@Override
	@SuppressLint("ClickableViewAccessibility")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;

		setContentView(R.layout.activity_calculator);

		// Must run first: it creates sharedPreference and fills memoryResult, which the long-click
		// setup and history restore below depend on.
		init(); // 초기화 작업

		// 화면 아래의 메모리버튼, TextView 객체 선언 (1~4까지 있어서 배열로 처리함)
		memoryButton[0] = (ImageButton) findViewById(R.id.buffer_button_1);
		memoryButton[1] = (ImageButton) findViewById(R.id.buffer_button_2);
		memoryButton[2] = (ImageButton) findViewById(R.id.buffer_button_3);
		memoryButton[3] = (ImageButton) findViewById(R.id.buffer_button_4);

		//radioGroup 변수에  radio_group_menu 지정
		radioGroup = (RadioGroup) findViewById(R.id.radio_group_menu);

		// 버퍼 길게 눌렀을때 삭제되는 함수 호출.
		bufferLongClickEvent();

		/************ 히스토리 영역 관련 ********************/
		listViewHistory = (ListView) findViewById(R.id.history);
		historyAdapter = new HistoryAdapter(this);
		listViewHistory.setAdapter(historyAdapter);

		// 스와이프시 히스토리 항목삭제
		SwipeDismissListViewTouchListener swipeDismissTouchListener = new SwipeDismissListViewTouchListener(listViewHistory, new DismissCallbacks() {
			@Override
			public boolean canDismiss(int position) {
				return true;
			}

			@Override
			public void onDismiss(ListView listView, int[] reverseSortedPositions) {
				// Positions arrive in descending order, so each removal leaves the indices still
				// to be removed unchanged.
				for (int position : reverseSortedPositions) {
					historyAdapter.remove(historyAdapter.getItem(position));
				}
				historyAdapter.notifyDataSetChanged();
			}
		});
		// Swipe-to-dismiss is attached only on Ice Cream Sandwich and later. Older devices keep
		// only long-press removal.
		if (VersionCheck.hasIcecreamSandwich())
			listViewHistory.setOnTouchListener(swipeDismissTouchListener);

		// 히스토리를 클릭하면 실제 밑에 수식으로 내려가게
		listViewHistory.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 두개의 히스토리 영역이 클릭됐을 때의 이벤트
				HistoryItem item = (HistoryItem) historyAdapter.getItem(position);

				// The stored history formula has commas, HTML and spaces. These are stripped
				// before it goes into the hidden buffer. The visible formula is then rebuilt with
				// commas.
				String formula = numberFormatter.removeHtmlForHistory(numberFormatter.removeCommaInString(item.getHistoryFormula())).replace(" ", "");
				mVirtualFormulaEditText.setText(formula);
				mRealFormulaEditText.setText(Html.fromHtml(numberFormatter.makeCommaExpr(mVirtualFormulaEditText.getText().toString())));
				// The input checks and parenthesis counts follow the recalled formula.
				beforeInputCheck = formula.length() <= 1 ? 's' : formula.charAt(formula.length() - 2);
				lastInputCheck = formula.equals("") ? 's' : formula.charAt(formula.length() - 1);
				countLeftParen = numberFormatter.subStringCount(formula, "(");
				countRightParen = numberFormatter.subStringCount(formula, ")");

				historyClose();
			}
		});

		// 길게 눌렀을 때 지워지게
		listViewHistory.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				// 두개의 히스토리 영역이 길게 클릭됐을 때의 이벤트
				historyAdapter.remove(historyAdapter.getItem(position));
				historyAdapter.notifyDataSetChanged();
				return true;
			}
		});

		// xml에 정의된 애니메이션을 가져오기
		appearHistoryAnimation = AnimationUtils.loadAnimation(this, R.anim.appear_history);
		disappearHistoryAnimation = AnimationUtils.loadAnimation(this, R.anim.disappear_history);

		// 애니메이션이 끝난 후에 VISIBLE을 GONE으로 바꿔줌
		disappearHistoryAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// 이제 GONE 붙이기
				historyContainer.setVisibility(View.GONE);
			}
		});

		deleteButton.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				reveal(v, R.color.display_clear_color, new AnimatorListenerWrapper() {
					@Override
					public void onAnimationEnd() {
						onClear();
					}
				});
				isEqual = true;
				return true;
			}
		});

		/******* 히스토리를 열고 닫는 버튼에 대한 영역 *********/
		historyOpenButton.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Acts on ACTION_UP and returns false, so the view still handles the event itself.
				if(event.getAction() == MotionEvent.ACTION_UP) {
					historyOpen();
				}
				return false;
			}
		});

		historyCloseButton.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP) {
					historyClose();
				}
				return false;
			}
		});

		/********** 쉐어드프리퍼런스를 이용한 히스토리 보이기 **********/
		// formula, result를 쉐어드프리퍼랜스에서 불러옴.
		String histFormula;
		String histResult;

		// 길이 만큼 리스트를 추가시켜줘야됨.
		// 히스토리 길이 불러오기
		int historyLength = Integer.parseInt(sharedPreference.getValue("historyLength", "0"));

		// 리스트 수만큼 추가 시켜준 것임.
		for (int i = 0; i < historyLength; i++) {
			// Keys run historyFormula0..n-1 and historyResult0..n-1, matching what onPause writes.
			histFormula = sharedPreference.getValue("historyFormula" + i, null);
			histResult = sharedPreference.getValue("historyResult" + i, null);

			historyAdapter.addItem(new HistoryItem(histFormula, histResult));
		}

		// 첫 실행이면 bool값이 true임
		if(FirstPlay.isFirstPlay == true) {
			// 첫 실행 여부를 false로 저장함.
			FirstPlay.isFirstPlay = false;
			sharedPreference.setValue("firstPlay", FirstPlay.isFirstPlay);
		} else {
			// 처음 실행이 아닐 경우 인포창을 숨김.
			information.setVisibility(View.GONE);
			isInfoVisible = false;
		}

		// Default is two decimal places. The flag is 10^places, e.g. 100 for "0.00" and 1 for
		// integers. 0 means show all digits.
		int checkRadioBtn = sharedPreference.getValue("decimalMenu", R.id.radio_btn_two);
		// Checked before the change listener is attached, so restoring the saved choice shows no
		// toast and rewrites nothing.
		radioGroup.check(checkRadioBtn); // 저장된 항목을 체크함.

		/************ 메뉴에서 체크한 항목만큼 소숫점 표시함 ************/
		switch (checkRadioBtn) {
		case R.id.radio_btn_two:
			mEvaluator.setFlagDecimal(100);
			break;
		case R.id.radio_btn_int:
			mEvaluator.setFlagDecimal(1);
			break;
		case R.id.radio_btn_one:
			mEvaluator.setFlagDecimal(10);
			break;
		case R.id.radio_btn_three:
			mEvaluator.setFlagDecimal(1000);
			break;
		case R.id.radio_btn_four:
			mEvaluator.setFlagDecimal(10000);
			break;
		case R.id.radio_btn_all:
			mEvaluator.setFlagDecimal(0);
			break;
		}

		/************ 환경 설정 메뉴 항목에 따라 소숫점 자릿수 변경 및 저장 ************/
		radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.radio_btn_int:
					Toast.makeText(mContext, "0", Toast.LENGTH_LONG).show();
					mEvaluator.setFlagDecimal(1);
					sharedPreference.setValue("decimalMenu", R.id.radio_btn_int);
					break;
				case R.id.radio_btn_one:
					Toast.makeText(mContext, "0.0", Toast.LENGTH_LONG).show();
					mEvaluator.setFlagDecimal(10);
					sharedPreference.setValue("decimalMenu", R.id.radio_btn_one);
					break;
				case R.id.radio_btn_two:
					Toast.makeText(mContext, "0.00", Toast.LENGTH_LONG).show();
					mEvaluator.setFlagDecimal(100);
					sharedPreference.setValue("decimalMenu", R.id.radio_btn_two);
					break;
				case R.id.radio_btn_three:
					Toast.makeText(mContext, "0.000", Toast.LENGTH_LONG).show();
					mEvaluator.setFlagDecimal(1000);
					sharedPreference.setValue("decimalMenu", R.id.radio_btn_three);
					break;
				case R.id.radio_btn_four:
					Toast.makeText(mContext, "0.0000", Toast.LENGTH_LONG).show();
					mEvaluator.setFlagDecimal(10000);
					sharedPreference.setValue("decimalMenu", R.id.radio_btn_four);
					break;
				case R.id.radio_btn_all:
					Toast.makeText(mContext, R.string.menu_text_all, Toast.LENGTH_LONG).show();
					mEvaluator.setFlagDecimal(0);
					sharedPreference.setValue("decimalMenu", R.id.radio_btn_all);
					break;
				}
			}
		});
	}

	/************ 각 멤버 변수의 초기화를 여기서부터 함 ************/
	private void init() {
		deleteButton = (ImageButton) findViewById(R.id.del);
		historyOpenButton = (ImageButton) findViewById(R.id.btn_history_open);
		historyCloseButton = (Button) findViewById(R.id.btn_history_close);
		mDisplayView = (RelativeLayout) findViewById(R.id.display);
		mRealFormulaEditText = (CalculatorEditText) findViewById(R.id.formula);
		mVirtualFormulaEditText = (CalculatorEditText) findViewById(R.id.buffer_formula);
		mResultEditText = (CalculatorEditText) findViewById(R.id.result);
		historyContainer = (LinearLayout) findViewById(R.id.history_container);

		information = (LinearLayout) findViewById(R.id.info);
		optionMenu = (LinearLayout) findViewById(R.id.decimal_option_menu);

		mTokenizer = new CalculatorExpressionTokenizer(this);
		mEvaluator = new CalculatorExpressionEvaluator(mTokenizer);

		mEvaluator.evaluate(mVirtualFormulaEditText.getText(), this);

		// From here on, every Editable created for the hidden formula is a
		// CalculatorExpressionBuilder. Its isEdited flag is fixed from the state at creation time.
		mVirtualFormulaEditText.setEditableFactory(mFormulaEditableFactory);
		mVirtualFormulaEditText.addTextChangedListener(mFormulaTextWatcher);
		mRealFormulaEditText.setOnTextSizeChangeListener(this);

		//버퍼 결과가 들어갈 TextView를 배열로 선언 (1~4이기때문에)
		memoryResult[0] = (TextView) findViewById(R.id.buffer_text_1);
		memoryResult[1] = (TextView) findViewById(R.id.buffer_text_2);
		memoryResult[2] = (TextView) findViewById(R.id.buffer_text_3);
		memoryResult[3] = (TextView) findViewById(R.id.buffer_text_4);

		// 공유 프리퍼런스 객체 선언
		sharedPreference = new SharedBufferPreference(this);

		// 쉐어드 프리퍼런스에서 버퍼 값들 가져오기
		for(int i = 0; i < 4; i++)
			memoryResult[i].setText(numberFormatter.removeHtml(numberFormatter.makeCommaExpr(sharedPreference.getValue("buffer" + i, null))));
	}

	/************ 버퍼를 길게 눌렀을 때 소멸되는 함수 ***********/
	private void bufferLongClickEvent() {
		// 메모리 버튼, 텍스트를 길게 클릭하면 삭제되도록 해줌.
		for (bufferIndex = 0; bufferIndex < 4; bufferIndex++) {
			// 길게 누르면 삭제 되도록
			memoryButton[bufferIndex].setTag(bufferIndex);

			memoryButton[bufferIndex].setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					Log.d("calc", "ii :" + bufferIndex);
					memoryResult[(int) v.getTag()].setText("");
					sharedPreference.setValue("buffer" + (int) v.getTag(), null);
					return true;
				}
			});

			// 길게 누르면 삭제 되도록
			memoryResult[bufferIndex].setTag(bufferIndex);

			memoryResult[bufferIndex].setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					memoryResult[(int) v.getTag()].setText("");
					sharedPreference.setValue("buffer" + (int) v.getTag(), null);
					return true;
				}
			});
		}
	}

	// 히스토리를 쉐어드프리퍼런스에 저장
	@Override
	protected void onPause() {
		// Items 0..count-1 are rewritten and then the length. Older keys past the new length stay
		// in preferences but are never read, because loading stops at historyLength.
		int historyLength = historyAdapter.getCount();
		for (int i = 0; i < historyLength; i++) {
			HistoryItem item = (HistoryItem) historyAdapter.getItem(i);
			sharedPreference.setValue("historyFormula" + i, item.getHistoryFormula());
			sharedPreference.setValue("historyResult" + i, item.getHistoryResult());
		}
		sharedPreference.setValue("historyLength", historyLength + "");

		super.onPause();
	}

	protected void setDisplayState(CalculatorState state) {
		// Only a real state change does anything. ERROR raises the shared builder error flag;
		// every other state resets the two text colours.
		if (mCurrentState != state) {
			mCurrentState = state;
			if (state == CalculatorState.ERROR) {
				CalculatorExpressionBuilder.mIsError = true;
			} else {
				mRealFormulaEditText.setTextColor(getResources().getColor(R.color.display_formula_text_color));
				mResultEditText.setTextColor(getResources().getColor(R.color.display_result_text_color));
			}
		}
	}

	/**************************** 메모리 버튼 영역 ****************************/
	ImageButton[] memoryButton = new ImageButton[4];
	TextView[] memoryResult = new TextView[4];

	// 클릭되는 이벤트
	public void onBufferButtonClick(View view) {
		// 진동 피드백 제공
		view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);

		switch (view.getId()) {
		case R.id.buffer_button_1:
		case R.id.buffer_text_1:
			saveBufferResult(0);
			break;
		case R.id.buffer_button_2:
		case R.id.buffer_text_2:
			saveBufferResult(1);
			break;
		case R.id.buffer_button_3:
		case R.id.buffer_text_3:
			saveBufferResult(2);
			break;
		case R.id.buffer_button_4:
		case R.id.buffer_text_4:
			saveBufferResult(3);
			break;
		}
	}

	/**
	 * 버퍼 클릭 시 버퍼 메모리에서 이벤트를 처리하는 메소드
	 * 빈 버퍼 메모리 영역을 클릭했을 때 결과를 저장시킬 수 있도록
	 * 해당 버퍼에 결과값을 저장한다.
	 * 이미 값이 들어가 있는 버퍼 메모리 영역을 클릭했을 때에는 결과창의 결과가 뒤에 붙도록 한다.
	 * @param i
	 */
	private void saveBufferResult(int i) {
		// i번째 버퍼가 빈 경우
		if (memoryResult[i].getText().toString().equals("")) {

			// Returns true when there is no operator, so the true branch is the "plain number"
			// case. An empty string also returns true, which is why the empty check sits inside
			// it.
			if (isOperatorInExpr(mExpr)) { // 수식에 연산자가 포함되어 있나 판단.
				if (mExpr.equals("")) { // 수식이 비었다면

					showToastMessage(R.string.nothing_to_save);

				} else { // 수식에 연산자가 없고, 수식이 비어 있지 않다면

					// error가 아닐 때 버퍼에 값을 넣음
					if (numberFormatter.isError == false && isError == false) {
						// 음수일 경우
						if (mExpr.indexOf('-') != -1) {

							// The raw value keeps its minus sign in storage. For display, every
							// '-' is removed before comma formatting and one is put back in front,
							// e.g. "-1234" shows as "-1,234".
							sharedPreference.setValue("buffer" + i, mExpr);

							memoryResult[i].setText("-" + numberFormatter.removeHtml(numberFormatter.makeCommaExpr(mExpr.replace("-", ""))));
						} else {
							// 양수일 경우 값을 버퍼에 표시
							memoryResult[i].setText(numberFormatter.removeHtml(numberFormatter.makeCommaExpr(mExpr)));

							// 쉐어드 프리퍼런스에 값 저장
							sharedPreference.setValue("buffer" + i, mExpr);
						}

					} else {
						// 에러가 났을 경우
						showToastMessage(R.string.cannot_save);
					}
				}
			} else { // 수식에 연산자가 포함되어 있다면

				showToastMessage(R.string.formula_cannot_save);
			}

		} else {
			// i번째 버퍼가 빈 문자열이 아닌 경우
			// 그 결과 + 버퍼값 붙이기.
			String result = numberFormatter.removeCommaInString(memoryResult[i].getText().toString());

			if (result.indexOf('-') != -1) {
				result = result.replace("-", "m");
				appendBufferResult(result + memoryMarker(i));
			} else {
				appendBufferResult(result + memoryMarker(i));
			}
		}
	}

	// 한글로 표시하게 하는 함수이다.
	private String memoryMarker(int i) {
		// Slot 0..3 maps to the markers 일/이/삼/사, which onDelete looks for. Any index above 2 gives
		// 사.
		if (i == 0) {
			return "일";
		} else if (i == 1) {
			return "이";
		} else if (i == 2) {
			return "삼";
		} else {
			return "사";
		}
	}

	// 토스트 메시지 cancel해주고, 메시지 다시 출력해주는 method
	protected void showToastMessage(int textId) {
		// The previous toast is cancelled so rapid presses replace the message instead of
		// queueing.
		if (toast != null) { // 토스트 메시지를 취소하고
			toast.cancel();
			toast = Toast.makeText(this, textId, Toast.LENGTH_SHORT);
			toast.show(); // 새로운 토스트 메시지 창을 띄워줌
		} else {
			toast = Toast.makeText(this, textId, Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	/**
	 * All Memory Clear 클릭 시 호출되는 이벤트
	 * 네 개의 버퍼 표시와 쉐어드 프리퍼런스에 저장된 버퍼값을 모두 비운다.
	 */
	private void allClearBufferResult() {
		for(int i = 0; i < 4; i++) {
			memoryResult[i].setText("");
			sharedPreference.setValue("buffer" + i, null); // sharedPreference에도 값이 들어갔으니 null로 바꿔주는 작업을 함.
		}

		// 캔슬(토스트 메시지 한줄로 표시)을 이용하여 AllClear시에 '메모리 비우기'라는 토스트 메시지를 띄움.
		showToastMessage(R.string.all_memory_clear);
	}

	/**
	 * 특정 글자가 포함된 것이 있는지 체크하는 method
	 * (문자열에 연산자가 포함되어 있는지 체크하는 method)
	 * @param expr
	 * @return
	 */
	private boolean isOperatorInExpr(String expr) {
		// true : 연산자 없음.
		// false : 연산자 있음.
		if (expr.length() > 0) {
			if (expr.charAt(0) == '-') {
				for (int i = 1; i < expr.length(); i++) {

					if ("+-*/()".indexOf(expr.charAt(i)) != -1) {
						// 한 글자라도 있다면 즉시 빠져나가기.
						return false;
					}
				}
			} else {
				for (int i = 0; i < expr.length(); i++) {

					if ("+-*/()".indexOf(expr.charAt(i)) != -1) {
						// 한 글자라도 있다면 즉시 빠져나가기.
						return false;
					}
				}
			}
		}

		return true;
	}
	/**************************************************************************/

	/************************** 메뉴바 하단 버튼 영역 ************************/
	public void onButtonClick(View view) {
		// 진동 피드백 제공
		view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);

		switch (view.getId()) {
		case R.id.eq:
			onEquals();
			break;
		case R.id.del:
			onDelete();
			break;
		case R.id.memory_clr:
			isEqual = true;
			allClearBufferResult();
			break;
		case R.id.op_div:
			// While an error is shown, an operator press clears the formula instead of appending.
			if (numberFormatter.isError) {
				onClear();
				numberFormatter.isError = false;
			} else {
				// Operators, parentheses and 00 are accepted below 499 characters, digits below
				// 500. At the limit the hidden formula is left unchanged, and only the visible
				// formula shows the limit notice in blue.
				if (mVirtualFormulaEditText.getText().length() < 499) {
					isEqual = true;
					mVirtualFormulaEditText.append(view.getTag().toString());
				} else {
					mRealFormulaEditText.setText(Html.fromHtml(numberFormatter.makeCommaExpr(mVirtualFormulaEditText.getText().toString()
						+ "<br/><font color='#1b80ef'>" + getString(R.string.maximum_character) + "</font>")));
				}
			}
			break;
		case R.id.op_mul:
			if (numberFormatter.isError) {
				onClear();
				numberFormatter.isError = false;
			} else {
				if (mVirtualFormulaEditText.getText().length() < 499) {
					isEqual = true;
					mVirtualFormulaEditText.append(view.getTag().toString());
				} else {
					mRealFormulaEditText.setText(Html.fromHtml(numberFormatter.makeCommaExpr(mVirtualFormulaEditText.getText().toString()
						+ "<br/><font color='#1b80ef'>" + getString(R.string.maximum_character) + "</font>")));
				}
			}
			break;
		case R.id.op_add:
			if (numberFormatter.isError) {
				onClear();
				numberFormatter.isError = false;
			} else {
				if (mVirtualFormulaEditText.getText().length() < 499) {
					isEqual = true;
					mVirtualFormulaEditText.append(view.getTag().toString());
				} else {
					mRealFormulaEditText.setText(Html.fromHtml(numberFormatter.makeCommaExpr(mVirtualFormulaEditText.getText().toString()
						+ "<br/><font color='#1b80ef'>" + getString(R.string.maximum_character) + "</font>")));
				}
			}
			break;
		case R.id.op_sub:
			if (numberFormatter.isError) {
				onClear();
				numberFormatter.isError = false;
			} else {
				if (mVirtualFormulaEditText.getText().length() < 499) {
					isEqual = true;
					mVirtualFormulaEditText.append(view.getTag().toString());
				} else {
					mRealFormulaEditText.setText(Html.fromHtml(numberFormatter.makeCommaExpr(mVirtualFormulaEditText.getText().toString()
						+ "<br/><font color='#1b80ef'>" + getString(R.string.maximum_character) + "</font>")));
				}
			}
			break;
		case R.id.paren:
			if (mVirtualFormulaEditText.getText().length() < 499) {
				isEqual = true;

				// Closes a parenthesis when one is still open and the last input is an operand,
				// e.g. "(3" becomes "(3)". After an operand with no open parenthesis it inserts an
				// implicit multiply: "3" becomes "3×(". Otherwise it opens one: "3+" becomes
				// "3+(".
				if (isLeftParenOpen() && lastInputCheck != '(' && !isLastInputOperatorCheck(lastInputCheck) && lastInputCheck != 's') {
					mVirtualFormulaEditText.append(")");
				} else if (lastInputCheck != 's' && (!isLastInputOperatorCheck(lastInputCheck)) && lastInputCheck != '(' && CalculatorExpressionBuilder.mIsEdited) {
					mVirtualFormulaEditText.append("×(");
				} else {
					mVirtualFormulaEditText.append("(");
				}
			} else {
				mRealFormulaEditText.setText(Html.fromHtml(numberFormatter.makeCommaExpr(mVirtualFormulaEditText.getText().toString()
					+ "<br/><font color='#1b80ef'>" + getString(R.string.maximum_character) + "</font>")));
			}
			break;
		case R.id.digit_00:
			if (mVirtualFormulaEditText.getText().length() < 499) {
				isEqual = true;
				// 00 is never accepted as the first input, after an operator, or after a number
				// that is just 0. For example "5+0" ignores it, while "5+10" becomes "5+1000".
				if (numberFormatter.stringLengthCheck(mVirtualFormulaEditText.getText().toString()) || mCurrentState == CalculatorState.RESULT) {
					if (lastInputCheck != 's') {
						if (!isLastInputOperatorCheck(lastInputCheck) && CalculatorExpressionBuilder.mIsEdited) {
							if (mVirtualFormulaEditText.getText().length() != 1) {
								if (isLastInputOperatorCheck(beforeInputCheck)) {
									if (lastInputCheck == '0') {

									} else {
										mVirtualFormulaEditText.append(((Button) view).getText());
									}
								} else {
									mVirtualFormulaEditText.append(((Button) view).getText());
								}
							} else {
								if (lastInputCheck == '0') {

								} else {
									mVirtualFormulaEditText.append(((Button) view).getText());
								}
							}
						}
					}
				} else {
					showToastMessage(R.string.maximum_number);
				}
			} else {
				mRealFormulaEditText.setText(Html.fromHtml(numberFormatter.makeCommaExpr(mVirtualFormulaEditText.getText().toString()
					+ "<br/><font color='#1b80ef'>" + getString(R.string.maximum_character) + "</font>")));
			}
			break;
		default:
			if (mVirtualFormulaEditText.getText().length() < 500) {
				isEqual = true;
				if (numberFormatter.stringLengthCheck(mVirtualFormulaEditText.getText().toString()) || mCurrentState == CalculatorState.RESULT) {
					// A digit right after ')' gets an implicit ×, e.g. "(2)" then 3 gives "(2)×3",
					// except when a result is displayed.
					if (lastInputCheck == ')' && mCurrentState != CalculatorState.RESULT) {
						mVirtualFormulaEditText.append("×" + ((Button) view).getText());
					} else {
						mVirtualFormulaEditText.append(((Button) view).getText());
					}
				} else {
					showToastMessage(R.string.maximum_number);
				}
			} else {
				mRealFormulaEditText.setText(Html.fromHtml(numberFormatter.makeCommaExpr(mVirtualFormulaEditText.getText().toString()
					+ "<br/><font color='#1b80ef'>" + getString(R.string.maximum_character) + "</font>")));
			}
			// Any digit press clears the formatter's error flag.
			numberFormatter.isError = false;
			break;
		}
		// Both checks are recomputed from the hidden formula after every button, with 's' when the
		// character does not exist.
		beforeInputCheck = mVirtualFormulaEditText.getText().length() <= 1 ? 's' : mVirtualFormulaEditText.getText().charAt(mVirtualFormulaEditText.getText().length() - 2);
		lastInputCheck = mVirtualFormulaEditText.getText().toString().equals("") ? 's' : mVirtualFormulaEditText.getText().charAt(mVirtualFormulaEditText.getText().length() - 1);

		if (CalculatorExpressionBuilder.mIsError == true) {
			lastInputCheck = 's';
		}

		// The counts feed isLeftParenOpen and the auto-closing in onEquals.
		countLeftParen = numberFormatter.subStringCount(mVirtualFormulaEditText.getText().toString(), "(");
		countRightParen = numberFormatter.subStringCount(mVirtualFormulaEditText.getText().toString(), ")");
		Log.d("onButtonClick", "lastInputCheck :" + lastInputCheck);
	}

	private boolean isLeftParenOpen() {
		if (countLeftParen - countRightParen > 0) {
			return true;
		}
		return false;
	}

	protected boolean isLastInputOperatorCheck(char lastInputCheck) {
		// Compares against the display glyphs (− ÷ ×), not the ASCII '-', '/' and '*'.
		if (lastInputCheck == '+' || lastInputCheck == '−' || lastInputCheck == '÷' || lastInputCheck == '×') {
			return true;
		}
		return false;
	}

	/**
	 * Info 창 오픈 버튼들 클릭 이벤트 처리
	 * 
	 * @param view
	 */
	public void onInfoButtonClick(View view) {
		switch (view.getId()) {
		case R.id.btn_info_open:
			information.setVisibility(View.VISIBLE);
			isInfoVisible = true;
			break;
		case R.id.btn_info_close:
			information.setVisibility(View.GONE);
			isInfoVisible = false;
			break;
		}
	}

	/**
	 * Option Menu 오픈 버튼들 클릭 이벤트 처리
	 * 
	 * @param view
	 */

	public void onMenuButtonClick(View view) {
		switch (view.getId()) {
		case R.id.btn_pop_open:
			optionMenu.setVisibility(View.VISIBLE);
			isMenuVisible = true;
			break;

		case R.id.btn_pop_close:
			optionMenu.setVisibility(View.GONE);
			isMenuVisible = false;
			break;
		}
	}

	public void onMenuConfirmClick(View view) {
		switch (view.getId()) {
		case R.id.btn_menu_confirm:
			optionMenu.setVisibility(View.GONE);
			isMenuVisible = false;
			break;
		}
	}

	/************** 히스토리를 갖는 리스트뷰와 히스토리 오픈 버튼 클릭 이벤트 처리 *************/
	public void onHistoryButtonClick(View view) {
		switch (view.getId()) {
		case R.id.btn_history_open:
			// 히스토리 열기 버튼 클릭 이벤트를 정의한 메소드를 호출한다.
			historyOpen();
			break;
		case R.id.btn_history_close:
			// 히스토리 닫기 버튼 클릭 이벤트를 정의한 메소드를 호출한다.
			historyClose();
			break;
		}
	}

	// 리스트가 갈 때마다 맨 아래로 이동해있도록 한다.
	private void historyOpen() {
		// Scrolls to the newest entry.
		historyAdapter.notifyDataSetInvalidated();
		listViewHistory.setSelection(historyAdapter.getCount() - 1);

		historyContainer.setVisibility(View.VISIBLE);
		historyContainer.startAnimation(appearHistoryAnimation);
		isHistoryVisible = true;
	}

	// 히스토리 닫기 버튼 클릭 시 실행되는 메소드
	private void historyClose() {
		// 닫는 애니메이션을 시작하고 히스토리를 숨김
		historyContainer.startAnimation(disappearHistoryAnimation);
		historyContainer.setVisibility(View.GONE);

		// 히스토리가 보이는지 체크하는 변수에 false를 대입해준다.
		isHistoryVisible = false;
	}

	/************************************************************************************/

	/**
	 * 수식에 메모리를 붙이는 메소드
	 * 
	 * @param bufferValue
	 */
	private void appendBufferResult(String bufferValue) {
		// A memory value may follow an operator or '(', start an empty formula, or follow right
		// after equals. Otherwise the user is told to enter an operator first.
		if (isLastInputOperatorCheck(lastInputCheck) || lastInputCheck == '(') {
			mVirtualFormulaEditText.append(bufferValue);
		} else if (mVirtualFormulaEditText.getText().toString().equals("")) {
			mVirtualFormulaEditText.append(bufferValue);
		} else if (!isEqual) {
			mVirtualFormulaEditText.append(bufferValue);
			// The append above fired afterTextChanged while isEqual was still false, so that
			// refresh was skipped and is done here.
			mRealFormulaEditText.setText(Html.fromHtml(numberFormatter.makeCommaExpr(mVirtualFormulaEditText.getText().toString())));
			isEqual = true;
		} else {
			showToastMessage(R.string.operator_first);
		}
		beforeInputCheck = mVirtualFormulaEditText.getText().length() <= 1 ? 's' : mVirtualFormulaEditText.getText().charAt(mVirtualFormulaEditText.getText().length() - 2);
		// The formula is never empty here: an empty formula takes the second branch and gets
		// appended to.
		lastInputCheck = mVirtualFormulaEditText.getText().charAt(mVirtualFormulaEditText.getText().length() - 1);
	}

	/*********************************************************************************************/

	// 수식 변경 이벤트
	private final TextWatcher mFormulaTextWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// No-op
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// No-op
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Any edit returns the display to INPUT and re-evaluates live. The visible formula
			// mirrors the hidden one only while isEqual is true.
			setDisplayState(CalculatorState.INPUT);
			mEvaluator.evaluate(s, CalculatorActivity.this);

			if (isEqual) {
				if (!mVirtualFormulaEditText.getText().toString().equals("")) {
					// 리얼포뮬러에 뜨는 콤마수식
					mRealFormulaEditText.setText(Html.fromHtml(numberFormatter.makeCommaExpr(mVirtualFormulaEditText.getText().toString())));
				} else {
					// 리얼포뮬러에 뜨는 콤마수식
					mRealFormulaEditText.setText("");
				}
			}
		}
	};

	private final Editable.Factory mFormulaEditableFactory = new Editable.Factory() {
		@Override
		public Editable newEditable(CharSequence source) {
			// isEdited is true only for text created while typing or after an error.
			final boolean isEdited = mCurrentState == CalculatorState.INPUT || mCurrentState == CalculatorState.ERROR;
			return new CalculatorExpressionBuilder(source, mTokenizer, isEdited);
		}
	};

	abstract void reveal(View sourceView, int colorRes, AnimatorListenerWrapper listener);

	@Override
	public void onEvaluate(String expr, String result, int errorResourceId) {
		if (result != null) {
			// A scientific-notation zero such as "0E−15" (display minus sign) is shown as plain 0.
			if (result.indexOf("0E−15") != -1) {
				result = result.replace("0E−15", "0");
			}
		}
		// While typing, the result field shows the live result or nothing. Errors and results are
		// routed only after equals.
		if (mCurrentState == CalculatorState.INPUT) {
			mResultEditText.setText(result);
		} else if (errorResourceId != INVALID_RES_ID) {
			onError(errorResourceId);
		} else if (!TextUtils.isEmpty(result)) {
			onResult(result);
		} else if (mCurrentState == CalculatorState.EVALUATE) {
			// The current expression cannot be evaluated -> return to the input state.
			setDisplayState(CalculatorState.INPUT);
		}
		// Updated on every callback; saveBufferResult depends on it.
		mExpr = expr;
	}

	@Override
	public void onTextSizeChanged(final TextView textView, float oldSize) {
		if (mCurrentState != CalculatorState.INPUT) {
			// Only animate text changes that occur from user input.
			return;
		}

		// Calculate the values needed to perform the scale and translation animations,
		// maintaining the same apparent baseline for the displayed text.
		final float textScale = oldSize / textView.getTextSize();
		final float translationX = (1.0f - textScale) * (textView.getWidth() / 2.0f - ViewCompat.getPaddingEnd(textView));
		final float translationY = (1.0f - textScale) * (textView.getHeight() / 2.0f - textView.getPaddingBottom());

		final AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(ObjectAnimator.ofFloat(textView, "scaleX", textScale, 1.0f), ObjectAnimator.ofFloat(textView, "scaleY", textScale, 1.0f),
			ObjectAnimator.ofFloat(textView, "translationX", translationX, 0.0f), ObjectAnimator.ofFloat(textView, "translationY", translationY, 0.0f));
		animatorSet.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
		animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
		animatorSet.start();
	}

	/**
	 * Set by onError only during evaluation, and read and reset by onEquals. It is separate from
	 * numberFormatter.isError.
	 */
	private boolean isError = false; // 에러 여부 여기서 체크해줌.

	/******************* 이퀄 클릭 시 호출되는 메소드 *******************/
	private void onEquals() {
		// An empty live result means the expression cannot be evaluated yet.
		if (mResultEditText.getText().toString().equals("")) {

			showToastMessage(R.string.formula_is_wrong);
		} else {
			// 괄호가 열려있을 때
			if (isLeftParenOpen()) {
				// Appends one ')' per unclosed '(', e.g. "(2+(3" becomes "(2+(3))".
				for (int i = 0; i < countLeftParen - countRightParen; i++) {
					mVirtualFormulaEditText.append(")");
				}
			}

			// The second evaluation runs in EVALUATE, so onEvaluate routes to onResult or onError
			// instead of the live preview.
			if (mCurrentState == CalculatorState.INPUT) {
				setDisplayState(CalculatorState.EVALUATE);
				mEvaluator.evaluate(mVirtualFormulaEditText.getText(), this);
			}

			String expr = mVirtualFormulaEditText.getText().toString();

			// Trailing operators are trimmed only for the history entry, e.g. "5+" is recorded as
			// "5" and "5×−" as "5".
			if (isLastInputOperatorCheck(lastInputCheck)) {
				if (isLastInputOperatorCheck(beforeInputCheck)) {
					expr = expr.substring(0, expr.length() - 2);
				} else {
					expr = expr.substring(0, expr.length() - 1);
				}
			}

			// 히스토리에 표시가 안 되는 경우의 수는 수식계산오류가 났거나, 숫자길이 제한에 걸린 경우
			if (mCurrentState == CalculatorState.EVALUATE && !isError && !numberFormatter.isError) {
				String historyResult = "=" + numberFormatter.makeCommaExpr(mResultEditText.getText().toString());

				// A result containing '계' keeps its spaces; any other result has them removed.
				if (historyResult.indexOf("계") == -1) {
					historyResult = historyResult.replace(" ", "");
				}
				historyAdapter.addItem(new HistoryItem(numberFormatter.makeCommaExpr(expr), historyResult));
			}

			// 이퀄 클릭 시 정수가 리얼포뮬러에 추가되지 않게 하기 위해
			// 이퀄 클릭 시 false로 바꿈
			isError = false;
			// isEqual is false and lastInputCheck is 's', so the next digit and delete behave as
			// the start of new input.
			isEqual = false;
			lastInputCheck = 's';
		}
	}

	
	protected void onDelete() {
		// Cleared so the text change caused by the deletion is processed as a normal result.
		CalculatorExpressionBuilder.mIsError = false; // 삭제 버튼이 클릭됐을 때는 결과 처리가 필요하기 때문에 에러 체크를 false로 해줌.

		String expr = mVirtualFormulaEditText.getText().toString();
		if (numberFormatter.isError) { // 에러 표시(이미 ERROR 문자열이 표시된 버퍼) 일 때 삭제 버튼을 누르면 버퍼 비워지도록
			onClear();
			numberFormatter.isError = false;
		} else if (!isEqual) { // 이퀄 클릭 직후에는 수식 표시만 다시 보여줌
			mRealFormulaEditText.setText(Html.fromHtml(numberFormatter.makeCommaExpr(expr)));
			isEqual = true;
		} else {
			// A memory reference is deleted as a whole token, not one character at a time. If the
			// last token holds a marker, the formula is rebuilt from all earlier tokens.
			if (expr.length() > 0 && (expr.indexOf('일') != -1 || expr.indexOf('이') != -1 || expr.indexOf('삼') != -1 || expr.indexOf('사') != -1)) { // 메모리 값(일/이/삼/사)이 들어왔을 때
				// 연산자 기준으로 쪼개서 어레이리스트에 넣음.
				String exprSet = "";
				ArrayList<String> arrayExpr = numberFormatter.separateOperator(expr);
				if (arrayExpr.get(arrayExpr.size() - 1).indexOf('일') != -1 || arrayExpr.get(arrayExpr.size() - 1).indexOf('이') != -1 || arrayExpr.get(arrayExpr.size() - 1).indexOf('삼') != -1
					|| arrayExpr.get(arrayExpr.size() - 1).indexOf('사') != -1) {

					for (int i = 0; i < arrayExpr.size() - 1; i++) {
						if (arrayExpr.get(i) != null) {
							exprSet += numberFormatter.removeHtml(arrayExpr.get(i));
							Log.d("arrayTest", "arrayExpr[" + i + "]:" + arrayExpr.get(i));
						}
					}
					// 마지막 메모리 값을 뺀 나머지를 수식으로 다시 설정함.
					exprSet = exprSet.replace(" ", "");
					mVirtualFormulaEditText.setText(exprSet);

					// The last input becomes the first character of the token before the removed
					// one, or 's' if there was none. beforeInputCheck is not updated here.
					lastInputCheck = arrayExpr.size() >= 2 ? numberFormatter.removeHtml(arrayExpr.get(arrayExpr.size() - 2)).charAt(0) : 's';
					Log.d("arrayTest", "lastInputCheck :" + lastInputCheck);
					
					// Returns so the single-character delete below does not also run.
					return;
				}
			}

			Editable formulaText = mVirtualFormulaEditText.getEditableText();
			int formulaLength = formulaText.length();
			if (formulaLength > 0) {
				formulaText.delete(formulaLength - 1, formulaLength);
			}
		}
	}

	private void onClear() {
		// Nothing is reset when the hidden formula is already empty, including mExpr and
		// lastInputCheck.
		if (!TextUtils.isEmpty(mVirtualFormulaEditText.getText())) {

			mVirtualFormulaEditText.getEditableText().clear();
			mRealFormulaEditText.getEditableText().clear();
			mExpr = "";
			lastInputCheck = 's';
			Log.d("clear", "mExpr :" + mExpr);
		}
	}

	private void onError(final int errorResourceId) {
		// During live input an error is only shown as text in the result field. After equals it
		// switches to ERROR, strips the HTML from the visible formula and sets isError so onEquals
		// records no history.
		if (mCurrentState != CalculatorState.EVALUATE) {

			// Only evaluate expressions that are fully typed in.
			mResultEditText.setText(errorResourceId);
		} else {
			lastInputCheck = 's';

			setDisplayState(CalculatorState.ERROR);
			mRealFormulaEditText.setText(numberFormatter.removeHtml(mRealFormulaEditText.getText().toString()));

			isError = true;

			showToastMessage(R.string.formula_is_wrong);

		}
	}

	abstract void onResult(String result);
}
