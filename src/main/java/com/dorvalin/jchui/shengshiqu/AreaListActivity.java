/*
 * Lets the user pick a province, then a city, then a district, and stores the choice in shared
 * preferences. myarea holds the current level. Each level's entries come from a POST to the region
 * route with the parent's id, and the reply refills areaList, which the adapter shows. Tapping an
 * entry moves down a level or, at the last level, saves and finishes. Back moves up a level, or
 * finishes at the top.
 */
package com.dorvalin.jchui.shengshiqu;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.iningke.shiruijia.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dorvalin.mobileshop.base.BaseActivity;
import com.dorvalin.mobileshop.bean.AreaListBean;
import com.dorvalin.mobileshop.bean.BaseBean;
import com.dorvalin.mobileshop.ui.XListView;
import com.dorvalin.mobileshop.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;
import com.dorvalin.mobileshop.util.UrlUtil;

public class AreaListActivity extends BaseActivity{

    private XListView listView;
    private AreaAdapter adapter;
    /**
     * Levels of the picker, from top to bottom. The back handler, the item handler and the request
     * builder all branch on which one myarea holds.
     */
    public enum  AREATYPE{
        PROVICE,CITY,DISTRICT;
    }
    /**
     * Name and id of the chosen province and city. The province and city taps fill them, and the
     * district tap writes them to preferences together with the district.
     */
    private String ProvinceStr;
    private String CityStr;
    private String ProvinceId;
    private String CityId;
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jyzhan_list);
        tvTitle = (TextView) findViewById(R.id.common_title);
        tvTitle.setText("请选择省份");

        ImageButton common_back=(ImageButton)findViewById(R.id.common_back);
        common_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back sets the title and myarea before it requests, so the reply's level check
                // accepts the list for the level now shown.
                if(myarea == AREATYPE.PROVICE){
                    finish();
                }else if(myarea == AREATYPE.CITY){
                    tvTitle.setText("请选择省份");
                    myarea = AREATYPE.PROVICE;
                    // The "0" is never sent, because a province request always posts parent_id 1.
                    getAreaList(myarea,"0");
                }else if(myarea == AREATYPE.DISTRICT){
                    tvTitle.setText("请选择城市");
                    myarea = AREATYPE.CITY;
                    // cities are listed under the selected province
                    getAreaList(myarea,ProvinceId);
                }

            }
        });
        listView = (XListView) findViewById(R.id.aty_prd_list);
        // The adapter gets the same areaList object that replies clear and refill, so
        // notifyDataSetChanged is enough to redraw. areaList is not null here because field
        // initializers run at construction, before onCreate.
        adapter = new AreaAdapter(this, areaList);
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every lookup uses position - 1, so the tapped position is taken as one past the
                // areaList index: position 1 picks the first entry.
                if(myarea == AREATYPE.DISTRICT){
                    SharePreferenceUtil.setSharedStringData(AreaListActivity.this.getApplicationContext(), "provinceselect", ProvinceStr);
                    SharePreferenceUtil.setSharedStringData(AreaListActivity.this.getApplicationContext(), "cityselect", CityStr);
                    SharePreferenceUtil.setSharedStringData(AreaListActivity.this.getApplicationContext(), "districtselect", areaList.get(position-1).getAreaName());

                    SharePreferenceUtil.setSharedStringData(AreaListActivity.this.getApplicationContext(), "provinceselectId", ProvinceId);
                    SharePreferenceUtil.setSharedStringData(AreaListActivity.this.getApplicationContext(), "cityselectId", CityId);
                    SharePreferenceUtil.setSharedStringData(AreaListActivity.this.getApplicationContext(), "districtselectId", areaList.get(position-1).getAreaId());

                    finish();
                }else if(myarea == AREATYPE.PROVICE) {

                    // Id "-1" marks the located-city entry placed at the head of the province
                    // list. Choosing it stores empty strings under all six keys and closes the
                    // picker without loading cities.
                    if(areaList.get(position-1).getAreaId().equals("-1")){
                        SharePreferenceUtil.setSharedStringData(AreaListActivity.this.getApplicationContext(), "provinceselect","");
                        SharePreferenceUtil.setSharedStringData(AreaListActivity.this.getApplicationContext(), "cityselect", "");
                        SharePreferenceUtil.setSharedStringData(AreaListActivity.this.getApplicationContext(), "districtselect", "");

                        SharePreferenceUtil.setSharedStringData(AreaListActivity.this.getApplicationContext(), "provinceselectId", "");
                        SharePreferenceUtil.setSharedStringData(AreaListActivity.this.getApplicationContext(), "cityselectId", "");
                        SharePreferenceUtil.setSharedStringData(AreaListActivity.this.getApplicationContext(), "districtselectId", "");

                        finish();
                    }else{
                        myarea = AREATYPE.CITY;
                        tvTitle.setText("请选择城市");
                        ProvinceStr = areaList.get(position-1).getAreaName();
                        ProvinceId = areaList.get(position-1).getAreaId();
                        getAreaList(myarea, areaList.get(position-1).getAreaId());
                    }
                }else if(myarea == AREATYPE.CITY) {
                    // The province and city keys are written now, before districts load, so they
                    // stay saved even if the user backs out without picking a district. The
                    // district tap writes them again from the fields.
                    SharePreferenceUtil.setSharedStringData(AreaListActivity.this.getApplicationContext(), "provinceselect", ProvinceStr);
                    SharePreferenceUtil.setSharedStringData(AreaListActivity.this.getApplicationContext(), "cityselect", areaList.get(position - 1).getAreaName());

                    SharePreferenceUtil.setSharedStringData(AreaListActivity.this.getApplicationContext(), "provinceselectId", ProvinceId);
                    SharePreferenceUtil.setSharedStringData(AreaListActivity.this.getApplicationContext(), "cityselectId", areaList.get(position - 1).getAreaId());

                    myarea = AREATYPE.DISTRICT;
                    tvTitle.setText("请选择区县");
                    CityStr = areaList.get(position-1).getAreaName();
                    CityId = areaList.get(position-1).getAreaId();
                    getAreaList(myarea,areaList.get(position-1).getAreaId());

                }
            }
        });

        getAreaList(myarea,"0");

    }
    /**
     * Starts at the province level. The reply callback also compares against this field to drop
     * replies for a level the user has left.
     */
    AREATYPE myarea = AREATYPE.PROVICE;
    private List<AreaItem> areaList = new ArrayList<AreaItem>();
    /**
     * Asks the server for the children of areaId. The callback fills the list only while areatype,
     * captured at call time, is still the current myarea.
     */
    public void getAreaList(final AREATYPE areatype,String areaId){
        RequestParams params = new RequestParams();
        // The province request ignores areaId and always uses parent id 1. The city and district
        // requests send the id of the tapped parent.
        if(areatype == AREATYPE.PROVICE){
            params.addBodyParameter("parent_id", "1");
        }else if(areatype == AREATYPE.CITY){
            params.addBodyParameter("parent_id", areaId);
        }else if(areatype == AREATYPE.DISTRICT){
            params.addBodyParameter("parent_id", areaId);
        }
        showProgress();
        HttpUtils http = new HttpUtils();
        // The reply is handled in a callback, which may run after the user has already moved to
        // another level.
        http.send(HttpRequest.HttpMethod.POST, UrlUtil.SERVER_URL + "url=/region", params, new RequestCallBack<String>() {
            @SuppressWarnings("deprecation")
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // On failure, the spinner and list indicators stop and a toast appears. myarea and
                // the title stay on the requested level, while areaList keeps its old entries.
                dismissProgress();
                listView.stopLoadMore();
                listView.stopRefresh();
                Toast.makeText(AreaListActivity.this, "无法连接到服务器", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                dismissProgress();
                listView.stopLoadMore();
                listView.stopRefresh();
                // Drops a reply whose level no longer matches the current one, such as a city list
                // that arrives after back has returned to provinces. Only the level is compared,
                // not the parent id.
                if (areatype != myarea) {
                    return;
                }
                Gson gson = new Gson();
                // The reply is parsed twice: first as BaseBean to read the error field, then as
                // AreaListBean for the regions. Any value other than "ok" leaves the list and the
                // adapter unchanged.
                BaseBean bean = gson.fromJson(arg0.result, BaseBean.class);
                if ("ok".equals(bean.getError())) {
                    // The list is cleared in place rather than replaced, because the adapter holds
                    // this same object.
                    areaList.clear();
                    if(areatype == AREATYPE.PROVICE){
                        AreaListBean pbean = new Gson().fromJson(arg0.result,AreaListBean.class);
                        // first entry stands for the currently located city
                        AreaItem itemTmp0 = new AreaItem();
                        // Its id "-1" is what the province tap checks in order to clear the saved
                        // selection instead of moving down a level.
                        itemTmp0.setAreaName("当前定位城市：" + SharePreferenceUtil.getSharedStringData(AreaListActivity.this, "city").trim());
                        itemTmp0.setAreaId("-1");
                        areaList.add(itemTmp0);
                        // Server regions follow the located-city entry, so at this level areaList
                        // index i+1 holds region i.
                        for (int i = 0; i < pbean.getResult().getRegions().size(); i++){
                            AreaItem itemTmp = new AreaItem();
                            itemTmp.setAreaName(pbean.getResult().getRegions().get(i).getName());
                            itemTmp.setAreaId(pbean.getResult().getRegions().get(i).getId());
                            areaList.add(itemTmp);
                        }

                    }else if(areatype == AREATYPE.CITY){
                        // The city and district branches build the list the same way, with no
                        // extra entry in front.
                        AreaListBean cbean = new Gson().fromJson(arg0.result,AreaListBean.class);
                        for (int i = 0; i < cbean.getResult().getRegions().size(); i++){
                            AreaItem itemTmp = new AreaItem();
                            itemTmp.setAreaName(cbean.getResult().getRegions().get(i).getName());
                            itemTmp.setAreaId(cbean.getResult().getRegions().get(i).getId());
                            areaList.add(itemTmp);
                        }
                    }else if(areatype == AREATYPE.DISTRICT){
                        AreaListBean cbean = new Gson().fromJson(arg0.result,AreaListBean.class);
                        for (int i = 0; i < cbean.getResult().getRegions().size(); i++){
                            AreaItem itemTmp = new AreaItem();
                            itemTmp.setAreaName(cbean.getResult().getRegions().get(i).getName());
                            itemTmp.setAreaId(cbean.getResult().getRegions().get(i).getId());
                            areaList.add(itemTmp);
                        }
                    }

                    adapter.notifyDataSetChanged();
                    Log.e("getInsuranceList---------", arg0.result);
                }
            }
        });
    }
    /**
     * 菜单项点击事件
     */
    AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                long id) {

        }
    };
}
