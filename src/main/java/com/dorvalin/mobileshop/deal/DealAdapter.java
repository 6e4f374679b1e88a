/*
 * Binds DealItem rows to item_deal views, with image, order number, title, price and quantity,
 * plus a tick box for each row. Ticking a box updates the item's selected flag and sums the prices
 * of all selected items. The sum is reported to the host through OnDealPriceChange. Row taps go to
 * the host too, and selectAll marks every item before a rebind.
 */
package com.dorvalin.mobileshop.deal;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.iningke.shiruijia.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DealAdapter extends BaseAdapter {

    /**
     * The caller's list itself. Changes made by the activity show after notifyDataSetChanged.
     */
    private List<DealItem> dealList;
    private Context context;
    /**
     * Holds the last sum sent to the host. It is rebuilt from zero on each tick change.
     */
    private double allPrice = 0.00;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private OnDealPriceChange onPriceChange;


    public DealAdapter(Context context, List<DealItem> obj) {
        this.context = context;
        // The Context must implement OnDealPriceChange, or this cast throws ClassCastException.
        onPriceChange = (OnDealPriceChange) context;
        this.dealList = obj;
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder().cacheInMemory().cacheInMemory(true).cacheOnDisc(true).build();
    }

    @Override
    public int getCount() {
        return dealList.size();
    }

    @Override
    public Object getItem(int position) {
        return dealList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        // Inflates a fresh row on every call and ignores convertView, so a listener from one row
        // never fires for another row's box.
        View view = LayoutInflater.from(context).inflate(R.layout.item_deal, null);
        ImageView iv_deal = (ImageView) view.findViewById(R.id.iv_deal);
        TextView tv_dingdanbianhao = (TextView) view.findViewById(R.id.tv_dingdanbianhao);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_privce = (TextView) view.findViewById(R.id.tv_privce);
        TextView tv_number = (TextView) view.findViewById(R.id.tv_number);
        CheckBox cb_deal = (CheckBox) view.findViewById(R.id.cb_deal);
        imageLoader.displayImage(dealList.get(position).getImgUrl(), iv_deal, options);
        Log.e("saijisa", dealList.get(position).getImgUrl());
        tv_dingdanbianhao.setText("订单编号：" + dealList.get(position).getOrdersNo());
        tv_title.setText(dealList.get(position).getTitle());
        tv_privce.setText(dealList.get(position).getZmoney());
        tv_number.setText("x" + dealList.get(position).getGoodsNums());
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onPriceChange.linOderClick(position);
            }
        });
        // The listener is attached before setChecked below. Restoring a selected row's state can
        // therefore fire it and report the recomputed total.
        cb_deal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Prices are stored as text, and a value that is not numeric throws
                // NumberFormatException here.
                double itemPrice = Double.valueOf(dealList.get(position).getZmoney());
                if (isChecked) {
                    dealList.get(position).setSelected(true);
                } else {
                    dealList.get(position).setSelected(false);
                }
                // recompute the total over all selected items
                allPrice = 0.00;
                // Sums over every item, not only visible rows. For example, selected items priced
                // "10.5" and "20" report 30.5.
                for (int i = 0; i < dealList.size(); i++) {
                    if (dealList.get(i).isSelected()) {
                        allPrice = allPrice +
                                Double.valueOf(dealList.get(i).getZmoney()
                                );
                    }
                }
                onPriceChange.priceChange(allPrice);
            }
        });
        if (dealList.get(position).isSelected()) {
            cb_deal.setChecked(true);
        } else {
            cb_deal.setChecked(false);
        }

        return view;
    }

    /**
     * Sets every item's selected flag. The total reaches the host only through the row listeners
     * fired during the rebind.
     */
    public void selectAll(boolean isChecked) {
        for (int i = 0; i < dealList.size(); i++) {
            dealList.get(i).setSelected(isChecked);
        }
        notifyDataSetChanged();
    }

    /**
     * Implemented by the hosting Context: priceChange gets the selected total, and linOderClick
     * gets the tapped row's position.
     */
    public interface OnDealPriceChange {
        void priceChange(double price);

        void linOderClick(int position);
    }
}
