package com.galrimex.ear;

/**
 * View IDs for the uyun layouts. The values are not in name order, so check each number separately
 * rather than inferring it from its neighbours.
 */
public final class R$id {

	public static final int uyun_ad_view1 = 0x7f0900d3;
	public static final int uyun_ad_view2 = 0x7f0900d4;
	public static final int uyun_ad_view3 = 0x7f0900d5;
	public static final int uyun_ad_view4 = 0x7f0900d6;
	public static final int uyun_appIcon = 0x7f0900cb;
	public static final int uyun_cancel = 0x7f0900e0;
	public static final int uyun_demo_main = 0x7f0900d1;
	public static final int uyun_description = 0x7f0900cf;
	public static final int uyun_loading = 0x7f0900db;
	public static final int uyun_loading_progress = 0x7f0900dc;
	public static final int uyun_loading_view = 0x7f0900da;
	public static final int uyun_next = 0x7f0900de;
	public static final int uyun_notification = 0x7f0900cd;
	public static final int uyun_pre = 0x7f0900dd;
	public static final int uyun_progress_bar = 0x7f0900d0;
	public static final int uyun_progress_text = 0x7f0900cc;
	public static final int uyun_reflesh = 0x7f0900df;
	public static final int uyun_title = 0x7f0900ce;
	public static final int uyun_web_main = 0x7f0900d8;
}
