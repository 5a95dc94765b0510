/*
 * Sliding-drawer player panel that shows either the bookshelf or one book's chapter list, plus the
 * playback controls, cover, title and a seek bar with elapsed and total time. The activity passed
 * to init supplies the data (shelf, chapter lists, current book, duration) and performs playback.
 * It reports playback events back through onPlayStart, onMusicStarted, onMusicPaused, onStopped,
 * onPlayedEnd and onPlayError, which update icons, progress and the status-bar notification. A
 * progress-query thread and a sleep-timer thread are started here and stopped by a flag plus an
 * interrupt. Package fields and static helpers let the listener, task and handler classes read and
 * change this state. Saved positions are read from and reset in an ini file keyed by chapter URL
 * hash. init must run before any method that touches the views, since every view field is null
 * until then.
 */
package com.galrimex.ear.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.galrimex.ear.R;
import com.galrimex.ear.adapter.BookItemAdapter;
import com.galrimex.ear.adapter.CategoryAdapter;
import com.galrimex.ear.activity.MainActivity;
import com.galrimex.ear.model.BookInfo;
import com.galrimex.ear.model.BookShelfItem;
import com.galrimex.ear.util.ImageLoader;
import com.galrimex.ear.util.IniConfig;
import com.galrimex.ear.util.Logger;
import com.galrimex.ear.util.NotificationHelper;
import com.galrimex.ear.util.StoragePaths;
import com.galrimex.ear.util.Utils;
import com.galrimex.ear.view.dialog.ListMenuDialog;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.List;

public class PlayerController extends SlidingDrawer implements
		AdapterView.OnItemClickListener, SlidingDrawer.OnDrawerCloseListener, SlidingDrawer.OnDrawerOpenListener {
	MainActivity activity;
	Context context;
	
	PlayerEventListener callback = null;
	private ImageButton playButton;
	private ImageButton prevButton;
	private ImageButton nextButton;
	ImageButton autoExitButton;
	private ImageButton repeatButton;
	private Button timerButton;
	
	private Button listButton;
	private ImageButton shelfToggle;
	private TextView shelfTitle;
	ListView listView;
	
	VolumeView volumeView;
	
	private ImageView coverImage;
	TextView nameView;
	
	SeekBar progressBar;
	TextView currentTimeView;
	private TextView durationView;
	
	View emptyView;
	private View footerView;
	private Button footerButton;
	PlayerWorkSpace workSpace;
	Logger logger = new Logger();
	
	boolean pendingRefresh = false;
	private NotificationHelper notification = null;
	
	ListMenuDialog timerDialog = null;
	ImageLoader imageLoader;
	Bitmap coverBitmap = null;
    /**
     * Ini store for saved play positions; keys are chapter download URL hash codes under section
     * root.
     */
    IniConfig positionStore = null;
    /**
     * Set by init when a saved position was shown on the seek bar; cleared by onPlayStart and
     * clearPositionRestored.
     */
    boolean positionRestored = false;
    /**
     * Set by markUserStopped; while it is true, onPlayStart leaves the progress display and
     * auto-exit state untouched, then clears it.
     */
    boolean userStopped = false;
    /**
     * One-shot flag: onDrawerClosed clears it and posts a PlaybackStartTask.
     */
    boolean reopenAfterClose = false;
    String lastUrl = null;
    boolean resumeAfterSeek = false;
    /**
     * Static, so shared by every controller; onMusicPaused cancels the notification only while it
     * is true, and onMusicStarted sets it back to true.
     */
    static boolean autoResume = true;
    
    
    public PlayerController(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		logger.debug("create PlayerController");
		
		// saved play positions
		positionStore = new IniConfig("root");
		
		// Creates an empty position file when none exists, so the later loadFile and saveFile
		// calls work on an existing file; any failure is only logged.
		try {
            File settingFile = new File(StoragePaths.playPosIniPath);
            if (!settingFile.exists()) {
                RandomAccessFile rf = new RandomAccessFile(StoragePaths.playPosIniPath, "rw");
                rf.close();
            }
        } catch (Exception e) {
            Log.i("PlayerController", e.toString());
        }
		
		notification = new NotificationHelper(context);
		imageLoader = new ImageLoader(context);
		imageLoader.setListener(new PlayerCoverListener(this));
	}
	
	public PlayerController(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		notification = new NotificationHelper(context);
		logger.info("create PlayerController");
	}
	
	final void showEmptyHint() {
		TextView hintMsg = (TextView) emptyView
				.findViewById(R.id.empty_message);
		// The shelf toggle is hidden in album mode (see showAlbum), so a hidden toggle picks the
		// no-shelf message and a visible one picks the empty-list message.
		if (shelfToggle.getVisibility() != View.VISIBLE) {
			hintMsg.setText(R.string.noshelf);
		} else {
			hintMsg.setText(R.string.empty);
		}
		emptyView.setVisibility(View.VISIBLE);
	}
	
	final void fadeOutVolume() {
		// Clearing any running fade first means each volume press restarts the 3000 ms fade from
		// fully opaque.
		volumeView.setAnimation(null);
		volumeView.setVisibility(View.VISIBLE);
		Animation animation = new AlphaAnimation(1.0F, 0.0F);
		animation.setDuration(3000L);
		animation.setAnimationListener(new HideOnAnimationEnd(this));
		volumeView.setAnimation(animation);
	}
	
	private BookItemAdapter playlistAdapter;
	protected final void showChapter(BookShelfItem shelf) {
		// A visible shelf toggle marks chapter mode for onItemClick, showEmptyHint and
		// refreshChapterInfo.
		shelfToggle.setVisibility(View.VISIBLE);
		if(shelf!=null)
		{
			String aid = shelf.getBookId();
			shelfTitle.setText(shelf.getBookName());
			playlistItems = activity.getChapterList(aid);
			if (null == playlistItems || playlistItems.isEmpty())
			{
				listView.setAdapter(null);
			}else{
				// The footer holds the play-all button; the count check keeps it from being added
				// twice when showChapter runs again.
				if(listView.getFooterViewsCount()==0)
				listView.addFooterView(footerView);
				playlistAdapter = new BookItemAdapter(context, playlistItems);
				albumMode = false;
				listView.setAdapter(playlistAdapter);
			}
			
		}else{
			shelfTitle.setText("播放列表");
			// With no book, the toast is shown only while the workspace is on page 1.
			if(workSpace.getCurrentPage()==1)
			Utils.showToast(context, "播放列表为空,快去首页试听一下吧!", false);
		}
	}

	private CategoryAdapter albumAdapter;
	private List albumList;
	private List playlistItems;
	private boolean albumMode = false;
	/**
	 * Album mode.
	 */
	final void showAlbum() {
		shelfTitle.setText("我的书架");
		// Hiding the toggle switches every mode check in this class to album mode.
		shelfToggle.setVisibility(View.INVISIBLE);
		albumList = activity.getPlaylist();
		logger.info("mAlbum====="+albumList);
		if (null == albumList || albumList.isEmpty()) {	
			listView.setAdapter(null);
			showEmptyHint();
		} else {			
			// The play-all footer belongs only to chapter lists, so it is removed before the shelf
			// adapter is set.
			listView.removeFooterView(footerView);
			albumAdapter = new CategoryAdapter(context, albumList);		
			listView.setAdapter(albumAdapter);
			albumMode = true;
		}
	}
	
	/**
	 * Adds 10000 ms and returns the new total; three calls after a fresh startTimer return 10000,
	 * 20000 and 30000.
	 */
	static int addElapsedTime(PlayerController controller){
		return controller.elapsedMs += 10000;
	}
	
	/**
	 * Resets the stop flag and the count before starting a new QueryTimeoutTask thread; stopTimer
	 * sets both back.
	 */
	static void startTimer(PlayerController controller){
		controller.timerStopped = false;
		controller.elapsedMs = 0;
		controller.timerThread = new Thread(new QueryTimeoutTask(controller));
		controller.timerThread.start();
	}
	
	static boolean setReopenAfterClose(PlayerController controller){
		controller.reopenAfterClose = true;
		return true;
	}
	
	/**
	 * Turning the shared flag off makes the next onMusicPaused keep the notification showing.
	 */
	static boolean autoResumeOff(){
		autoResume = false;
		return false;
	}
	
	static boolean clearPositionRestored(PlayerController controller){
		controller.positionRestored = false;
		return false;
	}
	
	static boolean markUserStopped(PlayerController controller){
		controller.userStopped = true;
		return true;
	}
	
	static void createTimerDialog(PlayerController controller){
		// Five entries; the choice is handled by a SleepTimerItemClickListener that receives this
		// controller.
		String[] items = {"\u542c\u5b8c\u5f53\u524d\u6587\u4ef6", "10\u5206\u949f", "30\u5206\u949f", "60\u5206\u949f",
				"120\u5206\u949f"};
		controller.timerDialog = new ListMenuDialog(controller.activity, items, 1);
		controller.timerDialog.setOnItemClickListener(new SleepTimerItemClickListener(controller));
	}
	
	public static void doNothing(){
		return ;
	}
	
	/**
	 * The view's tag is set to the cover URL the view now expects, after the loader's queued
	 * requests are cleared. A book's chapter list on show keeps shownBook, so its rows
	 * play that book; the shelf follows the playing book.
	 */
	private void refreshChapterInfo(){
		BookShelfItem playing = activity.getCurrentSong();
		if (shelfToggle.getVisibility() != View.VISIBLE) {
			shownBook = playing;
		}
		if (playing != null) {
			String chapterName = activity.getChapter(playing.getBookId()).getChapterName();
			logger.info("url="+playing.getImageUrl());
			if (imageLoader != null) {
				imageLoader.clearQueue();
				coverImage.setTag(playing.getImageUrl());
				imageLoader.display(playing.getImageUrl(), coverImage,
						R.drawable.cover001);
			}
			nameView.setText(chapterName);
		}
	}
	
	private void resetPlayIcon(){
		// Removes the rotation set by showLoading before the icon is replaced.
		playButton.setAnimation(null);
		playButton.setBackgroundResource(R.drawable.stat_notify_play);
	}
	/**
	 * One listener is shared by every control button, the list and shelf buttons, and the control
	 * area.
	 */
	private View.OnClickListener clickListener = new ControllerClickListener(this);
	/**
	 * The book whose chapter list is or was last shown; onItemClick plays chapters from it.
	 */
	BookShelfItem shownBook;
	
	/**
	 * Init PlayerController.
	 */
	public final void init(final MainActivity activity,
			PlayerEventListener callback) {
		this.activity = activity;
		this.callback = callback;

		// Each lookup below expects its id in the drawer content; a missing id leaves the field
		// null, and the first call on it throws.
		View content = getContent();
		playButton = (ImageButton) content.findViewById(R.id.play);
		prevButton = (ImageButton) content.findViewById(R.id.pre);
		nextButton = (ImageButton) content.findViewById(R.id.next);
		autoExitButton = (ImageButton) content.findViewById(R.id.exit);
		repeatButton = (ImageButton) content.findViewById(R.id.repeat);
		timerButton = (Button) content.findViewById(R.id.autoexit2);
		volumeView = (VolumeView) content.findViewById(R.id.volume);
		volumeView.setVisibility(View.INVISIBLE);
		volumeView.setOnTouchListener(new ControllerTouchListener(this));
		
		coverImage = (ImageView) content.findViewById(R.id.album_cover);
		nameView = (TextView)content.findViewById(R.id.album_name);
		progressBar = (SeekBar) content.findViewById(R.id.progress_horizontal);
		currentTimeView = (TextView) content.findViewById(R.id.current_time);
		durationView = (TextView) content.findViewById(R.id.total_time);

		workSpace = (PlayerWorkSpace) content.findViewById(R.id.workspace);
		workSpace.setPageListener(new PageChangeListener(this));
		listButton = (Button) content.findViewById(R.id.list);
		shelfTitle = (TextView) content.findViewById(R.id.album_title);
		shelfToggle = (ImageButton) content.findViewById(R.id.album);		
		listView = (ListView) content.findViewById(R.id.playlist);
		listView.setOnItemClickListener(this);
		emptyView = content.findViewById(R.id.empty);
		
		// Inflated once here; showChapter adds it to the list and showAlbum removes it.
		footerView = View.inflate(context, R.layout.header_footer, null);
		footerButton = (Button)footerView.findViewById(R.id.footer_playAll);
		footerButton.setOnClickListener(new PlayClickListener(this));
		setOnDrawerOpenListener(this);
		setOnDrawerCloseListener(this);
		playButton.setOnClickListener(clickListener);
		prevButton.setOnClickListener(clickListener);
		nextButton.setOnClickListener(clickListener);
		autoExitButton.setOnClickListener(clickListener);
		repeatButton.setOnClickListener(clickListener);		
		timerButton.setOnClickListener(clickListener);
		progressBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));
		
		// The drawer starts in album mode. Because showAlbum hides the toggle, the
		// refreshChapterInfo call that follows sets shownBook to the playing book, which the
		// restore below uses.
		showAlbum();
		listButton.setOnClickListener(clickListener);
		shelfToggle.setOnClickListener(clickListener);
		content.findViewById(R.id.control).setOnClickListener(clickListener);
		refreshChapterInfo();
		
		if (shownBook != null) {

			String albumName = shownBook.getBookName();
			BookInfo bookInfo = activity.getChapter(shownBook.getBookId());
			String chapterName = bookInfo.getChapterName();
			String chapterUrl = bookInfo.getDownloadUrl();
			
			int duration = Utils.getMp3Duration(albumName, chapterName);
			// A zero duration skips the restore, which also keeps the progress division below from
			// dividing by zero.
			if (duration == 0) {
				Log.i("PlayerController", "durtion is 0");
			} else {
				// restore the saved position of this book
				int pos;
				try {
					positionStore.loadFile(StoragePaths.playPosIniPath);
					// Saved positions are keyed by the chapter url's hashCode under section "root". A
					// missing key or an unparseable value gives 0.
					String saved = positionStore.get("root", ""+chapterUrl.hashCode());
					if (saved != null) {
						pos = Integer.parseInt(saved);
					} else {
						pos = 0;
					}

				} catch (Exception e1) {

					pos = 0;
				}
				Log.i("PlayerController", "setInitPlay durtion:" + duration
						+ " pos:" + pos);
				durationView.setText(Utils.formatTime(duration));
				currentTimeView.setText(Utils.formatTime(pos));
				// Progress as a percentage of duration: pos 90000 with duration 360000 gives
				// 9000000 / 360000 = 25.
				int progress = pos * 100 / duration;
				progressBar.setProgress(progress);
				positionRestored = true;
			}
		}
	}

	@Override
	public void onDrawerClosed() {
		Log.i("onDrawerClosed", "onDrawerClosed()");
		nameView.clearFocus();
		setBackgroundResource(0);
		this.getHandle().setBackgroundResource(R.drawable.close_bg);
		Handler hand = new Handler();
		// Both tasks go through the same handler with the same 100 ms delay, so the listener task
		// runs before the playback task.
		hand.postDelayed(new ListenerNotifyTask(this), 100);
		if(reopenAfterClose)
		{
			// Cleared before posting so a later close does not start playback again.
			reopenAfterClose = false;
			hand.postDelayed(new PlaybackStartTask(this), 100);
		}
	}

	@Override
	public void onDrawerOpened() {
		Log.i("onDrawerOpened", "onDrawerOpened()");
		nameView.requestFocus();
		setBackgroundResource(R.drawable.player_bg);
		this.getHandle().setBackgroundResource(R.drawable.open_bg);
		
		// The empty hint appears on each open when the list has no adapter or an empty one.
		if (listView.getAdapter() == null || listView.getAdapter().isEmpty()) {
			emptyView.setVisibility(View.VISIBLE);
		}else{
			emptyView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		logger.debug("parent="+parent + "view=" + v +"position=" + position +"id="+id);
		
		// Album mode: the row is a shelf item, and clicking it switches the list to that book's
		// chapters.
		if (shelfToggle.getVisibility() != View.VISIBLE) {
			shownBook = (BookShelfItem) albumAdapter.getItem(position);
			showChapter(shownBook);
		} else {
			// Chapter mode: the row index picks from a freshly fetched chapter list of shownBook,
			// and that chapter is played from its stored play position.
			String aid = shownBook.getBookId();
			BookInfo item = (BookInfo) activity.getChapterList(aid).get(position);
			Log.i("onItemClick", "postion:" + item.getPlayPosition());
			activity.playSong(shownBook.getBookName(),shownBook.getBookId(),shownBook.getChapterUrl(), shownBook.getImageUrl(), item.getChapterName(), item.getDownloadUrl(), item.getPlayPosition(), item.getChapterId());
		}
	}
	
	public final boolean isTouchInside(int x, int y) {
		// Both rectangles are in global screen coordinates, so x and y must be too; a point on
		// either the workspace or the drawer handle counts as inside.
		Rect rect = new Rect();
		workSpace.getGlobalVisibleRect(rect);
		Rect handleRect = new Rect();
		this.getHandle().getGlobalVisibleRect(handleRect);
		return rect.contains(x, y) || handleRect.contains(x, y);
	}
	
	public final void volumeUp() {
		// The fade restarts on each step, so the volume bar stays visible for 3000 ms after the
		// last press.
		fadeOutVolume();
		volumeView.increaseVolume();
	}

	public final void volumeDown() {
		fadeOutVolume();
		volumeView.decreaseVolume();
	}

	public final void onPlayError(int code) {

		Log.i("PlayerController", "onError:" + code);
		stopProgressQuery();
		progressBar.setProgress(0);
		progressBar.setSecondaryProgress(0);
		playButton.setBackgroundResource(R.drawable.stat_notify_play);
		resetPlayIcon();
		durationView.setText(Utils.formatTime(0));
		currentTimeView.setText(Utils.formatTime(0));
		// Code 1 shows the play-error toast; any other code shows the network-error toast.
		if (code == 1) {

			Utils.showToast(context, "播放错误", false);

		} else {
			Utils.showToast(context, "网络错误", false);
		}
		notification.cancel();
	}
	
	public final void refreshPlayer(){
		
		refreshChapterInfo();
		// Keeps the current mode: the shelf is rebuilt, or the chapter list switches to the
		// playing book.
		if(albumMode){
			showAlbum();
		}else{
			shownBook = activity.getCurrentSong();
			showChapter(shownBook);
		}
	}
	
	private void stopProgressQuery(){
		// The flag is set before the interrupt; onMusicStarted clears it when it starts the next
		// query thread.
		progressQueryStopped = true;
		if (queryThread != null) {
			queryThread.interrupt();
		}
	}
	
	public final void stopPlayback(){
		stopProgressQuery();
		stopTimer();
		notification.cancel();
	}
	
	public final void onPlayStart(){
		// Unless the user stopped playback, progress and times reset to zero, and an armed
		// auto-exit in mode 0 is switched off with a toast.
		if (!userStopped) {
			progressBar.setProgress(0);
			progressBar.setSecondaryProgress(0);
			durationView.setText(Utils.formatTime(0));
			currentTimeView.setText(Utils.formatTime(0));
			if(this.autoExitEnabled&&timerMode==0)
			{
				this.autoExitEnabled = false;
				autoExitButton.setBackgroundResource(R.drawable.auto2_selector);
				Utils.showToast(context, "您的自动退出功能已经被关闭！", true);
			}
		}
		// Both flags last for one start only and are cleared on each new start.
		userStopped = false;
		positionRestored = false;
		playButton.setBackgroundResource(R.drawable.stat_notify_play);
		
		refreshChapterInfo();
		
		if (albumMode) {
			showAlbum();
		}else{
			shownBook = activity.getCurrentSong();			
			showChapter(shownBook);
		}
		BookShelfItem currentBook = activity.getCurrentSong();
		// getCurrentSong must return a book here, since its id is read without a null check.
		String chapterName = activity.getChapter(currentBook.getBookId()).getChapterName();

		notification.show("开心听书", "正在播放:" + chapterName);
	}
	
	private Thread queryThread = null;
	public final void showLoading(){
		
		playButton.setBackgroundResource(R.drawable.stat_notify_play);
		Animation rotation = AnimationUtils.loadAnimation(this.context, R.anim.load);
		rotation.setInterpolator(new LinearInterpolator());
		playButton.setAnimation(rotation);
		playButton.setBackgroundResource(R.drawable.loading_icon);
		// Progress queries stop while loading; onMusicStarted starts a new query thread.
		stopProgressQuery();
	}
	
	public final void setBuffer(int buffer){
		// The buffer level goes into the seek bar's secondary progress, on the same scale as the
		// primary progress.
		progressBar.setSecondaryProgress(buffer);
	}
	
	public final void onMusicPaused() {
		logger.info("onMusicPaused");
		resetPlayIcon();
		playButton.setBackgroundResource(R.drawable.stat_notify_play);
		stopProgressQuery();
		// While autoResume is off, the notification stays up across the pause.
		if(autoResume)
		   notification.cancel();
	}

	public final void onMusicStarted() {
		resetPlayIcon();
		refreshChapterInfo();
		playButton.setBackgroundResource(R.drawable.stat_notify_pause);
		logger.info("duration=="+activity.getDuration());
		int duration = activity.getDuration();
		String time = Utils.formatTime(duration);
		durationView.setText(time);
		progressQueryStopped = false;
		// A new query thread starts on each call, after the stop flag has been cleared.
		queryThread = new Thread(new PlaybackProgressTask(this));
		queryThread.start();
		// The notification is posted only when it is not already showing.
		if (!notification.showing) {
			BookShelfItem currentBook = activity.getCurrentSong();
			String chapterName = activity.getChapter(currentBook.getBookId()).getChapterName();

			notification.show("开心听书", "正在播放:" + chapterName);
		}
		
		// Re-enables the notification cancel in onMusicPaused for the next pause.
		autoResume = true;
	}

	public final void onStopped() {
		playButton.setBackgroundResource(R.drawable.stat_notify_play);
		resetPlayIcon();
		stopProgressQuery();
		notification.cancel();
	}

	public final void onPlayedEnd() {
		Log.i("PLAYER COntroller", "onPlayedEnd");
		resetPlayIcon();
		playButton.setBackgroundResource(R.drawable.stat_notify_play);
		progressBar.setProgress(0);
		currentTimeView.setText(Utils.formatTime(0));
		Log.i("PLAYER COntroller", "onPlayedEnd stopQury");
		stopProgressQuery();
		notification.cancel();
		
		BookShelfItem currentBook = activity.getCurrentSong();

		// The chapter is read before playNext runs, so it is the chapter that just ended.
		String chapterUrl = activity.getChapter(currentBook.getBookId()).getDownloadUrl();

		// reset the saved position of the finished book
		try {
			positionStore.loadFile(StoragePaths.playPosIniPath);
			// Setting the saved position to 0 makes the next init show this chapter from the
			// start.
			positionStore.set("root", ""+chapterUrl.hashCode(), "0");
			positionStore.saveFile(StoragePaths.playPosIniPath);
		} catch (Exception e) {
			Log.i("PlayerController", "Save Postion error11111111");
			Log.i("PlayerController", e.toString()+"  111111111");
		}
		// With auto-exit armed in mode 0, the app exits after the current file; in every other
		// case the next chapter is played.
		if(autoExitEnabled&&timerMode==0)
		{
			Log.i("PLAYER COntroller", "onPlayedEnd exit");
		   this.autoExitEnabled = false;
		   Utils.showToast(context, "文件播放完毕，退出客户端", false);
		   activity.postDelayedExit();
		   
		}
		else
		{
			Log.i("PLAYER COntroller", "onPlayedEnd playnext");
			Log.i("PlayerController", "onPlayedEnd() playnext:"+activity.playNext());
		}
	}
	
	@Override
	public void toggle() {
		// Animates the drawer open or closed instead of switching it at once.
		animateToggle();
	}
	
	// sleep timer
	boolean autoExitEnabled =false;
	/**
	 * Sleep-timer mode; mode 0 with auto-exit armed is the exit-after-this-file case checked by
	 * onPlayStart and onPlayedEnd.
	 */
	int timerMode = 0;
	
	
	
	/**
	 * Milliseconds counted by addElapsedTime in 10000 ms steps.
	 */
	int elapsedMs = 0;
	int timerLimitMs = 0;
	boolean timerStopped = false;
	Thread timerThread = null;
	Handler timerHandler = new SleepTimerHandler(this);
	
	final void stopTimer() {
		// Disarms auto-exit, sets the stop flag and resets the count before interrupting the timer
		// thread.
		this.autoExitEnabled = false;
		this.timerStopped = true;
		this.elapsedMs=0;
		if (timerThread != null) {
			this.timerThread.interrupt();
		}
	}
	
  /**
   * Handler and stop flag for the progress-query thread; stopProgressQuery sets the flag and
   * onMusicStarted clears it.
   */
  Handler progressHandler = new ProgressHandler(this);
  boolean progressQueryStopped = false;
  
}
