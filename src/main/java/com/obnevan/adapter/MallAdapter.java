/*
 * Binds ProductInfo rows to mall_item views, each with an icon, a name, an optional reward tip and
 * a download state. Icons follow the same path as the earn list. A stored bitmap is drawn;
 * otherwise BitmapLoader is asked, and MallIconCallback stores a later result and redraws the
 * list. The download state is read from the shared DataCache.downloadTasks map, keyed by the
 * product's store path. A row's label therefore changes only when the list is rebound after a
 * task's status changes.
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
import com.obnevan.data.DataCache;
import com.obnevan.data.DownloadTask;
import com.obnevan.data.ProductInfo;
import com.obnevan.utility.BitmapLoader;

import java.util.List;

public class MallAdapter extends BaseAdapter {
    
/**
 * Raw list: every element must be a ProductInfo, or the cast in getMallItem fails.
 */
private List items ;
private Context context;
private String tag = "MallAdapter";
private BitmapLoader imageLoader = null;

    /**
     * Created lazily from context on the first row that needs a new view.
     */
    private LayoutInflater inflater;

    public MallAdapter(Context context, List items) {
        super();
        this.context = context;
        this.items = items;
        imageLoader = new BitmapLoader();
    }

    public ProductInfo getMallItem(int position){
    	return (ProductInfo)items.get(position);
    }
    
    public void addItem(ProductInfo item){
    	items.add(item);
    }
    
    @Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getMallItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
 

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MallViewHolder holder = null;
		ProductInfo item = getMallItem(position);

		
		if (convertView == null) {
			if (inflater == null)
			inflater = LayoutInflater.from(context);
			
            holder = new MallViewHolder(this);
            convertView = inflater.inflate(R.layout.mall_item, null );
            holder.iconView = (ImageView) convertView.findViewById(R.id.mall_item_icon);          
            holder.nameView = (TextView) convertView.findViewById(R.id.mall_item_name);
            holder.tipView = (TextView) convertView.findViewById(R.id.mall_item_tip);
            holder.stateView = (TextView) convertView.findViewById(R.id.mall_item_down_state);
            convertView.setTag(holder);
        }else {
            holder = (MallViewHolder)convertView.getTag();
        }
		
		Bitmap bitmap = item.getIcon();
		String imagePath = item.getIconPath();

		// With no bitmap and no icon path neither branch runs, so the view keeps its current
		// background.
		if (bitmap == null && imagePath != null){
			// A non-null result is also saved on the item, so later binds take the bitmap branch
			// and skip the loader.
			Bitmap cachedImage = imageLoader.load(holder.iconView, imagePath, new MallIconCallback(this, item));
			if (cachedImage != null)
			{
				item.setIcon(cachedImage);
				Drawable icon = new BitmapDrawable(cachedImage);
				icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
				holder.iconView.setBackgroundDrawable(icon);				
			}
			else
				holder.iconView.setBackgroundResource(R.drawable.default_icon);
		}
		else if (bitmap != null)
		{
			item.setIcon(bitmap);
			Drawable icon = new BitmapDrawable(bitmap);			
			icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
			holder.iconView.setBackgroundDrawable(icon);
		}

		// For example, a product with exchange flow 0 and no download task shows its name, no tip
		// and the plain download label.
		holder.nameView.setText(item.getName());
		// A non-positive getExchangeFlow hides the tip. Otherwise that value is shown as the amount
		// in M.
		if (item.getExchangeFlow() <= 0)
			holder.tipView.setVisibility(View.GONE);
		else
		{
			holder.tipView.setVisibility(View.VISIBLE);
			// getEarningsType picks the wording. 2 has its own text; 1 and every other value share
			// one.
			switch(item.getEarningsType()){
			case 1:
				holder.tipView.setText("下载即可获取"+item.getExchangeFlow()+"M流量");
				break;
			case 2:
				holder.tipView.setText("安装即可获取"+item.getExchangeFlow()+"M流量");
				break;
			default:
				holder.tipView.setText("下载即可获取"+item.getExchangeFlow()+"M流量");
				break;
			}
		}
		
		//set download status
		int status = -1;
		String appUrl = item.getStorePath();
		// Tasks are found by the item's store path in DataCache.downloadTasks, and each entry must be a
		// DownloadTask.
		if (DataCache.downloadTasks.containsKey(appUrl)){
			DownloadTask downTask = (DownloadTask)DataCache.downloadTasks.get(appUrl);
			status = downTask.getStatus();
		}
		
		// Status 2, 1, 0 and 3 map to the paused, downloading, downloaded and installed labels.
		// Status -1 and any other value show the plain download label.
		switch(status){
		case 2:
			holder.stateView.setText("已暂停");
			break;
		case 1:
			holder.stateView.setText("正在下载");
			break;
		case 0:
			holder.stateView.setText("已下载");
			break;
		case 3:
			holder.stateView.setText("已安装");
			break;
		default:
			holder.stateView.setText("下载");
			break;
		}
		
		return convertView;
	}    
    
}
