/*
 * Collects a comment for the current video and, on save, hands it to the activity through its
 * youtubeTitle field before calling addBookmark. Either button closes the dialog; only save adds a
 * bookmark.
 */
package com.js.youtubechart;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * Asks a comment that titles the video's bookmark, then adds the bookmark.
 */
public class CommentDialog extends Dialog implements View.OnClickListener {

	YoutubeChartActivity browser;

	EditText descriptionText;

	Button saveButton;

	Button cancelButton;

	public CommentDialog(YoutubeChartActivity activity) {
		super(activity);
		this.browser = activity;

		setContentView(R.layout.comment_dialog);
		setTitle(R.string.menu_addbookmark);

		descriptionText = (EditText) findViewById(R.id.description_text);
		saveButton = (Button) findViewById(R.id.save_button);
		saveButton.setOnClickListener(this);
		cancelButton = (Button) findViewById(R.id.cancel_button);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == saveButton) {
			// The comment reaches the activity only through this field, so it has to be set before
			// addBookmark runs.
			browser.youtubeTitle = descriptionText.getText().toString();
			browser.addBookmark();
		}
		// Runs for either button, so cancel just closes the dialog.
		dismiss();
	}
}
