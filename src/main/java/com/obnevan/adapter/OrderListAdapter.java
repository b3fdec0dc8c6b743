/*
 * Binds ExchangeItem rows for purchase to the order_item layout, each with an icon, a shortened
 * title and a buy button wired to OrderButtonListener. It reuses recycled rows through an
 * OrderViewHolder kept as each view's tag, and it does not touch the layout's date view.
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

public class OrderListAdapter extends BaseAdapter {
    private String tag = "OrderListAdapter";
    /**
     * Raw list: every element must be an ExchangeItem, or the cast in getOrderItem fails.
     */
    private List items ;
    /**
     * OrderButtonListener reads this context to start the dialog.
     */
    Context context;
    private int type = 48;

    /**
     * Created lazily from context on the first row that needs a new view.
     */
    private LayoutInflater inflater;

    public OrderListAdapter(Context context, List items) {
        super();
        this.context = context;
        this.items = items;
    }

    public ExchangeItem getOrderItem(int position){
    	return (ExchangeItem)items.get(position);
    }
    
    @Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getOrderItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
 

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		OrderViewHolder holder = null;

		if (convertView == null) {
			if (inflater == null)
				inflater = LayoutInflater.from(context);
			
            holder = new OrderViewHolder(this);
            convertView = inflater.inflate(R.layout.order_item, null );
            holder.iconView = (ImageView) convertView.findViewById(R.id.order_item_icon);          
            holder.titleView = (TextView) convertView.findViewById(R.id.order_item_title);
            holder.payButton = (Button) convertView.findViewById(R.id.order_item_pay);
            convertView.setTag(holder);
        }else {
            holder = (OrderViewHolder)convertView.getTag();
        }
		
		final ExchangeItem item = getOrderItem(position);
		holder.iconView.setImageDrawable(item.getIcon());
		
        String title = item.getProductName();
        // The title is cut before the first '(', so "Pack (30 days)" becomes "Pack ". A '(' at
        // index 0, or no '(' at all, keeps the whole title. The product name must not be null.
        int breakPos = title.indexOf('(');
        
        if (breakPos>0)
        	title = title.substring(0, breakPos);
        
		holder.titleView.setText(title);
		holder.payButton.setText("购买");
		// Rebinding replaces a recycled button's listener so that it acts on this row's item.
		holder.payButton.setOnClickListener(new OrderButtonListener(this, item));
		return convertView;
	}    
    

}
