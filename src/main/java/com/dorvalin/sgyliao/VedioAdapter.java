/*
 * Feeds VedioListBean.Vedio items to a grid, drawing each as a square cell with a name and a
 * thumbnail loaded through Universal Image Loader. It keeps the caller's list reference rather
 * than its own copy, so changes made by VedioActivity show up after notifyDataSetChanged. Cell
 * size comes from the screen width read once in the constructor.
 */
package com.dorvalin.sgyliao;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorvalin.mobileshop.bean.VedioListBean;

import java.util.List;

public class VedioAdapter extends BaseAdapter{
    private List<VedioListBean.Vedio> dataSource;
    private int display_width;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private int display_height;
    public VedioAdapter(Context context,List<VedioListBean.Vedio> dataSource) {
        this.dataSource = dataSource;
        imageLoader = ImageLoader.getInstance();
        // The same drawable is used while loading, for an empty URI and on failure; images are
        // cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.nsdk_drawable_rg_ic_turn_ring_s)
                .showImageForEmptyUri(R.drawable.nsdk_drawable_rg_ic_turn_ring_s)
                .showImageOnFail(R.drawable.nsdk_drawable_rg_ic_turn_ring_s)
                .cacheInMemory(true).cacheOnDisc(true)
                .build();
        //获取窗口宽高
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        display_height = dm.heightPixels;
        display_width = dm.widthPixels;

    }
    @Override
    public int getCount() {
        int count = 0;
        // A null list yields zero cells instead of an exception.
        if (dataSource != null) {
            Log.e("adapter ", "datasource .szie =====" + dataSource.size());
            count = dataSource.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = null;
        ViewHolder holder = null;
        if (convertView == null) {
            v = LayoutInflater.from(parent.getContext()).inflate(
                    com.iningke.shiruijia.R.layout.item_vedio_gridview, null);
            // Each cell is a square half the screen width less 10 pixels; on a 1080-pixel-wide
            // screen that is 530 by 530. The size is set only when a view is inflated, so recycled
            // views keep it.
            v.setLayoutParams(new AbsListView.LayoutParams(display_width/2-10, display_width/2-10));

            holder = new ViewHolder();
            holder.img = (ImageView) v.findViewById(com.iningke.shiruijia.R.id.item_vedio_img);
            holder.txt = (TextView) v.findViewById(com.iningke.shiruijia.R.id.item_vedio_txt);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            v = convertView;
        }
        // Resetting to the placeholder first stops a recycled cell from showing the previous
        // item's picture until the new one arrives.
        holder.img.setImageResource(R.drawable.nsdk_drawable_rg_ic_turn_ring_s);
        Log.e("adapter ", "position =====" + position);
        holder.txt.setText(dataSource.get(position).getName());
        imageLoader.displayImage(dataSource.get(position).getImg(),
                holder.img, options);

        return v;
    }

    /**
     * Caches the two child views per cell so recycled views skip findViewById.
     */
    private class ViewHolder {
        private ImageView img;
        private TextView txt;
    }
}
