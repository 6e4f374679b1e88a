/*
 * Shows a list of size and colour variants in which the user raises or lowers a quantity per row,
 * up to that variant's stock, and reports the running total across all rows to a listener. The
 * variant list comes from the fragment arguments under "dataSource" and is shared with the list
 * adapter. The adapter calls back onAddClick and onSubtractClick with the tapped button and the
 * row position. Each click reads the current count from the row's on-screen text, updates that
 * text and the variant's stored count, then sums every variant.
 */
package com.dorvalin.mobileshop.product;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.iningke.shiruijia.R;
import com.dorvalin.mobileshop.bean.SizeColorBean;

import java.util.ArrayList;
import java.util.List;

public class PpwColorSizeSelectFragment extends Fragment implements MyColorSizeListViewAdapter.MySizeColorItemBtnClick {
    public interface IAddSubtractClickListener {
        void onAddClick(int totalNumber, int position);

        void onSubtractClick(int totalNumber, int position);
    }

    private View view;
    private ListView listView;
    private List<SizeColorBean> dataSource = new ArrayList<>();
    private MyColorSizeListViewAdapter adapter;
    private IAddSubtractClickListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across calls. On a repeat call it is detached from its old
        // parent first, because Android refuses to add a view that already has a parent.
        if (view != null) {
            ViewGroup parent = null;
            ViewParent v = view.getParent();
            if (v instanceof ViewGroup) {
                parent = (ViewGroup) v;
            }
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.fragment_ppw_color_size_select, container, false);
            initView(view);
        }
        return view;
    }

    public void setListener(IAddSubtractClickListener listener) {
        this.listener = listener;
    }

    private void initView(View view) {
        // Requires arguments that hold a serializable variant list under "dataSource".
        dataSource = (List<SizeColorBean>) getArguments().getSerializable("dataSource");
        listView = (ListView) view.findViewById(R.id.listView_sizeColor);
        adapter = new MyColorSizeListViewAdapter(dataSource, this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onAddClick(View view, int position) {
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        // Child views are indexed from the first visible row, so the position is shifted by that
        // offset. For example, position 7 with row 5 at the top is child 2.
        View childAt = listView.getChildAt(position - firstVisiblePosition);
        TextView tv_selectNumber = (TextView) childAt.findViewById(R.id.tv_selectNumber);
        LinearLayout ll_subtract = (LinearLayout) childAt.findViewById(R.id.ll_subtract);
        int number = Integer.valueOf(tv_selectNumber.getText().toString());
        if (number < dataSource.get(position).getGoods_store()) {
            tv_selectNumber.setText(++number + "");
            dataSource.get(position).setSelectNumber(number);
            int totalNumber = 0;
            for (int i = 0; i < dataSource.size(); i++) {
                int selectNumber = dataSource.get(i).getSelectNumber();
                totalNumber += selectNumber;
            }
            if (listener != null) {
                listener.onAddClick(totalNumber, position);
            }
        }
        // With stock 3 and count 2, a tap raises the count to 3 and deselects the add button.
        // Subtract is marked active whenever the count is above zero.
        view.setSelected(number != dataSource.get(position).getGoods_store());
        ll_subtract.setSelected(number != 0);
    }

    @Override
    public void onSubtractClick(View view, int position) {
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        TextView tv_selectNumber = (TextView) listView.getChildAt(position - firstVisiblePosition).findViewById(R.id.tv_selectNumber);
        int number = Integer.valueOf(tv_selectNumber.getText().toString());
        // The count never drops below zero, and at zero the tapped button is shown as not
        // selected.
        if (number > 0) {
            tv_selectNumber.setText(--number + "");
            dataSource.get(position).setSelectNumber(number);
            int totalNumber = 0;
            for (int i = 0; i < dataSource.size(); i++) {
                totalNumber += dataSource.get(i).getSelectNumber();
            }
            if (listener != null) {
                listener.onSubtractClick(totalNumber, position);
            }
        }
        view.setSelected(number != 0);
    }
}
