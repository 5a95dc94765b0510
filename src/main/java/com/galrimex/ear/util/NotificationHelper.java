/*
 * Posts and removes a single ongoing status-bar notification under a fixed id, so each show
 * replaces the previous notification instead of adding another. Tapping it opens the loading
 * activity, started the way the launcher would start the app. The showing flag is set by show and
 * cleared by cancel.
 */
package com.galrimex.ear.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.galrimex.ear.R;
import com.galrimex.ear.activity.LoadingActivity;

/** 管理通知处理。
 * 
 * */

public final class NotificationHelper {
	
	public boolean showing = false;
	
	/**nm = NotificationManager管理状态栏的通知*/
	private NotificationManager nm;
	/**context上下文*/
	private Context context;
	/**通知的ID*/
	private static final int NOTIFY_ID = R.id.notify_id;
	  
	public NotificationHelper(Context context) {
		this.context = context;
		this.nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE); 
	}// Instantiate the service.

	/** Cancels the notification shown by this helper. */
	public final void cancel(){
		showing = false;
		nm.cancel(NOTIFY_ID);
	}

	/** Shows a notification.
	* 
	* @param title Notification title.
	* @param text Notification summary.
	*/
	public final void show(String title, String text){
		this.showing = true;
		
		/**构建一条通知,指定标题、状态信息和时间*/
		Notification notification = new Notification(R.drawable.qiu_default,text,
		    System.currentTimeMillis()); 
		/*添加它值参数FLAG_ONGOING_EVENT意味着该Notification将处于通知栏的"Ongoing"即"正在运行"组中*/
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		
		/**设置通知的点击操作事件*/
		Intent intent = new Intent(context, LoadingActivity.class);  
		// MAIN plus LAUNCHER lets the tap behave like starting the app from the launcher.
		intent.setAction(Intent.ACTION_MAIN);  
		intent.addCategory(Intent.CATEGORY_LAUNCHER);  
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);  
		/** 通过Intent启动另一个Activity 的方法*/
		PendingIntent pt = PendingIntent.getActivity(context,0,intent,PendingIntent.FLAG_UPDATE_CURRENT); 
		notification.setLatestEventInfo(context, title, text, pt);
		/**把Notification传递给系统*/
		nm.notify(NOTIFY_ID, notification);
	}
}
