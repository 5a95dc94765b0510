/*
 * Shows a static about screen: onCreate hides the window title, loads the layout, fills the shared
 * title bar by hiding its right-hand menu button and labelling the back button, and renders an
 * HTML-formatted info block. The activity registers itself with the ActivityStack singleton on
 * creation and removes itself in onDestroy, so the two calls must stay paired. Directional pad
 * keys, including the center key, are swallowed by dispatchKeyEvent, so leaving the page goes
 * through the back button's AboutCloseListener or a key outside that set.
 */
package com.galrimex.ear.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.galrimex.ear.R;
import com.galrimex.ear.util.ActivityStack;

/**
 * 关于页面.
 * 
 */
public class AboutActivity extends Activity {

    /** the back button. */
    private Button backButton;

    /**
     * 返回按钮的点击处理
     */
    private View.OnClickListener backClickListener = new AboutCloseListener(
            this);

    /* (non-Javadoc)
     * @see android.app.Activity#dispatchKeyEvent(android.view.KeyEvent)
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 屏蔽控制按键
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
                || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN
                || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP
                || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
                || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // Returning true marks the event as consumed, so focus never moves and no view
            // receives a D-pad click.
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Called when the activity is first created.
     * 
     * @param savedInstanceState
     *            the saved instance state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView; placing it ahead of super.onCreate
        // keeps it first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // 加载页面显示
        setContentView(R.layout.about_page);

        // 设置标题
        TextView titleView = (TextView) findViewById(R.id.list_title);
        titleView.setText("关于我们");

        // 隐藏右侧的按钮图标
        Button menuButton = (Button) findViewById(R.id.list_menu);
        menuButton.setVisibility(View.GONE);

        backButton = (Button) findViewById(R.id.list_back);
        backButton.setText("返回");
        // The listener was built during field initialisation with this activity, so it already
        // exists when the button is wired here.
        backButton.setOnClickListener(backClickListener);

        TextView txtView = (TextView) this.findViewById(R.id.about_info);
        // Html.fromHtml turns the markup into styled text: the non-breaking spaces indent each
        // numbered paragraph and each <p/> separates them.
        txtView.setText(Html
                .fromHtml(
                        "<h2>开心听书  v1.01</h2>"
                                + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;1.本软件适用于Android操作系统（只包括1.5及以上固件）。<p/>"
                                + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;2.本软件在听书时可能会产生较大流量，请注意您的流量情况（您可以通过设置界面查看流量统计），同时合理利用Wifi功能，可以为您节约很多流量。注意：软件使用过程中所产生的流量，由相关运营商收取。<p/>"
                                + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;3.您还可以通过QQ交流群与我们沟通，QQ群：123456789。"));

        // 进行Activity的管理
        ActivityStack.getInstance().push(this);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 日志
        Log.i(AboutActivity.class.getSimpleName(), "onDestroy");
        // 移除Activity管理
        ActivityStack.getInstance().remove(this);

    }
}
