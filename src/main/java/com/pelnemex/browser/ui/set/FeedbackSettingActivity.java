/*
 * Feedback form with an email field, a text box capped by FeedbackTextWatcher, and a selectable
 * check that decides whether log files are attached. Submit hands the values to FeedbackSubmitTask
 * on a new thread and closes the screen. The task reports back through feedbackHandler, using the
 * status constants below.
 */
package com.pelnemex.browser.ui.set;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnemex.browser.BaseActivity;
import com.pelnemex.browser.GlobalApplication;
import com.pelnemex.browser.R;
import com.pelnemex.browser.util.AppPreferences;

public class FeedbackSettingActivity extends BaseActivity implements OnClickListener {
	private EditText emailEdit;
	private LinearLayout screenshotToggle;
	private View backButton;
	private ImageView screenshotCheck;
	EditText contentEdit;
	private Button submitButton;
	TextView countText;
	private RelativeLayout rootLayout;
	/**
	 * Set by FeedbackTextWatcher.onTextChanged and read in afterTextChanged to decide whether to
	 * cut the text.
	 */
	CharSequence lastInput;

	/**
	 * Matches the 250 written directly in FeedbackTextWatcher; changing one does not change the
	 * other.
	 */
	private final int maxLength = 250;

	final String TAG = "FeedbackSettingActivity";
	
	/**
	 * Message codes for feedbackHandler: 1 is sent when an upload starts, and 2 or 3 when it ends.
	 */
	final int statusIdle = 0;
	final int statusSending = 1;
	final int statusFailed = 2;
	final int statusSucceeded = 3;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.feedback_layout);

		initViews();
		bindListeners();
	}

	private void initViews() {
		rootLayout = (RelativeLayout) findViewById(R.id.root);
		emailEdit = (EditText) findViewById(R.id.email_edit);
		screenshotToggle = (LinearLayout) findViewById(R.id.screenshot_toggle);
		backButton = findViewById(R.id.back_button);
		screenshotCheck = (ImageView) findViewById(R.id.screenshot_check);
		// Selected by default, so logs are attached unless the user turns this off.
		screenshotCheck.setSelected(true);
		contentEdit = (EditText) findViewById(R.id.content_edit);
		submitButton = (Button) findViewById(R.id.submit);
		contentEdit.requestFocus();
		countText = (TextView) findViewById(R.id.text_count);
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		screenshotToggle.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		contentEdit.addTextChangedListener(new FeedbackTextWatcher(this));
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		} else if (v == submitButton) {
			// The email is sent as typed while the content is trimmed; the screen closes without
			// waiting for the upload to finish.
			submitFeedback(this.emailEdit.getText().toString(), this.contentEdit.getText().toString().trim(), this.screenshotCheck.isSelected());
			finish();
		} else if (v == screenshotToggle) {
			this.screenshotCheck.setSelected(!this.screenshotCheck.isSelected());
		}
	}

	private void submitFeedback(String sender, String content, boolean withScreenshot) {
		if(sender== null || sender.equals("") || !sender.contains("@")){
			Toast.makeText(this, R.string.feedback_email_invalid,
					Toast.LENGTH_SHORT).show();
		}
		// The task zips files and posts over HTTP, so it runs on its own thread instead of the UI
		// thread.
		new Thread(new FeedbackSubmitTask(this, withScreenshot, sender, content)).start();
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (AppPreferences.isNightMode(this)) {
			GlobalApplication.setBottomBarVisible(this, rootLayout, true);
		} else {
			GlobalApplication.setBottomBarVisible(this, rootLayout, false);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Bound to the main looper explicitly, so messages sent from the upload thread are handled on
	 * the UI thread.
	 */
	Handler feedbackHandler = new FeedbackHandler(this, Looper.getMainLooper());

	@Override
	public void finish() {
		super.finish();
	}

}
