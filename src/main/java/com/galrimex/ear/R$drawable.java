package com.galrimex.ear;

/**
 * Drawable IDs for the uyun screens. Each value must equal the ID in the packaged resource table.
 * A changed number resolves a different drawable or none.
 */
public final class R$drawable {

	public static final int uyun_baidu = 0x7f0200c5;
	public static final int uyun_banner_bg = 0x7f0200c6;
	public static final int uyun_cancel = 0x7f0200c7;
	public static final int uyun_detail_bg = 0x7f0200c8;
	public static final int uyun_icon_default = 0x7f0200c9;
	public static final int uyun_jump = 0x7f0200ca;
	public static final int uyun_jump_apk = 0x7f0200cb;
	public static final int uyun_jump_list = 0x7f0200cc;
	public static final int uyun_jump_url = 0x7f0200cd;
	public static final int uyun_loading = 0x7f0200ce;
	public static final int uyun_loading_seek = 0x7f0200cf;
	public static final int uyun_next = 0x7f0200d0;
	public static final int uyun_next_no = 0x7f0200d1;
	public static final int uyun_pre = 0x7f0200d2;
	public static final int uyun_pre_no = 0x7f0200d3;
	public static final int uyun_progressbar = 0x7f0200d4;
	public static final int uyun_seek = 0x7f0200d5;
	public static final int uyun_seek_bg = 0x7f0200d6;
}
