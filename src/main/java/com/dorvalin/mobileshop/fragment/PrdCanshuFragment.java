/*
 * Lists a product's parameters as name and value rows added to a linear container. onCreateView
 * reads the PrdDetail passed under the prdDetail argument and keeps its parameter list. initView
 * then inflates one row for each parameter that has something to show.
 */
package com.dorvalin.mobileshop.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iningke.shiruijia.R;
import com.dorvalin.mobileshop.base.BaseFragment;
import com.dorvalin.mobileshop.bean.PrdDetailBean;

import java.util.List;

/**
 * 商品参数
 * 
 */
public class PrdCanshuFragment extends BaseFragment{
	private LinearLayout container;

	private View view;
    private List<PrdDetailBean.PrdParamter> dataSource;
    private PrdDetailBean.PrdDetail  prdDetail;
	public PrdCanshuFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.fragment_prd_canhu, container, false);
        Bundle bundle=getArguments();
        // With no arguments, or with a detail whose parameter list is null, dataSource stays null
        // and no rows are added.
        if(bundle!=null){
            prdDetail=(PrdDetailBean.PrdDetail) bundle.getSerializable("prdDetail");
            List<PrdDetailBean.PrdParamter> paramter=prdDetail.getParamter();
            if(paramter!=null){
              dataSource=paramter;
            }
        }
        initView();
        return view;
	}

    private void initView(){
    	container=(LinearLayout) view.findViewById(R.id.canshu_linear_container);
    	if(dataSource!=null){
    		for(PrdDetailBean.PrdParamter para:dataSource){
				// 名称和值都为空的参数不显示
				if(!("".equals(para.getName())&&"".equals(para.getValue()))&&!(para.getName()==null&&para.getValue()==null)){
					View view=LayoutInflater.from(getActivity()).inflate(R.layout.item_prddetail_canshu, null);
					TextView name=(TextView) view.findViewById(R.id.item_canshu_tv_name);
					TextView value=(TextView) view.findViewById(R.id.item_canshu_tv_value);
					name.setText(para.getName());
					value.setText(para.getValue());
					container.addView(view);
				}
    		}
    	}
    } 
    private void initViewGone(){
    	if(dataSource!=null){
    		
    	}
    }
}
