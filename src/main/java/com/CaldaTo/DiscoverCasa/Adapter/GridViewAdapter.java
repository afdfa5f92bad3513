/*
 * Fills a grid with one icon cell per service map. The cell's drawable id is parsed from the
 * "IconService" string, and its popup label comes from "NomService". Touching a cell opens a
 * QuickAction popup holding one item with that label. A Handler then dismisses the popup 600 ms
 * later through a delayed CANCEL_DIALOG message. getCount and getView read only listServices.
 */
package com.CaldaTo.DiscoverCasa.Adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.CaldaTo.DiscoverCasa.quickAction.ActionItem;
import com.CaldaTo.DiscoverCasa.quickAction.QuickAction;

import java.util.HashMap;
import java.util.List;

public class GridViewAdapter extends BaseAdapter {

	private Context appContext;
	private List<HashMap<String, String>> listServices;
	private Integer[] imagesTab;
	/**
	 * The message code that the per-cell Handler treats as a request to dismiss the popup.
	 */
	private final int CANCEL_DIALOG = 1;

	public GridViewAdapter(Context context,
			List<HashMap<String, String>> listServices) {
		this.appContext = context;
		this.listServices = listServices;
	}

	public GridViewAdapter(Context c, Integer[] Tableau) {
		appContext = c;
		imagesTab = Tableau;
	}

	@Override
	public int getCount() {
		// Counts the service maps, so listServices must be set before the grid asks for a count.
		return listServices.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the drawable id as an Integer; a non-numeric "IconService" value throws
		// NumberFormatException.
		return Integer.parseInt(listServices.get(position).get("IconService"));
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Every call builds a new popup, Handler and ImageView and ignores convertView, so nothing
		// is shared between cells or redraws.
		ActionItem serviceItem = new ActionItem(1, listServices.get(position)
				.get("NomService"));
		 final QuickAction quickAction = new QuickAction(appContext,
				0);

		quickAction.addActionItem(serviceItem);

		ImageView imageView = new ImageView(appContext);
		imageView.setImageResource(Integer.parseInt(listServices.get(position)
				.get("IconService")));
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// AbsListView.LayoutParams takes pixel sizes, so each cell is 70 by 70 pixels whatever the
		// screen density.
		imageView.setLayoutParams(new AbsListView.LayoutParams(70, 70));
		// Dismisses the popup once the delayed cancel message arrives
		final Handler mHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {

				// Only CANCEL_DIALOG is acted on; returning false leaves any other message
				// unhandled by this callback.
				switch (msg.what) {
				case CANCEL_DIALOG:
					quickAction.dismiss();
				}
				return false;
			}
		});
		imageView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent p) {
				// The touch is not consumed, so the grid still receives it. The popup opens on
				// the first event of the touch only.
				if (p.getAction() == MotionEvent.ACTION_DOWN) {
					quickAction.show(v);
					quickAction.setAnimStyle(3);
					// The Handler was created on the thread running getView, so the dismiss runs
					// on that thread's looper 600 ms after the popup appears.
					mHandler.sendEmptyMessageDelayed(CANCEL_DIALOG, 600);
				}
				return false;
			}

		});

		return imageView;
	}

}
