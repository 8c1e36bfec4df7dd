/*
 * Lets the user browse a row of program thumbnails, see a larger detail image of the selected one,
 * and open that program's market page. The constructor wires everything. The gallery's adapter
 * draws IMAGES, its selection listener loads DETAILS into the image switcher, and both buttons
 * report to onClick. The three static arrays are read by one shared index, so the gallery's
 * selected position picks the detail image and the link together.
 */
package com.js.youtubechart;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

/**
 * Shows the maker's other programs; download opens the selected one in the market.
 */
public class AdsSwitcherDialog extends Dialog implements View.OnClickListener {

	/**
	 * IMAGES, DETAILS and URLS are parallel: entry i of each belongs to the same program. Adding,
	 * removing or reordering an entry in one array means doing the same in the other two, or a
	 * thumbnail will show another program's detail image or open its link.
	 */
	static final int[] IMAGES = { R.drawable.ads_topyoutube, R.drawable.ads_dtaccall, R.drawable.ads_aiscall,
			R.drawable.ads_webtranslate, R.drawable.ads_webcapture, R.drawable.ads_bestyoutube, R.drawable.ads_truevisions,
			R.drawable.ads_youtubechart, R.drawable.ads_autowifi };

	static final int[] DETAILS = { R.drawable.ads_topyoutube_detail, R.drawable.ads_dtaccall_detail,
			R.drawable.ads_aiscall_detail, R.drawable.ads_webtranslate_detail, R.drawable.ads_webcapture_detail,
			R.drawable.ads_bestyoutube_detail, R.drawable.ads_truevisions_detail, R.drawable.ads_youtubechart_detail,
			R.drawable.ads_autowifi_detail };

	static final String[] URLS = { BaseActivity.TOPYOUTUBE_URL, BaseActivity.DTAC_URL, BaseActivity.AIS_URL,
			BaseActivity.WEBTRANSLATE_URL, BaseActivity.WEBCAPTURE_URL, BaseActivity.BESTYOUTUBE_URL,
			BaseActivity.TRUEVISIONS_URL, BaseActivity.YOUTUBECHART_URL, BaseActivity.WIFREE_URL };

	/**
	 * The owning activity, used as the context for new image views and to start the market intent.
	 */
	YoutubeChartActivity browser;

	Gallery gallery;

	ImageSwitcher imageSwitcher;

	Button downloadButton;

	Button skipButton;

	public AdsSwitcherDialog(YoutubeChartActivity activity, int theme, boolean showAll) {
		super(activity, theme);
		this.browser = activity;

		setContentView(R.layout.ads_switcher);
		setTitle(R.string.menu_more_program);

		imageSwitcher = (ImageSwitcher) findViewById(R.id.imageSwitcher1);
		// The switcher gets its child views from this factory; each is a plain ImageView that
		// setImageResource later fills with a detail drawable.
		imageSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
			public View makeView() {
				return new ImageView(browser);
			}
		});

		gallery = (Gallery) findViewById(R.id.gallery1);
		gallery.setAdapter(new BaseAdapter() {
			public int getCount() {
				return IMAGES.length;
			}

			public Object getItem(int position) {
				return IMAGES[position];
			}

			public long getItemId(int position) {
				return position;
			}

			// A new ImageView is built on every call and convertView is ignored, so cells are
			// never reused.
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView imageView = new ImageView(browser);
				imageView.setImageResource(IMAGES[position]);
				return imageView;
			}
		});
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
				// The position indexes DETAILS in the same order as IMAGES, so the big image
				// always matches the selected thumbnail.
				imageSwitcher.setImageResource(DETAILS[position]);
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		downloadButton = (Button) findViewById(R.id.download_button);
		downloadButton.setOnClickListener(this);
		skipButton = (Button) findViewById(R.id.skip_button);
		skipButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == downloadButton) {
			// The link is looked up from the gallery's current selection at click time, not
			// stored. The dialog stays open after the view intent starts.
			browser.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(URLS[gallery.getSelectedItemPosition()])));
		}
		// Of the two buttons, only skip closes the dialog.
		if (v == skipButton) {
			dismiss();
		}
	}
}
