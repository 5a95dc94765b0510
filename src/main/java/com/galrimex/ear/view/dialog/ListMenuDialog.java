/*
 * Shows a list of string options in a dialog, in one of two modes fixed at construction. Mode 0
 * renders each option through list_menu_item. Mode 1 adds a fixed title header and single-choice
 * rows. The constructor inflates the layout, turns off background dimming, lets an outside touch
 * cancel the dialog and fills the list at once, so the options are read when the dialog is
 * created. Item clicks reach the listener given to setOnItemClickListener.
 */
package com.galrimex.ear.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.galrimex.ear.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ListMenuDialog extends Dialog {
	private String[] options;
	private Context context;
	private ListView listView;
	/*
	 * 0 - 普通选项列表
	 * 1 - 单选模式，带标题头（定时关闭软件）
	 */
	private int mode = 0;
	public ListMenuDialog(Context context, String[] options, int mode) {
		super(context, R.style.dialog_style);
		this.context = context;
		this.options = options;
		this.mode = mode;
		setContentView(R.layout.list_menu_dialog);
		listView = (ListView) findViewById(R.id.menu_list_view);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		
		setCanceledOnTouchOutside(true);
		populate();
	}
	
	private void populate() {
		// Mode 0 wraps each option in a one-key map so SimpleAdapter can bind "option_text" to the
		// option_text view. For example, {"A","B"} becomes two maps, one per row.
		if (mode == 0) {
			List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
			for (String option : options) {
				HashMap<String, String> item = new HashMap<String, String>();
				item.put("option_text", option);
				data.add(item);
			}
			final SimpleAdapter adapter = new SimpleAdapter(context, data, 
					R.layout.list_menu_item, new String[]{"option_text"}, 
					new int[]{R.id.option_text});
			setAdapter(adapter);
		} else if (mode == 1) {
			// Mode 1 binds the array directly. Any mode other than 0 or 1 sets no adapter and
			// leaves the list empty.
			final ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.list_menu_single_choice_item, options);
			TextView view = new TextView(context);
			view.setText("定时关闭软件");
			view.setTextColor(Color.WHITE);
			view.setTextSize(20);
			view.setGravity(Gravity.CENTER);
			view.setClickable(true);
			// The header is added before setAdapter, since some Android releases reject headers
			// added afterwards. It takes position 0, which shifts the options to 1 and up.
			listView.addHeaderView(view);
			setAdapter(adapter);
		}
	}
	
    @Override
	public final boolean dispatchKeyEvent(KeyEvent event) {
    	if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER ||
    			event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN ||
    			event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP ||
    			event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT ||
    			event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT)
    		return true;
    	else
        return super.dispatchKeyEvent(event);
    }
	
	private void setAdapter(ListAdapter adapter) {
		if (listView != null) {
			listView.setAdapter(adapter);
			if (mode == 1) {
				listView.setItemsCanFocus(false);
				listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				// Position 1 is the first option because the header sits at 0, so the first option
				// starts out checked.
				listView.setItemChecked(1, true);
			}
		}
	}
	
	public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		if (listView != null) {
			// In mode 1, the positions passed to the listener count the header, so the first
			// option arrives as position 1.
			listView.setOnItemClickListener(listener);
		}
	}
}
