/*
 * Collects a three-level rating plus optional text, either for an exercise or for an answer's
 * audio depending on the "from_type" extra, and submits it through EvaluatePresenter with this
 * activity as the ResultCallback. Level choices go through onLevelSelected. It applies the first
 * two options at once, but for the third it only opens a ConfirmDialog carrying an
 * EvaluateReasonDialogListener. The chosen level is kept one-based in evaluateLevel, and that
 * value is sent, posted on EventBus and used as the activity result. The submitting flag blocks
 * repeated confirms until onSuccess or onFailure clears it.
 */
package com.calsazo.education;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.event.AudioEvaluateEvent;
import com.calsazo.education.event.ExerciseEvaluateEvent;
import com.calsazo.education.model.Answer;
import com.calsazo.education.network.EvaluatePresenter;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.widget.ConfirmDialog;
import com.calsazo.util.ToastUtil;

import de.greenrobot.event.EventBus;

public class EvaluateAudioActivity extends BaseFragmentActivity implements View.OnClickListener, ResultCallback {

	/**
	 * Indexes 0, 1 and 2 hold the good, middle and bad options, in the same order as levelImages,
	 * so setLevel can walk both arrays together.
	 */
	private LinearLayout[] levelLayouts = new LinearLayout[3];
	private ImageView[] levelImages = new ImageView[3];

	Button confirmButton;
	EditText contentEditText;
	TextView contentLengthText;
	/**
	 * One-based level sent to the server: the selection index plus one, so 1 is good, 2 is middle
	 * and 3 is bad.
	 */
	int evaluateLevel;
	
	private String audioId = "";
	private String imageId = "";
	private String exercisesId = "";
	private String fromType = "";
	private String teacherId = "";
	private String content ;
	/**
	 * Question index that is matched together with image_id when marking the answer row after a
	 * successful audio evaluation.
	 */
	private int index = 0;

	/**
	 * True from a confirm click until a callback arrives, so a second tap cannot send a duplicate
	 * request.
	 */
	private boolean submitting = false;

	/**
	 * Gives package-level access to the private setLevel, which applies a level directly and skips
	 * the dialog that onLevelSelected shows for index 2.
	 */
	static void applyLevel(EvaluateAudioActivity activity, int level) {
		activity.setLevel(level);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluate_audio);
		Intent intent = getIntent();
		if (intent != null) {
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				// Each extra is read only when present, so a missing key keeps the empty-string
				// default. teacher_id is read without that check and becomes null when absent.
				if (extras.containsKey("from_type")) {
					fromType = intent.getStringExtra("from_type");
				}
				if (extras.containsKey("audio_id")) {
					audioId = intent.getStringExtra("audio_id");
				}

				if (extras.containsKey("image_id")) {
					imageId = intent.getStringExtra("image_id");
				}

				if (extras.containsKey("index")) {
					index = intent.getIntExtra("index", 0);
				}
				if (extras.containsKey("exercises_id")) {
					exercisesId = intent.getStringExtra("exercises_id");
				}

				teacherId = intent.getStringExtra("teacher_id");
			}
		}

		evaluateLevel = 1;
		levelLayouts[0] = (LinearLayout) findViewById(R.id.evaluate_good_layout);
		levelLayouts[1] = (LinearLayout) findViewById(R.id.evaluate_soso_layout_1);
		levelLayouts[2] = (LinearLayout) findViewById(R.id.evaluate_bad_layout);
		levelImages[0] = (ImageView) findViewById(R.id.ic_evluate_good_image);
		levelImages[1] = (ImageView) findViewById(R.id.ic_evluate_soso_image);
		levelImages[2] = (ImageView) findViewById(R.id.ic_evluate_bad_image);
		contentEditText = (EditText) findViewById(R.id.evaluate_content);
		confirmButton = (Button) findViewById(R.id.evaluate_confirm);
		contentLengthText = (TextView) findViewById(R.id.evaluate_content_lenth);
		levelLayouts[1].setOnClickListener(this);
		levelLayouts[2].setOnClickListener(this);
		levelLayouts[0].setOnClickListener(this);
		confirmButton.setOnClickListener(this);

		contentEditText.addTextChangedListener(new EvaluateReasonTextWatcher(this));
	
		// Shows the current text length, highlighted, against a limit of 200.
		contentLengthText.setText(Html.fromHtml("<font color='#0091ff'>"+
				contentEditText.getText().toString().length()+"</font>/200"));
		// Starts with the good option selected, which sets evaluateLevel to 1 and gives the
		// confirm button its enabled style.
		onLevelSelected(0);
	}

	@Override
	public int titleRes() {
		return R.string.evaluate_title;
	}

	@Override
	public boolean isBackBtnShow() {
		return false;
	}

	@Override
	public void onLeftClicked() {

	}

	@Override
	public int leftBtnRes() {
		return 0;
	}

	@Override
	public int rightBtnRes() {
		return R.drawable.close_click;
	}

	@Override
	public int rightBtnClickRes() {
		return R.drawable.close_click_yes;
	}

	/**
	 * The right button is a close icon that finishes without submitting.
	 */
	@Override
	public void onRightClicked() {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public final void onSuccess(Object result) {
		// Clearing the flag comes first. The result is cast to String, so this callback expects a
		// message.
		submitting = false;
		String message = (String)result;
		// Exercise path: shows the message, posts the submitted content and level, and returns
		// evaluateLevel (1 to 3) as the result code. ExerciseBookDetailActivity.onActivityResult
		// maps these codes to its good, middle and bad labels.
		if (fromType.equals("ExercisesListActivity")) {
			ToastUtil.show(this, message);
			ExerciseEvaluateEvent evaluateEvent = new ExerciseEvaluateEvent();
			evaluateEvent.exercisesId = exercisesId;
			evaluateEvent.level = evaluateLevel;
			evaluateEvent.content = content;
			EventBus.getDefault().post(evaluateEvent);
			setResult(evaluateLevel);
		} else {
			// mark the answer's audio as commented
			if (imageId != null) {
				// Single quotes are stripped from imageId, and the answer row is matched on both
				// image_id and question_index.
				String id = imageId.replaceAll("'", "");
				ContentValues values = new ContentValues();
				values.put("audio_has_comment", Integer.valueOf(1));
				String[] selectionArgs = {id, String.valueOf(index)};
				getContentResolver().update(Answer.Columns.URI, values, "image_id = ? and question_index= ?", selectionArgs);
			}
			AudioEvaluateEvent evaluateEvent = new AudioEvaluateEvent();
			evaluateEvent.success = true;
			evaluateEvent.level = evaluateLevel;
			evaluateEvent.audioId = audioId;
			EventBus.getDefault().post(evaluateEvent);

			ToastUtil.show(this, message);
		}
		// Both success paths finish the screen. On failure it stays open, so the user can retry.
		finish();
	}

	@Override
	public final void onFailure(Object result) {
		// Resetting the flag lets confirm send again. A non-String or null result shows no
		// message.
		submitting = false;
		// Errors are shown whichever level is selected.
		if (result != null) {
			if (result instanceof String) {
				ToastUtil.show(this, (String) result);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Choosing good or middle clears the typed text and swaps the hint. Choosing bad only
		// opens the dialog and leaves the text and hint unchanged here.
		if (v == levelLayouts[0]) {
			onLevelSelected(0);
			contentEditText.setText("");
			contentEditText.setHint("你的认可是老师们最大的动力，快写下你的赞美吧~");
		} else if (v == levelLayouts[1]) {
			onLevelSelected(1);
			contentEditText.setText("");
			contentEditText.setHint("请如实输入中评原因，我们会尽快核实并做相应处理。");
		} else if (v == levelLayouts[2]) {
			onLevelSelected(2);
		} else if (v == confirmButton) {
			if (submitting) {
				return;
			}
			submitting = true;
			EvaluatePresenter presenter = new EvaluatePresenter(this);
			presenter.setCallback(this);

			// Kept in a field so onSuccess can put the exact submitted text into the event.
			content = contentEditText.getText().toString();
			if (TextUtils.isEmpty(content)) {
				content = "";
			}

			// For exercises, empty text is replaced by a level-specific default string. For
			// example, evaluateLevel 2 with no text sends R.string.evaluate_soso. Audio
			// evaluations send the empty string as is.
			if (fromType.equals("ExercisesListActivity")) {
				if (TextUtils.isEmpty(content)) {
					if (evaluateLevel ==1) {
						content = getResources().getString(R.string.evaluate_good);
					} else if (evaluateLevel ==2) {
						content = getResources().getString(R.string.evaluate_soso);
					} else if (evaluateLevel ==3) {
						content = getResources().getString(R.string.evaluate_bad);
					}
				}
				presenter.evaluateExercise(exercisesId, teacherId, evaluateLevel, content);
			} else {
				presenter.evaluateAudio(audioId, evaluateLevel, content);
			}
		}
	}

	/**
	 * Takes the zero-based index and stores index plus one. The selected option gets a flat
	 * light-gray background and the others get the shape drawable. For example, setLevel(2) gives
	 * evaluateLevel 3 with only levelLayouts[2] selected.
	 */
	private void setLevel(int evaluateLevel) {
		this.evaluateLevel = evaluateLevel + 1;
		for (int i=0; i < 3; i++) {
			if (evaluateLevel == i) {
				levelLayouts[i].setSelected(true);
			} else {
				levelLayouts[i].setSelected(false);
			}

			if (levelLayouts[i].isSelected()) {
				levelImages[i].setBackgroundColor(Color.rgb(245, 245, 245));
			} else {
				levelImages[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_evaluate_no));
			}
		}
	}

	/**
	 * For index 2 nothing is changed here: the level and the button keep their previous state
	 * while the dialog is open.
	 */
	private void onLevelSelected(int level) {
		switch (level) {
			case 0:
			case 1:
				setLevel(level);
				confirmButton.setClickable(true);
				confirmButton.setTextColor(getResources().getColorStateList(R.color.text_color_press));
				confirmButton.setBackgroundResource(R.drawable.textview_style);
				break;
			case 2:
				// the cancel label comes first: confirming is what applies the bad level
				new ConfirmDialog(this, "你的差评会对老师的评级有一定影响", "我再想想", "确定差评", 
						new EvaluateReasonDialogListener(this, level), (byte) 0).show();
				break;
		}
	}
}
