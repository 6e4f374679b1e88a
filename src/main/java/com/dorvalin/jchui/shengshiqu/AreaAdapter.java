/*
 * Shows a list of area items as one text row per entry. It reads the list it was given in place,
 * so changes made to that list appear after a data-set change notice. Item ids are just positions.
 */
package com.dorvalin.jchui.shengshiqu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iningke.shiruijia.R;

import java.util.List;

public class AreaAdapter extends BaseAdapter {

    private Context context;
    private List<AreaItem> jyzhanList;

    public AreaAdapter(Context context, List<AreaItem> shangjiaList) {
        super();
        this.context = context;
        this.jyzhanList = shangjiaList;
    }

    @Override
    public int getCount() {
        return jyzhanList.size();
    }

    @Override
    public Object getItem(int position) {
        return jyzhanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list view supplies one and inflates the row layout only
        // when none exists. In both cases the row's text is reset to the name of the item at this
        // position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_area_list, null);
        }
        TextView tv_title = (TextView) convertView.findViewById(R.id.tv_area);
        tv_title.setText(jyzhanList.get(position).getAreaName());

        return convertView;
    }
}
