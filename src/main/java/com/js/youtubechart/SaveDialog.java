/*
 * Reuses the search dialog layout to ask for a name, then passes the text to the activity's
 * saveHTML, which does the actual saving. Either button closes the dialog.
 */
package com.js.youtubechart;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * Asks a name for the shown result and saves it with saveHTML.
 */
public class SaveDialog extends Dialog implements View.OnClickListener {

	YoutubeChartActivity browser;

	EditText searchField;

	Button okButton;

	Button cancelButton;

	public SaveDialog(YoutubeChartActivity activity) {
		super(activity);
		this.browser = activity;

		setContentView(R.layout.search_dialog);
		setTitle(R.string.menu_save);

		searchField = (EditText) findViewById(R.id.search_field);
		okButton = (Button) findViewById(R.id.okButton);
		okButton.setOnClickListener(this);
		cancelButton = (Button) findViewById(R.id.cancelButton);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == okButton) {
			// The text is passed untrimmed, and an empty field arrives as an empty string.
			browser.saveHTML(searchField.getText().toString());
		}
		dismiss();
	}
}
