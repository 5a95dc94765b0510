/*
 * Hosts the app's main screen: an ActivityGroup whose centre area shows child page activities kept
 * by a SubActivityManager, a bottom tab bar, a sliding player panel and a popup menu. Page
 * requests arrive through sendMessage. Load types record themselves in currentType and ask the
 * ProgressLoader, and onUpdateInfo later reads currentType to decide whether the loaded Item
 * resets the stack, is pushed, or refreshes the current page. Playback requests go through
 * playSong, which first records the book in the BookShelfStore and the chapter in a per-book
 * ProgressTable, then calls the IPlayerService. A broadcast receiver registered in onCreate and
 * unregistered in onDestroy feeds downloaded chapters into the same tables and closes the app when
 * storage is unmounted.
 */
package com.galrimex.ear.activity;

import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.galrimex.ear.R;
import com.galrimex.ear.activity.stack.SubActivityManager;
import com.galrimex.ear.data.BookShelfStore;
import com.galrimex.ear.data.ProgressTable;
import com.galrimex.ear.model.Banner;
import com.galrimex.ear.model.BookInfo;
import com.galrimex.ear.model.BookShelfItem;
import com.galrimex.ear.model.Detail;
import com.galrimex.ear.model.Item;
import com.galrimex.ear.model.PlayInfo;
import com.galrimex.ear.model.Snapshot;
import com.galrimex.ear.service.DownloadManagementService;
import com.galrimex.ear.service.IPlayerService;
import com.galrimex.ear.service.MusicPlayerCallbackStub;
import com.galrimex.ear.service.PlayerService;
import com.galrimex.ear.util.ActivityStack;
import com.galrimex.ear.util.DisplayUtil;
import com.galrimex.ear.util.UpdateListener2;
import com.galrimex.ear.util.LoadingDialogManager;
import com.galrimex.ear.util.Logger;
import com.galrimex.ear.util.ProgressLoader;
import com.galrimex.ear.util.StoragePaths;
import com.galrimex.ear.util.UpdateChecker;
import com.galrimex.ear.util.UpdateListener;
import com.galrimex.ear.util.Utils;
import com.galrimex.ear.view.PlayerController;
import com.galrimex.ear.view.dialog.ConfirmDialog;
import com.galrimex.ear.view.dialog.GprsNotifyDialog;
import com.galrimex.ear.view.dialog.PopupMenu;

import java.util.ArrayList;

/**
 * Acts as the listener for both the ProgressLoader and the LoadingDialogManager created in
 * onCreate, so their load results and errors all come back to this activity's callbacks.
 */
public class MainActivity extends ActivityGroup implements UpdateListener, UpdateListener2 {
	private static final Logger logger = new Logger();
	
	// 底部tab
	private LinearLayout footer = null;
	private Button homeTab = null;
	private Button categoryTab = null;
	/**
	 * updateTabHighlight only swaps backgrounds for the home, category, list and favorite buttons,
	 * so the player button keeps the background set by the layout.
	 */
	private Button playerTab = null;
	private Button listTab = null;
	private Button favoriteTab = null;
	
	// 底部tab数据地址
	private String[] tabUrls = new String[] {
			"http://app.example/product/android/android-T/home.jsp?type=recommend", 
			"http://app.example/product/android/android-T/category_type.jsp",
			"http://app.example/product/android/android-T/list_type.jsp", 
			"http://app.example/com/example/ear/fav" };
	// 底部tab点击事件监听器
	private View.OnClickListener tabClickListener = new MainMenuClickListener(this);
	
	// 中部RootLayout
	private RelativeLayout rootLayout = null;
	
	// 子堆栈管理
	SubActivityManager activityStack = null;
	
	// 内容加载器
	ProgressLoader dataLoader = null;
	
	// 扩展菜单
	PopupMenu menu = null;
	
	
	// 播放器界面
	PlayerController playerController = null;
	
	// 用户数据
	Snapshot settings = null;
	
	// 播放器服务
	IPlayerService player = null;
	/**
	 * Checked before bindService in onCreate and before unbindService in onDestroy.
	 */
	boolean isBound = false;
	
	// 默认书架 (播放列表)
	BookShelfStore playlist = null;
	
	/**
	 * Receives the Detail objects sent through sendMessage type 4.
	 */
	LoadingDialogManager updater = null;
	
	// 状态变量
	int currentType;

	boolean isSwitching = false;
	int selectedTab = -1;
	
	// 广播监听器
	private MainActivityBroadcastReceiver receiver;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, because Android refuses window features once content
		// has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tab_menu);

		// 注册广播监听器
		IntentFilter	mediaFilter = new IntentFilter();
		mediaFilter.addAction("com.galrimex.ear.playDownloadSong");
		mediaFilter.addAction("com.galrimex.ear.addDownloadSong");
		mediaFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		mediaFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
		mediaFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		mediaFilter.addAction(Intent.ACTION_MEDIA_SHARED);
		mediaFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		mediaFilter.addAction(Intent.ACTION_MEDIA_EJECT);
		// With a data scheme on the filter, only intents whose data is a file URI match, including
		// the two custom download actions; this is why onReceive can call getData() without a null
		// check.
		mediaFilter.addDataScheme("file");
		
		receiver = new MainActivityBroadcastReceiver(this);
		// The export-flag overload exists from API 33. NOT_EXPORTED keeps broadcasts from other apps
		// out; older releases do the same with the manifest's signature permission, which only this
		// app and the system hold.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, mediaFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, mediaFilter, "com.galrimex.ear.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
		}

		// 初始化XML生成器，并设置监听器
		dataLoader = new ProgressLoader(this);
		// Load results for URLs passed to dataLoader.load come back through onUpdateInfo,
		// onLoadError and onCancelled on this activity.
		dataLoader.setListener(this);

		rootLayout = (RelativeLayout) findViewById(R.id.sub_content);
		rootLayout.requestFocus();
	
		// 初始化activity管理器
		activityStack = new SubActivityManager(this);
		
		//初始化默认书架
		playlist = new BookShelfStore(this);
		updater = new LoadingDialogManager(this);
		updater.setLoadListener(this);
		
		
		// 启动服务
		startService(new Intent("android.service.startService").setClass(this, DownloadManagementService.class));
		// Both services are started before binding, so they keep running after the binding ends;
		// they stop only through the stopService calls in onDestroy.
		startService(new Intent("com.itinshu.ear.service.StartPlayerService").setClass(this, PlayerService.class));
		// bind player service
		if(!isBound){
			// BIND_AUTO_CREATE creates the player service if needed; serviceConnection is already
			// set here because field initializers run before onCreate.
			bindService(new Intent(MainActivity.this, PlayerService.class),serviceConnection, Context.BIND_AUTO_CREATE);
		}

		// 批量注册其他activity
		activityStack.register(HomePageActivity.class.getSimpleName(),
				HomePageActivity.class, 1);
		// Each page class is registered under its simple class name with its own integer code, so
		// the stack can create the pages by name.
		activityStack.register(ListPageActivity.class.getSimpleName(),
				ListPageActivity.class, 2);
		activityStack.register(DetailPageActivity.class.getSimpleName(),
				DetailPageActivity.class, 3);
		activityStack.register(SearchPageActivity.class.getSimpleName(),
				SearchPageActivity.class, 4);
		activityStack.register(ContentsPageActivity.class.getSimpleName(),
				ContentsPageActivity.class, 5);
		activityStack.register(UserPageActivity.class.getSimpleName(),
				UserPageActivity.class, 6);
		activityStack.register(CollectPageActivity.class.getSimpleName(),
				CollectPageActivity.class, 7);
		activityStack.register(TextBookDetailActivity.class.getSimpleName(),
				TextBookDetailActivity.class, 9);
		
		
		
		// 底部tab
		footer = (LinearLayout) findViewById(R.id.footer);
		homeTab = (Button) findViewById(R.id.tab_recommend);
		// All five tab buttons share the one tabClickListener instance.
		homeTab.setOnClickListener(tabClickListener);
		categoryTab = (Button) findViewById(R.id.tab_category);
		categoryTab.setOnClickListener(tabClickListener);
		playerTab = (Button)findViewById(R.id.tab_player);
		playerTab.setOnClickListener(tabClickListener);
		listTab = (Button) findViewById(R.id.tab_catalog);
		listTab.setOnClickListener(tabClickListener);
		favoriteTab = (Button) findViewById(R.id.tab_fav);
		favoriteTab.setOnClickListener(tabClickListener);

		//播放器
		playerController = (PlayerController) findViewById(R.id.playercontroller);
		playerController.init(this, new MainDrawerListener(this));
		// urlHandler is built by a field initializer, so it exists here; the recommend runnable is
		// posted 500 ms later, after onCreate has finished building the layout.
		urlHandler.postDelayed(new MainRecommendRunnable(this), 500L);
		
		// menu
		RelativeLayout root = (RelativeLayout) findViewById(R.id.root);
		// Menu entries are added in display order: about, download management, settings, exit.
		menu = new PopupMenu(this, root, new MainMenuItemClickListener(this));
		menu.addItem(R.drawable.icon_menu_help, "关于我们");
		menu.addItem(R.drawable.icon_menu_download, "下载管理");
		menu.addItem(R.drawable.icon_menu_setting, "软件设置");
		menu.addItem(R.drawable.icon_menu_exit, "退出软件");

		// 读取存储设置
		settings = Utils.loadSettings(this);

		// 根据网络类型和用户设置弹出提示
		if (Utils.getNetworkType(this) == 0 && settings.isDirty()) {
			// The notice appears only when getNetworkType returns 0 and the loaded settings report
			// isDirty().
			GprsNotifyDialog dialog = new GprsNotifyDialog(MainActivity.this);
			dialog.setMessage(getString(R.string.gprs_notify))
					.setTitle("温馨提示")
					.setButton("确定",
							new MainGprsDialogClickListener(this, dialog))
					.show();
		}
		
		// 如果当前版本过旧, 则提示升级
		UpdateChecker up = new UpdateChecker(this,false,null);
		// The update check runs on a new background thread, and only when isUpdateDue() says a
		// check is due.
		if(up.isUpdateDue()){
			logger.debug("need update");
			new Thread(up).start();
		}else{
			logger.debug("no need to update");
		}
		
		// 把当前Activity保存在Stack中
		ActivityStack.getInstance().push(this);
		
		// 设置底部tab的高亮显示
		updateTabHighlight();
	}
	/**
	 * 初始化播放器并播放指定章节
	 */
	public final void playSong(String bookName, String bookId, String chapterUrl, String imageUrl,
			String chapterName,String downloadUrl, int playPosition, int chapterId) {
	//保存播放列表中播放歌曲数据
		playlist.saveItem(bookName, bookId, chapterUrl, 0, imageUrl);
		
		//保存当前播放bookId
		playlist.setCurrentId(bookId);
		
		//保存列表中歌曲数据存储于ProgressTable中
		ProgressTable chapterList = new ProgressTable(this,bookId);
		// Saves the chapter's progress in this book's own table and marks its download URL as the
		// current one, which getChapter, playNext and playPrevious later read back.
		chapterList.saveProgress(chapterName, downloadUrl, playPosition, 0, chapterId);
		chapterList.setCurrentUrl(downloadUrl);
		// For example, a book named A plays from the folder StoragePaths.downloadDir + "/A".
		String filePath = StoragePaths.downloadDir + "/"+bookName;
		Log.i("MainActivity", chapterName+" "+filePath+" "+downloadUrl);
		try {
			// Any exception from the service call is caught and logged, including a
			// NullPointerException while player is still null. The playlist and progress records
			// above are kept even when nothing plays.
			player.play(downloadUrl, chapterName, filePath, playPosition);
		} catch (Exception e) {
			Log.i("MainActivity", "initPlayer"+e.toString());
		}
	}

	/**
	 * 数据加载出错
	 */
	@Override
	public final void onLoadError(int errorCode) {
		Log.i("MainActivity", "onXMLFactoryError errorcode:" + errorCode);
		Toast.makeText(this, "获取数据失败", Toast.LENGTH_LONG).show();
	}

	/**
	 * 数据加载完成
	 */
	@Override
	public final void onUpdateInfo(Item item) {
		Log.i("MainActivity", "onXMLFactoryCompleted ThreadId:"
				+ Thread.currentThread().getId());
		// A type 8 result is a Banner. Its message is only shown as a toast, with no navigation and no
		// tab highlight update.
		if (item.getType() == 8) {
			// The Banner cast relies on type 8 being used only for Banner items.
			Banner b = (Banner) item;
			Toast.makeText(this, b.getErrorMessage(), Toast.LENGTH_LONG).show();
		} else {
			// currentType holds the type of the last load started by sendMessage (1, 2 or 7). Its
			// default 0 makes the loaded item replace the stack back to a root page. Type 1 pushes
			// the page, and types 2 and 7 hand the item to the visible child page. Any other value
			// navigates nowhere but still refreshes the tabs.
			if (currentType == 0) {
				activityStack.runToRoot(item);
			} else if (currentType == 1) {
				activityStack.runTo(item); //展开至...
			} else if (currentType == 2 || 7 == currentType) {
				((BaseActivity) this.getCurrentActivity()).refreshPage(item,currentType);
			}
			updateTabHighlight();
		}
	}

	/**
	 * 播放及控制
	 */
	@Override
	public final void onResult(PlayInfo playInfo) {
		Log.i("MainActivity", "onStreamPlayRedirectCompleted:");
		// Plays from the position carried in playInfo as-is; sendMessage type 5 instead looks up
		// the stored position.
		playSong(playInfo.getBookName(), playInfo.getBookId(),  playInfo.getChapterUrl(),  playInfo.getImageUrl(),  playInfo.getChapterName(), playInfo.getDownloadUrl(),  playInfo.getPlayPosition(),  playInfo.getChapterId());
	}

	/**
	 * 出错
	 */
	@Override
	public final void onError() {
		Log.i("MainActivity",
				"ononStreamPlayRedirectError errorcode:"
						+ -1);
		Toast.makeText(this, "获取数据失败", Toast.LENGTH_LONG).show();
	}

	/**
	 * 延迟500毫秒执行MainExitRunnable
	 */
	public final void postDelayedExit() {
		// The Handler is bound to the calling thread's looper, so the caller must run on a looper
		// thread, as the receiver's onReceive does on the main thread.
		new Handler().postDelayed(new MainExitRunnable(this), 500L);
	}

	@Override
	public final void onCancelled() {
		Log.i("MainActivity", "onXmlFactoryStop");
	}

	/**
	 * 向播放器消息Handler发送消息
	 */
	void sendPlayerMessage(int what, int arg1) {
		// obtainMessage takes a pooled Message already targeted at messageHandler, and sendMessage
		// queues it for that handler's thread.
		Message message = messageHandler.obtainMessage();
		message.what = what;
		message.arg1 = arg1;
		messageHandler.sendMessage(message);
	}

	/**
	 * 打开地址：已是当前根页面时回到对应页面，否则交给urlHandler加载
	 */
	void openUrl(String url) {
		// When the URL is already the root page: a stack of size 1 means the user is already
		// there, so nothing is done. A deeper stack is unwound to the stored root item. If no item
		// is found, or the URL is not the root, the URL is queued on urlHandler to load.
		if (activityStack.isRootNamed(url)) {
			Log.i("TAG", "openUrl, isCurrentRoot");
			if (activityStack.getStackSize() == 1) {
				Log.i("TAG", "openUrl, current stack == 1");
				return;
			}
			int[] index = new int[1];
			Item item = activityStack.findRootItem(url, index);
			if (item != null) {
				activityStack.runToRoot(item);
				return;
			}
		}
		Message message = urlHandler.obtainMessage();
		message.obj = url;
		urlHandler.sendMessage(message);
	}

	/**
	 * 底部tab高亮显示切换
	 */
	final synchronized void updateTabHighlight() {
		// Defaults to 0, so when no tab URL names the current root, the home tab is highlighted.
		// The first matching URL wins, and index i of tabUrls maps to cases 0 to 3.
		int tabIndex = 0;
		for (int i = 0; i < tabUrls.length; i++) {
			if (activityStack.isRootNamed(tabUrls[i])) {
				tabIndex = i;
				break;
			}
		}

		Log.i("MainActivity", "setCurrentFoot run..., index:" + tabIndex);
		switch (tabIndex) {
		case 0:
			homeTab.setBackgroundResource(R.drawable.home_on);
			categoryTab.setBackgroundResource(R.drawable.category_off);
			listTab.setBackgroundResource(R.drawable.search_off);
			favoriteTab.setBackgroundResource(R.drawable.fav_off);
			break;
		case 1:
			homeTab.setBackgroundResource(R.drawable.home_off);
			categoryTab.setBackgroundResource(R.drawable.category_on);
			listTab.setBackgroundResource(R.drawable.search_off);
			favoriteTab.setBackgroundResource(R.drawable.fav_off);
			break;
		case 2:
			homeTab.setBackgroundResource(R.drawable.home_off);
			categoryTab.setBackgroundResource(R.drawable.category_off);
			listTab.setBackgroundResource(R.drawable.search_on);
			favoriteTab.setBackgroundResource(R.drawable.fav_off);
			break;
		case 3:
			homeTab.setBackgroundResource(R.drawable.home_off);
			categoryTab.setBackgroundResource(R.drawable.category_off);
			listTab.setBackgroundResource(R.drawable.search_off);
			favoriteTab.setBackgroundResource(R.drawable.fav_on);
			break;
		}
		Log.i("MainActivity", "setCurrentFoot end");
	}

	/**
	 * onDestroy->销毁service
	 */
	@Override
	protected void onDestroy() {
		Log.i("MainActivity", "onDestroy");
		// Tears down in reverse of onCreate: unbind before stopping the started services, then
		// unregister the receiver and remove this activity from the global stack, balancing the
		// push in onCreate.
		super.onDestroy();
		
		//取消绑定服务
		if(isBound) unbindService(serviceConnection);
		stopService(new Intent("com.galrimex.ear.service.StopSPlayerervice").setClass(this, PlayerService.class));
		stopService(new Intent("android.service.stopService").setClass(this, DownloadManagementService.class));
		
		// 注销广播接收器
		unregisterReceiver(receiver);
		// 把自己从Stack中删除
		ActivityStack.getInstance().remove(this);
	}

	/**
	 * 子堆栈动画进行中或方向键时屏蔽按键
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean isAnimating = activityStack.isAnimating();
		// Returning true consumes the event. During a stack animation every key is swallowed, and
		// the five D-pad keys are swallowed at all times.
		if (isAnimating
				|| event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
				|| event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN
				|| event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP
				|| event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
				|| event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
			return true;
		}

		return super.dispatchKeyEvent(event);
	}

	/**
	 * 二次触屏处理->子堆栈处理
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean isAnimating = activityStack.isAnimating();
		// Touches are swallowed while a page transition animates.
		if (isAnimating) {
			Log.i("MainActivity", "dispatchTouchEvent 111");
			return true;
		}

		// 1. 播放器展开时，拦截播放器和底部tab以外的触摸
		if (playerController.isOpened() && !playerController.isTouchInside(
				(int) ev.getX(), (int) ev.getY())) {
			Log.i("MainActivity", "handle x=" + (int) ev.getX() + ";y="
					+ (int) ev.getY());
			Rect rect = new Rect();
			footer.getGlobalVisibleRect(rect);
			// Outside both the open player and the footer, only ACTION_UP reaches the views and
			// every other action is consumed. Touches on the footer pass through normally.
			if (!rect.contains((int) ev.getX(), (int) ev.getY())) {
				if (ev.getAction() == MotionEvent.ACTION_UP) {
					return super.dispatchTouchEvent(ev);
				}
				return true;
			}
		}

		// 2. 转发事件
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 按键处理：返回、菜单、音量
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i("MainActivity", "onKeyDown");
		// Back first closes an open player. At the root page, with a stack size of 1 or less, it
		// asks whether to exit; otherwise it pops one page.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.i("MainActivity", "onKeyDown KEYCODE_BACK");
			if (playerController.isOpened()) {
				playerController.toggle();
			} else if (activityStack.getStackSize() <= 1) {
				showExitDialog();
			} else {
				activityStack.back();
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (menu.isShowing()) {
				menu.hide();
			} else {
				// dipToPx of 0 gives an offset of 0 pixels.
				menu.show(DisplayUtil.dipToPx(this, 0.0F));
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			// Volume keys are consumed and passed to the player panel.
			playerController.volumeDown();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			playerController.volumeUp();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 是否在根页面
	 */
	public final boolean isAtRoot() {
		// Delegates to the sub-activity stack.
		return activityStack.isAtRoot();
	}

	/**
	 * 章节信息处理Handler扩展 保存用户历史 更新当前播放记录 播放
	 */
	public final void sendMessage(int type, int addHistory, Object message) {
		Log.i("MainActivity", "sendMessage, msg:" + type);
		// Any non-zero addHistory becomes true, which asks the loader to record the URL in
		// history.
		boolean saveToHistory = addHistory != 0;
		switch (type) {
		case 1:
		case 2:
		case 7: {
			String url = (String) message;
			// currentType must be set before load, because onUpdateInfo reads it when the result
			// arrives.
			currentType = type;
			dataLoader.load(url, saveToHistory);
			break;
		}

		case 3: {
			// Same back behaviour as the back key, minus the player check.
			if (activityStack.getStackSize() <= 1) {
				showExitDialog();
			} else {
				activityStack.back();
			}
			break;
		}

		case 4: {
			Detail d = (Detail) message;
			updater.startLoad(d);
			break;
		}
		case 5: {
			PlayInfo playInfo = (PlayInfo) message;		
			String bookId = playInfo.getBookId();
			String downloadUrl = playInfo.getDownloadUrl();
			ProgressTable chapterList = new ProgressTable(this,bookId);
			// Resumes from the stored position when this book's table already has the URL, else
			// from 0. For example, if the URL was saved earlier at 30000, playback starts there.
			int playPosition = chapterList.containsUrl(downloadUrl)?chapterList.loadPosition(downloadUrl):0;
			playSong(playInfo.getBookName(), bookId,  playInfo.getChapterUrl(),  playInfo.getImageUrl(),  playInfo.getChapterName(), downloadUrl ,playPosition,playInfo.getChapterId());
			break;
		}
		case 6:{
			// 新建下载任务
			PlayInfo playInfo = (PlayInfo) message;
			// Hands the chapter to DownloadManagementService as a new task, with the chapter
			// fields copied into extras under the keys below.
			Intent serviceIntent = new Intent("android.service.addNewTask").setClass(this, DownloadManagementService.class);
			//新建储存下载文件信息Bundle
			Bundle bundle = new Bundle();
			//储存歌曲名信息
			bundle.putString("bookName", playInfo.getBookName());
			//储存bookId
			bundle.putString("bookId", playInfo.getBookId());
			//储存bookUrl
			bundle.putString("chapterUrl", playInfo.getChapterUrl());
			//储存imageUrl
			bundle.putString("imageUrl", playInfo.getImageUrl());
			//储存chapterName
			bundle.putString("chapterName", playInfo.getChapterName());
			//储存下载、播放Url
			bundle.putString("downloadURl", playInfo.getDownloadUrl());
			//储存当前chapterId
			bundle.putInt("chapterId", playInfo.getChapterId());
			Log.i("MainActivity", playInfo.getDownloadUrl());
			//将Bundle放入Intent
			serviceIntent.putExtras(bundle);
			//启动服务
			startService(serviceIntent);
			break;		
		}
		case 8: {
			// Swaps the top page for the given item. Any type not listed in this switch is
			// ignored.
			activityStack.replaceTop((Item) message);
			break;
		}
		}
	}

	/**
	 * 当前播放位置
	 */
	public final int getCurrentPosition() {
		// This and the following player wrappers catch any exception from the service call,
		// including one thrown while player is null. They log it and return a fallback: 0 for
		// position and duration, false for isPlaying and canSeek, and -1 for the play state.
		int res = 0;
		try {
			res = player.getCurrentPosition();
		} catch (Exception e) {
			Log.i("MainActivity", "getCurrentPosition"+e.toString());
		}
		return res;
	}

	/**
	 * 播放器持续时间
	 */
	public final int getDuration() {
		int res = 0;
		try {
			res = player.getDuration();
		} catch (Exception e) {
			Log.i("MainActivity", "getDuration"+e.toString());
		}
		return res;
	}

	/**
	 * 播放器是否播放
	 */
	public final boolean isPlaying() {
		boolean res = false;
		try {
			res = player.isPlaying();
		} catch (Exception e) {
			Log.i("MainActivity", "isPlaying"+e.toString());
		}
		return res;
	}

	/**
	 * 播放上一首
	 */
	public final boolean playPrevious() {
		// The current book is the playlist's first pending entry, and its current chapter is the
		// first pending entry of that book's table. The chapter's index is found by matching
		// download URLs.
		BookShelfItem current = playlist.loadFirstPending();
		if (current != null) {
			BookInfo chapter = getChapter(current.getBookId());
			ProgressTable chapterList = new ProgressTable(MainActivity.this, current.getBookId());
			ArrayList array = chapterList.loadAll();
//	根据当前播放url，确定当前播放列表中是第几首歌
			int index = -1;
			String url = chapter.getDownloadUrl();
			int size=array.size();
			for (int i = 0; i < size; i++) {
				BookInfo item = (BookInfo) array.get(i);
				if (url.equals(item.getDownloadUrl())) {
					index = i;
					break;
				}
			}
			size = array.size();
			// --index steps back one chapter before the check. For example, current index 2 plays
			// index 1, while current index 0 becomes -1 and returns false. A URL not found in the
			// table (-1) also returns false.
			if (index >= 0 && size > 0 && --index >= 0) {

				BookInfo chapterItem = (BookInfo) array.get(index);
			// Plays the previous chapter from its own saved position while keeping the book-level
			// fields of the current book.
			playSong(current.getBookName(), current.getBookId(),  current.getChapterUrl(),  current.getImageUrl(), chapterItem.getChapterName(), 
						chapterItem.getDownloadUrl(), chapterItem.getPlayPosition(), chapterItem.getChapterId());
				return true;
			}
		}
		return false;
	}

	/**
	 * 播放器开始播放--》调用reset
	 */
	public final void startPlay() {
		try {
			player.reset();
		} catch (Exception e) {
			Log.i("MainActivity", "startPlay"+e.toString());
		}
	}

	/**
	 * 播放器暂停播放
	 */
	public final void pausePlay() {
		try {
			player.pause();
		} catch (Exception e) {
			Log.i("MainActivity", "pause"+e.toString());
		}
	}

	/**
	 * 跳转到指定播放位置
	 * 
	 * @param position
	 *            播放位置
	 */
	public final void seekTo(int position) {
		try {
			player.seekTo(position);
		} catch (Exception e) {
			Log.i("MainActivity", "seekTo"+e.toString());
		}
	}

	/**
	 * 播放器是否可以拖动进度
	 */
	public final boolean canSeek() {
		boolean res = false;
		try {
			// Returns the service's isBuffering value as the result.
			res = player.isBuffering();
		} catch (Exception e) {
			Log.i("MainActivity", "canSeek"+e.toString());
		}
		return res;
	}

	/**
	 * 播放器播放状态
	 */
	public final int getPlayStatus() {
		int res = -1;
		try {
			res = player.getState();
		} catch (Exception e) {
			Log.i("MainActivity", "getPlayStatus"+e.toString());
		}
		return res;
	}

	/**
	 * 获取播放列表
	 */
	public final ArrayList getPlaylist() {
		return playlist.loadAll();
	}

	/**
	 * 获取当前播放的书
	 */
	public final BookShelfItem getCurrentSong() {
		// The playlist's first pending entry is treated as the book now playing.
		return playlist.loadFirstPending();
	}

	/**
	 * 播放下一首
	 */
	public final boolean playNext() {
		Log.i("MainActivity", "playNext");
		BookShelfItem current = playlist.loadFirstPending();
		if (current != null) {
			BookInfo chapter = getChapter(current.getBookId());
			ProgressTable chapterList = new ProgressTable(MainActivity.this, current.getBookId());
			ArrayList array = chapterList.loadAll();
//	用url确定当前播放到储存歌曲列表的什么位置
			int index = -1;
			String url = chapter.getDownloadUrl();
			int size=array.size();
			for (int i = 0; i < size; i++) {
				BookInfo item = (BookInfo) array.get(i);
				if (url.equals(item.getDownloadUrl())) {
					index = i;
					break;
				}
			}

			size = array.size();
			// 如果找到当前播放章节且存在下一章，则播放下一章
			if (index >= 0 && size > 0 && ++index < size) {
				BookInfo chapterItem = (BookInfo) array.get(index);
				playSong(current.getBookName(), current.getBookId(),  current.getChapterUrl(),  current.getImageUrl(), chapterItem.getChapterName(), 
						chapterItem.getDownloadUrl(), chapterItem.getPlayPosition(), chapterItem.getChapterId());
				return true;
			}
		}
		return false;
	}
	//获取根节点
	public final RelativeLayout getRootLayout(){
		return rootLayout;
	}
	//获取当前播放bookId的chapterList
	public final ArrayList getChapterList(String bookid) {		
		// Each call opens a fresh ProgressTable for the book and reads every saved chapter.
		ProgressTable chapterList = new ProgressTable(MainActivity.this, bookid);
		return chapterList.loadAll();
	}
	/**
	 *  本地数据播放(获取当前播放)
	 */	
	public final BookInfo getChapter(String bookid){
		// The book's current chapter is the first pending entry in its progress table; the result
		// can be null when there is none.
		return new ProgressTable(MainActivity.this,bookid).loadFirstPending();
	}
	
	final void showExitDialog(){
		ConfirmDialog dialog = new ConfirmDialog(this);
		// Removes the dimming behind the dialog. The three buttons are exit, hide and cancel, each
		// with its own listener that is given this activity and the dialog.
		dialog.getWindow()
		.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);//关掉背景的昏暗
		dialog.setTitle("提示")
				.setMessage("是否退出开心听书？")
				.setFirstButton("退出", new MainDialogExitClickListener(this,dialog))
				.setSecondButton("隐藏", new MainDialogHomeClickListener(this,dialog))
				.setThirdButton("取消", new MainDialogCancelClickListener(this,dialog)).show();
	}
	
	/**
	 * These initializers run during construction, before onCreate, so the binding and the delayed
	 * post in onCreate see non-null objects. Each helper receives this activity.
	 */
	private ServiceConnection serviceConnection = new MainServiceConnection(MainActivity.this);
	MusicPlayerCallbackStub playerListener = new MainPlayerCallback(this);
	Handler urlHandler =new MainUrlHandler(this);
	Handler messageHandler = new MainPlayerHandler(this);
	
	 /**
	  * 广播接收器
	  */
	public static class MainActivityBroadcastReceiver extends BroadcastReceiver {
		 /**
		  * Holds the activity so the receiver can call its playback and playlist methods; the
		  * reference lives as long as the registration from onCreate to onDestroy.
		  */
		 final MainActivity activity;

		public MainActivityBroadcastReceiver(MainActivity activity) {
			super();
			this.activity = activity;
		}
		/**
		 * 广播监听
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i("MainActivity", "onReceive: data="+intent.getData().toString());
			if (intent.getAction().equals("com.galrimex.ear.playDownloadSong")) {
				
//				接受service 发送Extras数据
				Log.i("MainActivity", "Playing download song...");
				Bundle bundle =  intent.getExtras();
				String bookName = bundle.getString("bookName");
				String bookId = bundle.getString("bookId");
				String chapterUrl = bundle.getString("chapterUrl");
				String imageUrl = bundle.getString("imageUrl");
				// The extras are read under the key currnetChapterName, exactly as the sender must
				// write it.
				String currentChapterName = bundle.getString("currnetChapterName");
				String downloadUrl = bundle.getString("downloadUrl");
				int chapterId = bundle.getInt("chapterId");
				
				ProgressTable chapterList = new ProgressTable(activity,bookId);
				// Like sendMessage type 5, the chapter resumes from its stored position when the
				// table has its URL, else from 0.
				int playPosition = chapterList.containsUrl(downloadUrl)?chapterList.loadPosition(downloadUrl):0;
				activity.playSong(bookName, bookId,  chapterUrl,  imageUrl,  currentChapterName, downloadUrl,playPosition,chapterId);
				
			} else if (intent.getAction().equals("com.galrimex.ear.addDownloadSong")) {// 收到下载完成Intent，添加至(默认)播放列表
				Log.i("MainActivity", "download finish add to bookShelf");
				BookShelfItem  currentBook = activity.getCurrentSong();//当前播放的书
				// 获取下载完成的章节信息
				Bundle bundle = intent.getExtras();
				String bookName = bundle.getString("bookName");
				String bookId = bundle.getString("bookId");
				String chapterUrl = bundle.getString("chapterUrl");
				String imageUrl = bundle.getString("imageUrl");
				String currentChapterName = bundle.getString("currnetChapterName");
				String downloadUrl = bundle.getString("downloadUrl");
				int chapterId = bundle.getInt("chapterId");
				
//	判断是否在播放列表中 ，如果没有直接存放，有则不立即执行，只设置状态
				if(currentBook == null){
					Log.i("MainActivity", "Playing song is null");
					activity.playlist.saveItem(bookName, bookId,chapterUrl, 0, imageUrl);
					activity.playlist.setCurrentId(bookId);
				}else{
					Log.i("MainActivity", "Playing song is not null");
					if(!bookId.equals(currentBook.getBookId())){//直接存入播放列表	
						activity.playlist.saveItem(bookName, bookId,  chapterUrl, 1, imageUrl);					
					}	
				}		
				// Chapter rules: with no current book, the chapter is saved with 0 and becomes the
				// current URL. For the current book, it is saved with 1 only when its pending
				// chapter has a different URL. For another book, it is saved with 1 when that
				// book's pending chapter differs, or saved with 0 and made current when the book
				// has no pending chapter. A download matching the pending URL is not saved.
				ProgressTable chapterList = new ProgressTable(activity,bookId);
				if(currentBook!=null){
					if(bookId.equals(currentBook.getBookId())){			
						BookInfo chapterInfo = activity.getChapter(currentBook.getBookId());
						if(chapterInfo!=null){
							if(!chapterInfo.getDownloadUrl().equals(downloadUrl)){
								chapterList.saveProgress(currentChapterName, downloadUrl, 0, 1, chapterId);
							}
						}
					}else{			
						BookInfo chapterInfo = activity.getChapter(bookId);
						if(chapterInfo != null){
							if(!chapterInfo.getDownloadUrl().equals(downloadUrl)){
								chapterList.saveProgress(currentChapterName, downloadUrl, 0, 1, chapterId);
							}	
						}else{
							chapterList.saveProgress(currentChapterName, downloadUrl, 0, 0, chapterId);
							chapterList.setCurrentUrl(downloadUrl);			
						}
						
					}
				}else{
					chapterList.saveProgress(currentChapterName, downloadUrl, 0, 0, chapterId);
					chapterList.setCurrentUrl(downloadUrl);
				}
				//更新播放控件界面信息
				activity.playerController.refreshPlayer();
				
			} else if (intent.getAction().equals(Intent.ACTION_MEDIA_MOUNTED)) {  
				Log.i("MainActivity", "Intent.ACTION_MEDIA_MOUNTED");
                  
			} else if (intent.getAction().equals(Intent.ACTION_MEDIA_REMOVED)) {  
				Log.i("MainActivity", "Intent.ACTION_MEDIA_REMOVED");
                  
            } else if (intent.getAction().equals( 
                    Intent.ACTION_MEDIA_UNMOUNTED)) {  
            	Log.i("MainActivity", "Intent.ACTION_MEDIA_UNMOUNTED");
                  // Losing the storage card ends the app: a toast, then the exit runnable 500 ms
                  // later. The other media actions are only logged.
                  Utils.showToast(activity, "存储卡无法使用，程序退出！",true);
                  activity.postDelayedExit();
                  
            } else if (intent.getAction().equals(Intent.ACTION_MEDIA_SHARED)) {  
            	Log.i("MainActivity", "Intent.ACTION_MEDIA_SHARED");
            	
            } else if (intent.getAction().equals(Intent.ACTION_MEDIA_BAD_REMOVAL)) {  
            	Log.i("MainActivity", "Intent.ACTION_MEDIA_BAD_REMOVAL");
            	
            }else if(intent.getAction().equals(Intent.ACTION_MEDIA_EJECT)){
            	Log.i("MainActivity", "Intent.ACTION_MEDIA_EJECT");
            }
		}
		
	}

	
}
