/*
 * Collects a feedback message, contact name, QQ number and star rating, and posts them as a form
 * to the feedback endpoint on a background thread. onClick checks the message, shows the progress
 * dialog and starts FeedBackSubmitTask, which is expected to call submitFeedback. submitFeedback
 * reports back only through handler messages: 0 with the server text for success, 1 for failure
 * and 2 for timeout. FeedBackHandler turns these into UI on the main thread. The view fields read
 * by the worker are set in onCreate, so onCreate must have run first.
 */
package com.galrimex.ear.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galrimex.ear.R;
import com.galrimex.ear.util.ActivityStack;
import com.galrimex.ear.util.Logger;
import com.galrimex.ear.util.Utils;

import java.io.DataOutputStream;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class FeedBackActivity extends Activity implements View.OnClickListener {
    static Logger logger = new Logger();
    /**
     * 按钮：返回
     */
    private Button backButton;
    /**
     * TextView：Title
     */
    private TextView titleView;
    /**
     * 按钮：操作
     */
    private Button actionButton;
    /**
     * Created on the main thread, so messages sent from the worker thread are handled on the UI
     * thread.
     */
    Handler handler = new FeedBackHandler(this);

    /**
     * 提交反馈，结果通过handler通知：0成功，1失败，2超时
     */
    static void submitFeedback(FeedBackActivity activity) {
        try {
            // Utils.appendUrlParams adds extra query parameters, drawing on the activity as
            // context.
            String url = Utils.appendUrlParams("http://api.example/product/service/feedback/send.jsp", activity);
            logger.debug(url);
            URL requestUrl = new URL(url);
            HttpURLConnection connection;
            // Utils.isWapNetwork decides whether the connection goes through Utils.getProxy.
            if (Utils.isWapNetwork((Context) activity)) {
                connection = (HttpURLConnection) requestUrl.openConnection(Utils.getProxy());
            } else {
                connection = (HttpURLConnection) requestUrl.openConnection();
            }
            connection.setDoOutput(true);
            connection.setDoInput(true);
            // Only the read timeout is set, so a stalled response fails after 30 seconds with an
            // InterruptedIOException subclass and reports code 2.
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.addRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            Utils.setHeaders(connection);
            DataOutputStream stream = new DataOutputStream(connection.getOutputStream());
            // Every field is URL-encoded as UTF-8 into one form body. The rating is cast to int
            // first, so 3.5 stars is sent as star=3.
            stream.write(("name=" + URLEncoder.encode(activity.nameView.getText().toString(), "UTF-8") + "&qq="
                    + URLEncoder.encode(activity.qqView.getText().toString(), "UTF-8") + "&star="
                    + URLEncoder.encode("" + (int) activity.ratingBar.getRating(), "UTF-8") + "&message="
                    + URLEncoder.encode(activity.messageView.getText().toString(), "UTF-8")).getBytes("UTF-8"));
            stream.flush();
            stream.close();
            // The output stream is closed before getResponseCode, so the whole body is sent before
            // the status is read.
            int responseCode = connection.getResponseCode();
            if (responseCode == 200) {
                String[] result = Utils.parseErrorResponse(connection.getInputStream());
                // result[0] equal to "0" means success, and result[1] carries the server message
                // passed to the handler.
                if (result[0].equals("0")) {
                    Message message = activity.handler.obtainMessage();
                    message.what = 0;
                    message.obj = result[1];
                    activity.handler.sendMessage(message);
                    // Returning here skips the failure message sent below.
                    return;
                }
                logger.debug(result[1]);
            } else {
                logger.error(responseCode);
            }
            // Reached for a non-200 status or a non-zero result code; both count as failure.
            activity.handler.sendEmptyMessage(1);
        } catch (InterruptedIOException e) {
            e.printStackTrace();
            activity.handler.sendEmptyMessage(2);
        } catch (Exception e) {
            e.printStackTrace();
            activity.handler.sendEmptyMessage(1);
        }
    }

    /**
     * The send thread was interrupted: reported as a failure, like message 1 from submitFeedback.
     */
    void onNetworkFailed() {
        handler.sendEmptyMessage(1);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();

        // The five D-pad keys are swallowed, so the form cannot be navigated or submitted with
        // them. Other keys are dispatched normally.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                || keyCode == KeyEvent.KEYCODE_DPAD_UP
                || keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            return true;
        } else {
            return super.dispatchKeyEvent(event);

        }
    }

    @Override
    public void onClick(View v) {
        String message = messageView.getText().toString();

        // An empty message shows feedbackError2. More than 500 characters shows feedbackError1.
        // Only 1 to 500 characters start a send.
        if (message != null && !message.equals("")) {
            if (message.length() > 500) {
                Utils.showToast(this, R.string.feedbackError1, false);
            } else {
                Log.v(logTag, "content length=" + message.length());
                progressDialog.show();
                // The cancel listener is set again on each submit. It can reach the thread through
                // sendThread.
                progressDialog.setOnCancelListener(new FeedBackCancelListener(this));
                // Stored in sendThread so code outside onClick can reach the running send.
                sendThread = new Thread(new FeedBackSubmitTask(this));
                sendThread.start();
            }
        } else {
            Utils.showToast(this, R.string.feedbackError2, false);
        }
    }

    TextView messageView;
    Thread sendThread;
    TextView nameView;
    TextView qqView;
    RatingBar ratingBar;
    private Button submitButton;
    ProgressDialog progressDialog;
    private static final String logTag = FeedBackActivity.class.getSimpleName();

    /**
     * 页面创建时
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate but still before setContentView, which is where the
        // framework requires it.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.feedback);
        messageView = (TextView) findViewById(R.id.feedback_message);
        nameView = (TextView) findViewById(R.id.feedback_contact_name);
        qqView = (TextView) findViewById(R.id.feedback_contact_qq);
        ratingBar = (RatingBar) findViewById(R.id.feedback_stars);
        submitButton = (Button) findViewById(R.id.feedback_submit);
        submitButton.setOnClickListener(this);
        this.progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("提交中，请稍候");
        backButton = (Button) this.findViewById(R.id.top_bar_left_button);
        titleView = (TextView) this.findViewById(R.id.top_bar_title);
        actionButton = (Button) this.findViewById(R.id.top_bar_right_button);
        titleView.setText("意见反馈");
        actionButton.setVisibility(View.INVISIBLE);
        backButton.setText("返回");
        backButton.setOnClickListener(new FeedBackCloseListener(this));
        // Pushed here and removed in onDestroy.
        ActivityStack.getInstance().push(this);
    }

    /**
     * 页面销毁时
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(logTag, "onDestroy");
        ActivityStack.getInstance().remove(this);
    }
}
