/*
 * Binds ExchangeItem rows to order_item views, reusing recycled rows through an ExchangeViewHolder
 * kept as each view's tag. The mode passed to the constructor decides how each row behaves. In
 * mode 289 a row shows its exchange date and opens a detail dialog via ExchangeItemClickListener.
 * In any other mode the row shows a button, and its ExchangeButtonListener builds the dialog from
 * the same mode. The listeners read the package-private context, mode and tag fields directly.
 */
package com.obnevan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnevan.R;
import com.obnevan.data.ExchangeItem;

import java.util.List;

public class ExchangeListAdapter extends BaseAdapter {
    String tag = "ExchangeListAdapter";
    /**
     * Raw list: every element must be an ExchangeItem, or the cast in getExchangeItem fails.
     */
    private List items ;
    Context context;
    /**
     * The constructor replaces this with dialogType. 289 shows exchange dates; any other value shows the
     * button.
     */
    int mode = 288;

    /**
     * Inflated lazily from context on the first row that needs a new view.
     */
    private LayoutInflater inflater;

    public ExchangeListAdapter(Context context, List items, int dialogType) {
        super();
        this.context = context;
        this.items = items;
        this.mode = dialogType;
    }

    public ExchangeItem getExchangeItem(int position){
    	return (ExchangeItem)items.get(position);
    }
    
    @Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getExchangeItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
 

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ExchangeViewHolder holder = null;

		if (convertView == null) {
			if (inflater == null)
				inflater = LayoutInflater.from(context);
			
            holder = new ExchangeViewHolder(this);
            convertView = inflater.inflate(R.layout.order_item, null );
            holder.iconView = (ImageView) convertView.findViewById(R.id.order_item_icon);          
            holder.titleView = (TextView) convertView.findViewById(R.id.order_item_title);
            holder.payButton = (Button) convertView.findViewById(R.id.order_item_pay);
            holder.dateView = (TextView) convertView.findViewById(R.id.order_item_datetime);
            convertView.setTag(holder);
        }else {
            holder = (ExchangeViewHolder)convertView.getTag();
        }
		
		final ExchangeItem item = getExchangeItem(position);
		// getIcon supplies a Drawable that is set directly, with no asynchronous loading as in the
		// other adapters.
		holder.iconView.setImageDrawable(item.getIcon());
		
		holder.titleView.setText(item.getProductName());
		// In mode 289 the button is hidden, the exchange date goes in the date view, and the whole row
		// opens the detail dialog.
		if (mode == 289){
			holder.payButton.setVisibility(View.GONE);
			
			holder.dateView.setVisibility(View.VISIBLE);
			holder.dateView.setPadding(0, 0, 5, 0);
			holder.dateView.setText(item.getExchangeDate());
			convertView.setOnClickListener(new ExchangeItemClickListener(this, item));
		}
		else{
			holder.payButton.setText("兑换");
			// A new listener is attached on every bind, replacing the one a recycled row held for
			// an earlier position.
			holder.payButton.setOnClickListener(new ExchangeButtonListener(this, item, position));
		}
		return convertView;
	}    
    

}
