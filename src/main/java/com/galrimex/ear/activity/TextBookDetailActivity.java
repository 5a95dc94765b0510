/*
 * Detail page for a textbook, built from a cached Profile. It sets the title, cover image and text
 * fields from the profile's values, skipping each one that is null, and wires the back and action
 * buttons to their listeners. refreshPage has an empty body, so later results do not change the
 * page.
 */
package com.galrimex.ear.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galrimex.ear.EarApplication;
import com.galrimex.ear.R;
import com.galrimex.ear.model.Item;
import com.galrimex.ear.model.Profile;
import com.galrimex.ear.util.ImageLoader;
import com.galrimex.ear.view.RemoteImageView;

public class TextBookDetailActivity extends BaseActivity {

	Profile textBook;

	private ImageLoader imageLoader;
	private RemoteImageView coverImage;
	private TextView nameView;

	private TextView authorView;

	private TextView publisherView;
	private TextView descriptionView;
	private Button actionButton;
	private Button backButton;
	private Button rightButton;
	private TextView titleView;

	/**
	 * Leaves the page unchanged for every result, so it shows only what onCreate read from the
	 * cached profile.
	 */
	@Override
	public final void refreshPage(Item result, int callback) {

	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.setContentView(R.layout.textbook_detail_page);

		// Cached data must be a Profile. Another type fails the cast, and null fails at
		// getLabel.
		this.textBook = (Profile) this.getCachedData();
		EarApplication app = (EarApplication) this.getApplication();
		// The application's shared image loader fills the cover.
		imageLoader = app.getImageLoader();

		backButton = (Button) this.findViewById(R.id.back_button);
		titleView = (TextView) this.findViewById(R.id.title);
		rightButton = (Button) this.findViewById(R.id.right_button);
		String title = textBook.getLabel();
		if (title != null) {
			titleView.requestFocus();
			titleView.setText(title);
		}
		rightButton.setVisibility(View.INVISIBLE);
		backButton.setText("返回");
		backButton.setOnClickListener(new TextBookDetailBackListener(this));

		coverImage = (RemoteImageView) this
				.findViewById(R.id.textbook_detail_cover_image);
		nameView = (TextView) this.findViewById(R.id.textbook_detail_name_text);

		authorView = (TextView) this
				.findViewById(R.id.textbook_detail_author_text);

		publisherView = (TextView) this
				.findViewById(R.id.textbook_detail_publisher_text);
		descriptionView = (TextView) this
				.findViewById(R.id.textbook_detail_description_text);

		actionButton = (Button) this.findViewById(R.id.detail_component_button);
		actionButton.setOnClickListener(new TextBookDownloadListener(this));

		// The cover image URL is stored as the view's tag before loading.
		String url = textBook.getCoverUrl();

		if (url != null) {
			this.coverImage.setTag(url);
			// A null URL skips the loader call entirely, and the tag is only set when there is a
			// URL.
			imageLoader.display(url, this.coverImage,
					R.drawable.detail_default_cover);
		}

		String name = textBook.getBookName();
		if (name != null) {
			nameView.setText(name);
		}
		String description = textBook.getDescription();
		// String.valueOf logs a null description as the text null instead of throwing.
		Log.i("TextBookDetailActivity", String.valueOf(description));
		if (description != null) {
			// The description goes into the view named for the author, and the book intro into the
			// one named for the publisher; descriptionView gets no text in this method.
			authorView.setText(description);
		}

		String intro = textBook.getBookIntro();
		if (intro != null) {
			publisherView.setText(intro);
		}

	}
}
