/*
 * Renders a list of selectable options as text labels and highlights one of them, tracked by the
 * selection index, which starts at the first item.
 */
package com.dorvalin.mobileshop.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iningke.shiruijia.R;
import com.dorvalin.mobileshop.bean.GuigeBean;

import java.util.List;

public class GuigeAdapter extends BaseAdapter {
    private List<GuigeBean.Guige> guigeList;
    Context context;
    private int selection = 0;

    public GuigeAdapter(Context context, List<GuigeBean.Guige> guigeList) {
        this.context = context;
        this.guigeList = guigeList;
    }

    @Override
    public int getCount() {
        return guigeList.size();
    }

    @Override
    public Object getItem(int position) {
        return guigeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        view = LayoutInflater.from(context).inflate(R.layout.item_prd_select, null);
        TextView tv_name= (TextView) view.findViewById(R.id.tv_name);
        tv_name.setText(guigeList.get(position).getTitle());
       // The selected row gets one background with white text, and every other row gets a second
       // background with gray text. Both branches set both properties, so a row's look depends
       // only on its position.
       if(position==selection){
           tv_name.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_north2d_night);
           tv_name.setTextColor(context.getResources().getColor(R.color.white));
        }else{
           tv_name.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_locate_car_point_night);
           tv_name.setTextColor(context.getResources().getColor(R.color.TextColorGray));
       }
    return view;
    }
    public void setSelection(int position) {
        this.selection = position;
        // Redrawing the list moves the highlight, because getView reads selection on each bind. An
        // index outside 0 to size-1 leaves no row highlighted.
        this.notifyDataSetChanged();
    }

    public int getSelection() {
        return selection;
    }
}
