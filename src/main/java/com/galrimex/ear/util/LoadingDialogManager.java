/*
 * Shows a cancelable progress dialog while a background thread loads a detail, and starts a new
 * load only when none is alive. The thread reaches back through the package-visible fields.
 * sendMessage posts results to the manager's handler with the code in arg1 and the object in obj.
 * Cancelling the dialog interrupts the thread and forgets it.
 */
package com.galrimex.ear.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.galrimex.ear.data.BookShelfStore;
import com.galrimex.ear.model.Detail;

public final class LoadingDialogManager {
	
	ProgressDialog progressDialog;/**等待加载进度对话框*/
	private RedirectThread loadThread;/**跳转进程*/
	Detail detail;
	BookShelfStore storage;/**本地存储*/
	UpdateListener loadListener;/**详情获取监听*/
	Handler handler = new RedirectHandler(this);
	Context context;
	
	public LoadingDialogManager(Context context) {
		 this.context = context;
		 this.storage = new BookShelfStore(context);
	}

	/**向处理器发送消息*/
	void sendMessage(int code, Object obj) {
		Message message = handler.obtainMessage();
		message.arg1 = code;
		message.obj = obj;
		handler.sendMessage(message);
	}
	
	public final void cancelLoad() {
		if(this.loadThread !=null){
			try{
				this.loadThread.interrupt();/*遇到线程中有Sleep等待或者锁等待的，需要抛出异常的那种，调用interrupt无法跳出，一般需要在外部循环中自己控制循环*/
				// Clearing the field lets the next startLoad begin a fresh thread even if the old
				// one has not yet stopped.
				this.loadThread = null;
			}catch(SecurityException e){
				e.printStackTrace();
			}
		}
	}

	/**等待加载进度对话框初始化
	 **/
	public final void startLoad(Detail detail) {
		boolean loading = ((loadThread !=null) && loadThread.isAlive());
		if(!loading){
		    progressDialog = new ProgressDialog(this.context);
			progressDialog.setMessage("载入中，请稍候");
			progressDialog.setCancelable(true);
			progressDialog.setOnCancelListener(new LoadingCancelListener(this));
			progressDialog.show();
			this.detail = detail;
			this.loadThread= new RedirectThread(this);
			this.loadThread.start();
		}
	}

	/**详情获取监听*/
	public final void setLoadListener(UpdateListener l){
		this.loadListener = l;
	}

}
