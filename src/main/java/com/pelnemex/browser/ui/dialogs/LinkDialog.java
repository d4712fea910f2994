/*
 * Asks what to do with a link. The message puts the URL into the webview_download_tip format
 * string. The left button copies the URL to the clipboard, the right button opens it with
 * ACTION_VIEW in whatever app handles it, and the icon just closes the dialog. Although it extends
 * AlertDialog, it replaces the content with the dialog_prompt_input layout and hides that layout's
 * hint and submit views.
 */
package com.pelnemex.browser.ui.dialogs;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnemex.browser.R;
import com.pelnemex.browser.util.AppState;

public class LinkDialog  extends AlertDialog implements View.OnClickListener
{

	  TextView  titleView;
	  TextView  messageView;
	  TextView  hintView;
	  Button cancelButton,confirmButton;
	  ImageView iconView;
	  Context context;
	  String url;
	  
	    
	    
	public LinkDialog(Context context, String url) {
		super(context);
		Log.e("初始化", "dialog");
		this.context = context;
		this.url = url;
		
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_prompt_input);
		// Outside touches do not close the dialog, so it ends through the icon or a button.
		this.setCanceledOnTouchOutside(false);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		bindViews();
	}
	
	private void bindViews(){
		iconView = (ImageView)findViewById(R.id.dialog_icon);

		messageView = (TextView)findViewById(R.id.message_text);

		hintView = (TextView)findViewById(R.id.tip_text);

		// Width is three fifths of AppState.screenWidth in integer math: 1080 gives 648 px, and
		// 1081 also gives 648.
		messageView.setWidth(AppState.screenWidth*3/5);
		messageView.setTextSize(14);

		hintView.setVisibility(View.GONE);

		iconView.setVisibility(View.VISIBLE);
		// url fills the format specifier in the resource string; the wording comes from the
		// resource.
		String message = String.format(context.getString(R.string.webview_download_tip), url);
		messageView.setText(message);

		titleView=(TextView)findViewById(R.id.submit_text);

		titleView.setVisibility(View.GONE);

		cancelButton = (Button)findViewById(R.id.cancel_button);

		// The layout's cancel and confirm buttons are relabelled here to copy and open.
		cancelButton.setText(context.getString(R.string.web_download_copy));
		confirmButton = (Button)findViewById(R.id.confirm_button);
		confirmButton.setText(context.getString(R.string.web_download_open));

		iconView.setOnClickListener(this);
		titleView.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.dialog_icon:
			this.dismiss();
			break;
		case R.id.cancel_button://复制
			ClipboardManager cmb = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
			// Puts the URL on the clipboard as a plain-text clip with a null label.
			cmb.setPrimaryClip(ClipData.newPlainText(null, url));
			if(cmb.hasPrimaryClip()){
				cmb.getPrimaryClip().getItemAt(0).getText();
			}
			Toast.makeText(context,context.getString(R.string.clipboard_url),Toast.LENGTH_LONG).show();
			this.dismiss();
			break;
		case R.id.confirm_button://跳转
			// Uri.parse does not check the address. If no app can handle it,
			// ActivityNotFoundException is logged and the dialog still closes.
			Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Log.e("LinkDialog", "No activity found to open the URL", e);
			}
			this.dismiss();
			break;
		default:
			break;
		}
	}

}
