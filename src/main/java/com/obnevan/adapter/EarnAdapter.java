/*
 * Binds a list of EarnItem rows to earn_item views, reusing recycled rows through an
 * EarnViewHolder kept as each view's tag. When an item already holds a bitmap, that bitmap is
 * drawn. Otherwise its icon URL goes to BitmapLoader: an immediate result is drawn, and a null
 * result shows the default icon. An EarnIconCallback then stores the later bitmap on the item and
 * makes the adapter redraw. The list is kept by reference, and addItem appends without notifying
 * observers, so callers must call notifyDataSetChanged themselves.
 */
package com.obnevan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnevan.R;
import com.obnevan.data.EarnItem;
import com.obnevan.utility.BitmapLoader;

import java.util.List;

public class EarnAdapter extends BaseAdapter {
    
/**
 * Raw list: every element must be an EarnItem, or the cast in getEarnItem throws
 * ClassCastException.
 */
private List items ;
private Context context;
private String tag = "EarnAdapter";
private BitmapLoader imageLoader = null;

    /**
     * Created lazily from the constructor's context on the first row that needs a new view.
     */
    private LayoutInflater inflater;

    public EarnAdapter(Context context, List items) {
        super();
        this.context = context;
        this.items = items;
        imageLoader = new BitmapLoader();
    }

    public EarnItem getEarnItem(int position){
    	return (EarnItem)items.get(position);
    }
    
    public void addItem(EarnItem item){
    	items.add(item);
    }
    
    @Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getEarnItem(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it moves with the item if the list order changes.
		return position;
	}
 

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EarnViewHolder holder = null;
		EarnItem item = getEarnItem(position);

		
		// A null convertView means there is no recycled row, so one is inflated and its child
		// views are looked up once and cached in the holder.
		if (convertView == null) {
			if (inflater == null)
			inflater = LayoutInflater.from(context);
			
            holder = new EarnViewHolder(this);
            convertView = inflater.inflate(R.layout.earn_item, null );
            holder.iconView = (ImageView) convertView.findViewById(R.id.earn_item_icon);          
            holder.nameView = (TextView) convertView.findViewById(R.id.earn_item_name);
            holder.flowView = (TextView) convertView.findViewById(R.id.earn_item_earnflow);
            holder.dateView = (TextView) convertView.findViewById(R.id.earn_item_datetime);
            convertView.setTag(holder);
        }else {
            holder = (EarnViewHolder)convertView.getTag();
        }
		
		Bitmap bitmap = item.getIcon();
		String imagePath = item.getIconUrl();
		// The loader runs only while the item has no bitmap. After the callback stores one, the
		// rebind takes the else branch instead.
		if (bitmap == null && imagePath != null){
			Bitmap cachedImage = imageLoader.load(holder.iconView, imagePath, new EarnIconCallback(this, item));
			if (cachedImage != null)
			{
				Drawable icon = new BitmapDrawable(cachedImage);
				// Bounds are set to the bitmap's own minimum size, starting at the origin.
				icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
				holder.iconView.setBackgroundDrawable(icon);
			}
			else
				holder.iconView.setBackgroundResource(R.drawable.default_icon);
		}
		else
		{
			Drawable icon = new BitmapDrawable(bitmap);			
			icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
			holder.iconView.setBackgroundDrawable(icon);
		}
		
		holder.nameView.setText(item.getName());
		// The flow is shown between a fixed prefix and an M suffix, so a flow of 50 ends in "50M".
		holder.flowView.setText("已获取"+item.getFlow()+"M");
		holder.dateView.setText(item.getDate());
		
		return convertView;
	}    

}
