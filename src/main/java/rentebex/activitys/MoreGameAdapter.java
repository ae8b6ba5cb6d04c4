/*
 * Binds the more-games list by letting SimpleAdapter fill each row and then adjusting it from that
 * row's map. The boolean under "button" picks an open or a download label and background, "image"
 * gives the URL for the row's WebImageView, and the button runs the ActionItem stored under
 * "apkdata". The adapter keeps its own reference to the data list so it can look rows up by
 * position.
 */
package rentebex.activitys;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SimpleAdapter;

import app.product.ActionItem;

import java.util.List;
import java.util.Map;

import rentebex.activitys.web.WebImageView;
import rentebex.baseframe.kengsdk.R;

public class MoreGameAdapter extends SimpleAdapter {
	private List<Map<String, Object>> list;
	private Context context;
	public MoreGameAdapter(Context context,List<Map<String, Object>> data, int resource,
			String[] from, int[] to) {
		super(context, data, resource, from, to);
		list = data;
		this.context = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView = super.getView(position, convertView, parent);
		Button btn=(Button)rowView.findViewById(R.id.moregame_listview_button);
		btn.setTag(position);
		// The cast unboxes the value, so every row map must hold a non-null Boolean under
		// "button", otherwise this line throws.
		if ((boolean) list.get(position).get("button")) {//按钮打开
			btn.setText("打开");
			btn.setBackgroundResource(R.drawable.rentebex_alert_dialog_right_selector_bule);
		}else {//按钮下载
			btn.setText("下载");
			btn.setBackgroundResource(R.drawable.rentebex_alert_dialog_right_selector_green);
		}
		WebImageView imageView=(WebImageView)rowView.findViewById(R.id.moregame_listview_image);
		
		imageView.setUrl((String) list.get(position).get("image"));
		// A new listener is attached on every bind, so a recycled row's button always acts on the
		// row now shown at this position.
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Map<String, Object> item=list.get(position);
				((ActionItem) item.get("apkdata")).run();
			}
		});
		return rowView;
	}
}
