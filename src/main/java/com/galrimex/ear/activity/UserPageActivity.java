/*
 * User page built from a cached Page. It shows the name and account text, picks an avatar, and
 * labels the profile button as editing or completing, depending on whether the page's language
 * value is "0". refreshPage takes a new Page, copies its fields into the Entry loaded from
 * UserAccountStore in onCreate, saves that entry, and updates the same views. Button clicks go to
 * one shared UserPageClickListener. The package methods open the two input dialogs or the feedback
 * activity, or send goback to the base activity.
 */
package com.galrimex.ear.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrimex.ear.R;
import com.galrimex.ear.data.UserAccountStore;
import com.galrimex.ear.model.Entry;
import com.galrimex.ear.model.Item;
import com.galrimex.ear.model.Page;
import com.galrimex.ear.util.ImageLoader;
import com.galrimex.ear.view.dialog.InputDialogBuilder;

public class UserPageActivity extends BaseActivity {

	/**
	 * Null until onCreate loads it, so refreshPage depends on onCreate having run first.
	 */
	Entry userEditor;

	final static String TAG = UserPageActivity.class.getSimpleName();
	Button editProfileButton;
	/*
	 * 切换账号按钮
	 */
	Button switchAccountButton;
	/*
	 * 意见反馈
	 */
	Button feedbackButton;
	/*
	 * 返回按钮
	 */
	Button backButton;

	Page userInfo;

	private ImageView avatarView;
	private TextView nameView;
	private TextView accountView;
	private ImageLoader imageLoader;

	@Override
	public final void refreshPage(Item result, int callback) {

		Log.i(TAG, "refreshPage");

		// A result that is not a Page fails this cast.
		userInfo = (Page) result;

		// Each Page field is copied into a differently named Entry field; for example,
		// getPublisher goes into setTitle and getGenre into setUrl. markDone is also called, and
		// then the store saves the whole entry.
		userEditor.setMimeType(userInfo.getSummary());
		userEditor.setChecksum(userInfo.getKeywords());
		userEditor.markDone();
		userEditor.setFilePath(userInfo.getCover());
		userEditor.setArtist(userInfo.getRegion());
		userEditor.setUrl(userInfo.getGenre());
		userEditor.setLyricsUrl(userInfo.getIsbn());
		userEditor.setCoverUrl(userInfo.getUrl());
		userEditor.setSourceName(userInfo.getNote());
		userEditor.setDuration(userInfo.getTotal());
		userEditor.setAlbum(userInfo.getAuthor());
		userEditor.setTitle(userInfo.getPublisher());

		UserAccountStore accountStore = new UserAccountStore(this);
		accountStore.saveAccount(userEditor);

		nameView.setText(userInfo.getPublisher());
		accountView.setText(userInfo.getGenre());
		// Language "0" labels the button as editing, any other non-null value as completing the
		// profile, and null leaves the label unchanged.
		if (userInfo != null && userInfo.getLanguage() != null) {
			if (userInfo.getLanguage().equals("0")) {
				editProfileButton.setText("修改信息");
			} else {
				editProfileButton.setText("完善资料");
			}
		}
	}

	protected final void goBack() {
		// Sends goback with no data and code 0 to the base activity's action handler.
		this.handleAction("goback", null, 0);
	}

	/**
	 * 处理点击事件
	 */
	private View.OnClickListener clickListener = new UserPageClickListener(
			this);

	/**
	 * 处理Activity加载中事件
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		this.setContentView(R.layout.user_page);
		// The object returned by getDataManager serves as this page's image loader.
		this.imageLoader = this.getDataManager();

		this.userInfo = (Page) this.getCachedData();
		/*
		 * 获得页面标题
		 */
		TextView titleView = (TextView) this.findViewById(R.id.title);
		// A null label falls back to a fixed default title.
		String title = userInfo.getLabel();
		if (title != null) {

			titleView.setText(title);
		} else {
			titleView.setText("用户");
		}

		/*
		 * 返回按钮
		 */
		backButton = (Button) this.findViewById(R.id.back_button);
		Button rightButton = (Button) this.findViewById(R.id.right_button);
		// GONE removes the right button from the layout instead of only hiding it.
		rightButton.setVisibility(View.GONE);
		backButton.setOnClickListener(clickListener);
		backButton.setBackgroundResource(R.drawable.back);

		/*
		 * 初始化添加按钮控件
		 */
		editProfileButton = (Button) this.findViewById(R.id.edit_profile);
		this.switchAccountButton = (Button) this
				.findViewById(R.id.switch_account);
		feedbackButton = (Button) this.findViewById(R.id.feedback);
		/*
		 * 添加按钮点击事件
		 */
		editProfileButton.setOnClickListener(clickListener);
		this.switchAccountButton.setOnClickListener(clickListener);
		feedbackButton.setOnClickListener(clickListener);

		/*
		 * User account avatar
		 */
		avatarView = (ImageView) this.findViewById(R.id.avatar);
		// getTotal picks the avatar: 0, 1 and 2 all set the same drawable, and any other value
		// leaves the view as it is. A null total fails when unboxed.
		Integer type = this.userInfo.getTotal();
		switch (type.intValue()) {
		case 1:
			avatarView.setImageResource(R.drawable.user_circle_1);
			break;
		case 2:
			avatarView.setImageResource(R.drawable.user_circle_1);
			break;
		case 0:

			avatarView.setImageResource(R.drawable.user_circle_1);
			break;
		default:
			break;

		}
		/*
		 * Avatar name
		 */
		nameView = (TextView) this.findViewById(R.id.name);

		/*
		 * Account
		 */
		accountView = (TextView) this.findViewById(R.id.account);

		/*
		 * 设置界面相关属性值
		 */
		String name = this.userInfo.getPublisher();
		String account = this.userInfo.getGenre();
		if (name != null) {
			nameView.setText(name);
		}
		if (account != null) {
			accountView.setText(account);
		}

		UserAccountStore accountStore = new UserAccountStore(this);
		// This entry is the one refreshPage fills in and saves back.
		userEditor = accountStore.loadAccount();
		userEditor.getStatus();

		if (userInfo != null) {

			if (userInfo.getLanguage() != null) {
				if (userInfo.getLanguage().equals("0")) {
					editProfileButton.setText("修改信息");
				} else {
					editProfileButton.setText("完善资料");
				}

			}
		} else {

			Log.d(TAG, "no user data");
		}

	}

	/*
	 * 修改信息 / 完善资料 对话框
	 */
	void showProfileDialog() {
		InputDialogBuilder dialog = new InputDialogBuilder(this);
		// Four rows are shown, and rows 3 and 4 mask their input for the password and its
		// confirmation.
		dialog.showRows(4).setLabel(1, "用户名:").setLabel(2, "昵称:")
				.setLabel(3, "密码:").setPasswordInput(3)
				.setLabel(4, "确认密码:").setPasswordInput(4)
				.setSecondButton("取消");
		// For language "0" the dialog is titled as editing and its username row is hidden;
		// otherwise it is titled as completing the profile and the row shows.
		if (userInfo.getLanguage() != null
				&& userInfo.getLanguage().equals("0")) {
			dialog.setTitle("修改信息");
			dialog.setFirstRowVisible(false);
		} else {
			dialog.setTitle("完善资料");
			dialog.setFirstRowVisible(true);
		}
		// The second row is prefilled with the value the page shows as the account.
		dialog.setInput2Text(userInfo.getGenre());
		dialog.setFirstButton("确定", new ProfileCompleteListener(this,
				dialog));
		dialog.show();
	}

	/*
	 * 切换账号对话框
	 */
	void showSwitchAccountDialog() {
		InputDialogBuilder dialog = new InputDialogBuilder(this);
		// Two rows, user name and password, with the password row masked.
		dialog.setTitle("切换账号").showRows(2)
				.setLabel(1, "用户名:").setLabel(2, "密码:")
				.setPasswordInput(2).setSecondButton("取消");
		dialog.setFirstButton("确定", new SwitchAccountListener(
				this, dialog));
		dialog.show();
	}

	/*
	 * 意见反馈
	 */
	void openFeedBack() {
		// Opens the feedback page on top of this one without finishing it.
		startActivity(new Intent(this, FeedBackActivity.class));
	}

}
