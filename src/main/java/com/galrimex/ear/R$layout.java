package com.galrimex.ear;

/**
 * Layout resource IDs for the uyun screens.
 */
public final class R$layout {

	public static final int uyun_download_notification = 0x7f03002e;
	public static final int uyun_main = 0x7f03002f;
	public static final int uyun_web_progress = 0x7f030030;
	public static final int uyun_webview = 0x7f030031;
}
