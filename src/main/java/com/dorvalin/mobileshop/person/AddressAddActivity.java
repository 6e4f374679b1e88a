/*
 * Lets the user create a new shipping address or edit one passed in through the intent extra
 * "addressInfo", then posts the form to the server's add or update endpoint. Province, city and
 * district come from three cascading spinners: each selection sets the chosen region id and
 * requests the child regions of that id through getAddress, which fills the next spinner. In edit
 * mode the needEtSpiner flags and the handler walk the spinners one level at a time so that each
 * lands on the saved region name. The selected ids in sheng, shi and qu are shared by the spinner
 * listeners, the stale-reply check in getAddress and the submit requests.
 */
package com.dorvalin.mobileshop.person;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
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
import com.dorvalin.mobileshop.bean.BaseBean;
import com.dorvalin.mobileshop.bean.CityBean;
import com.dorvalin.mobileshop.product.AddressListBean;
import com.dorvalin.mobileshop.util.SharePreferenceUtil;
import com.dorvalin.mobileshop.util.UrlUtil;

import java.util.List;

/**
 * Screen whose layout holds the default-address toggle image, four text fields, the three region
 * spinners and the submit button; it handles clicks on the toggle and the submit button.
 */
public class AddressAddActivity extends BaseActivity implements View.OnClickListener {
    private ImageView addressInfo_imgDefault;//是否默认
    /**
     * True means the address is sent with default=1; the night drawable shows the on state and the
     * pressed drawable shows the off state.
     */
    private boolean isDefault=false;//是否是否默认地址 默认否
    private Spinner spinner_sheng;//省
    private Spinner spinner_shi;//市
    private Spinner spinner_qu;//区
    /**
     * Each list keeps the server order of its spinner's adapter, so spinner position i maps to
     * list element i when an id or name is looked up.
     */
    private List<CityBean.ItemRegion> shengList;
    private List<CityBean.ItemRegion> shiList;
    private List<CityBean.ItemRegion> quList;
    /**
     * Rebuilt on every region reply from the region names, in the same order as the matching list.
     */
    private String[] strs;//接受一级回调传递的数据的数组
    /**
     * Ids of the current province, city and district selections; they are sent as province, city
     * and district, and getAddress compares them to drop replies for a parent that is no longer
     * selected.
     */
    private String sheng;
    private String shi;
    private String qu;

    private Button address_add;//添加

    private EditText tv_youbian;//邮编
    private EditText tv_dizhi;//地址
    private EditText tv_name;//姓名
    private EditText tv_tel;//电话
    private AddressListBean.ItemRegionData adressInfoitem;//地址详情

    /**
     * One flag per spinner level; a true flag makes that spinner's next selection callback post a
     * message so the handler can move it to the saved region. Only one flag is true at a time as
     * the handler hands the step from province to city to district.
     */
    boolean needEtSpiner1=false;
    boolean needEtSpiner2=false;
    boolean needEtSpiner3=false;
    /**
     * Chooses the submit path: true posts to the update endpoint with the address id, false posts
     * to the add endpoint.
     */
    boolean isNowStyle=false;//是否为最新的回显样式的回显地址  如 存在地址 则回显至最新的样式
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addressinfo);
        addressInfo_imgDefault= (ImageView) findViewById(R.id.addressInfo_imgDefault);
        addressInfo_imgDefault.setOnClickListener(this);
        // The extra's presence alone selects edit mode; in that mode the province level is armed
        // first so the cascade begins there.
        if (getIntent().hasExtra("addressInfo")){//明确是否是回显地址
            //回显地址
            adressInfoitem = (AddressListBean.ItemRegionData) getIntent().getSerializableExtra("addressInfo");
            needEtSpiner1=true;
            isNowStyle=true;
            setTitle("编辑收货地址");
        } else {//新增地址
            adressInfoitem=null;
            setTitle("新增收货地址");
            // A new address starts as the default, and the toggle image is set to match.
            isDefault=true;
            addressInfo_imgDefault.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_normal_night);
        }
        TextView common_right_title= (TextView) findViewById(R.id.common_right_title);
        common_right_title.setText("删除");
        common_right_title.setVisibility(View.GONE);
        common_right_title.setOnClickListener(this);
        spinner_sheng= (Spinner) findViewById(R.id.spinner_sheng);
        spinner_shi= (Spinner) findViewById(R.id.spinner_shi);
        spinner_qu= (Spinner) findViewById(R.id.spinner_qu);
        address_add= (Button) findViewById(R.id.address_add);
        address_add.setOnClickListener(this);

        tv_youbian= (EditText) findViewById(R.id.addressInfo_etbrief);
        tv_dizhi= (EditText) findViewById(R.id.addressInfo_etAddress);
        tv_name= (EditText) findViewById(R.id.addressInfo_etContact);
        tv_tel= (EditText) findViewById(R.id.addressInfo_etCellPhone);
        // Parent id "1" loads the top-level provinces; every lower level is requested later from
        // the spinner listeners.
        getAddress(1,"1");//进来即设置省级城市
        // Only fills the text fields and the default toggle; the spinners are restored later
        // through the handler once their lists arrive.
        if (isNowStyle&&adressInfoitem!=null){
            initEditView();//初始化地址信息
        }

        spinner_sheng.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Runs once the province adapter is set and again on each user or handler
                // selection; every run requests a fresh city list for the chosen province.
                sheng=shengList.get(i).getId();
                getAddress(2,shengList.get(i).getId());
                // The message is handled after this callback returns, so the handler can search
                // shengList and change the selection itself. Example: a saved province at index 4
                // fires this callback for index 0, then the handler selects 4, which fires it
                // again with the flag already cleared.
                if (needEtSpiner1){
                    Message message=new Message();
                    message.what=1;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinner_shi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                shi=shiList.get(i).getId();
                // Changing the city always reloads the district list; replies for an earlier city
                // are dropped in getAddress because shi has already changed.
                getAddress(3,shiList.get(i).getId());
                if (needEtSpiner2){
                    Message message=new Message();
                    message.what=2;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinner_qu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The district is the last level, so it only records the id and requests nothing.
                qu=quList.get(i).getId();
                if (needEtSpiner3){
                    Message message=new Message();
                    message.what=3;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }
    /**
     * 初始化地址信息
     */
    public void initEditView(){
        // Any value other than "0" counts as default.
        if (adressInfoitem.getDefault_address().equals("0")){//是否是默认
            isDefault=false;
        }else {
            isDefault=true;
        }
       if (isDefault){
           addressInfo_imgDefault.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_normal_night);
       }else {
           addressInfo_imgDefault.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_pressed);
       }
        // The zip code is not kept in the stored item, so it is cleared and sent empty unless the
        // user types one.
        tv_youbian.setText("");
        tv_dizhi.setText(adressInfoitem.getAddress());
        tv_name.setText(adressInfoitem.getConsignee());
        tv_tel.setText(adressInfoitem.getMobile());

    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.addressInfo_imgDefault:
                // Flips both the flag and the image together so the picture always matches the
                // value that will be sent.
                if (isDefault){
                    addressInfo_imgDefault.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_pressed);
                    isDefault=false;
                }else {
                    addressInfo_imgDefault.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_normal_night);
                    isDefault=true;
                }
                break;
            case R.id.address_add:
                // The same button saves in both modes; the mode fixed in onCreate decides the
                // endpoint.
                if (isNowStyle){
                    editAddress();
                }else {
                    addAddress();
                }
                break;
        }
    }
    public void addAddress(){
        // Checks name, phone and detail address in that order and stops at the first empty one
        // with a toast, before any progress indicator or request.
        if ("".equals(tv_name.getText().toString())||tv_name.getText().toString()==null){
            Toast.makeText(this, "请输入收货人", Toast.LENGTH_SHORT).show();
            return;
        }
        if ("".equals(tv_tel.getText().toString())||tv_tel.getText().toString()==null){
            Toast.makeText(this, "请输入联系电话", Toast.LENGTH_SHORT).show();
            return;
        }
        if ("".equals(tv_dizhi.getText().toString())||tv_dizhi.getText().toString()==null){
            Toast.makeText(this, "请输入详细地址", Toast.LENGTH_SHORT).show();
            return;
        }

        showProgress();
        RequestParams params = new RequestParams();
        // The session values uid and sid are read from shared preferences on every submit.
        params.addBodyParameter("uid", SharePreferenceUtil.getSharedStringData(this,"uid"));
        params.addBodyParameter("sid", SharePreferenceUtil.getSharedStringData(this,"sid"));
        params.addBodyParameter("consignee", tv_name.getText().toString());
        params.addBodyParameter("address", tv_dizhi.getText().toString());
        params.addBodyParameter("email", "user@mail.example");
        params.addBodyParameter("sign_building", "");
        // The one phone field fills both tel and mobile.
        params.addBodyParameter("tel",tv_tel.getText().toString() );
        params.addBodyParameter("mobile", tv_tel.getText().toString());
        params.addBodyParameter("zipcode", tv_youbian.getText().toString());
        // Sent as "1" or "0" from the toggle state.
        params.addBodyParameter("default", (isDefault?1:0)+"");

        // These are the ids from the spinner listeners; if a spinner has never reported a
        // selection, the field is still null when it is sent.
        params.addBodyParameter("province", sheng);
        params.addBodyParameter("city", shi);
        params.addBodyParameter("district", qu);
        params.addBodyParameter("country", "1");


        HttpUtils http=new HttpUtils();
        // Reuses the shared cookie store when one exists so the request carries the current
        // session cookies.
        if (UrlUtil.cookieStore != null){
            http.configCookieStore(UrlUtil.cookieStore);
        }
        http.send(HttpRequest.HttpMethod.POST, UrlUtil.SERVER_URL + "url=/address/add", params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                dismissProgress();
                Log.e(arg1, arg1+SharePreferenceUtil.getSharedStringData(AddressAddActivity.this,"userid"));
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                Log.e("", arg0.result);
                dismissProgress();
                Gson gson=new Gson();
                BaseBean baseBean=gson.fromJson(arg0.result,BaseBean.class);
                // Only an "ok" error value closes the screen. Any other value just hides the
                // progress and leaves the form open without a message.
                if ("ok".equals(baseBean.getError())){
                    //设置成功
                    Toast.makeText(AddressAddActivity.this, "地址添加成功", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }

    public void editAddress(){
        if ("".equals(tv_name.getText().toString())||tv_name.getText().toString()==null){
            Toast.makeText(this, "请输入收货人", Toast.LENGTH_SHORT).show();
            return;
        }
        if ("".equals(tv_tel.getText().toString())||tv_tel.getText().toString()==null){
            Toast.makeText(this, "请输入联系电话", Toast.LENGTH_SHORT).show();
            return;
        }
        if ("".equals(tv_dizhi.getText().toString())||tv_dizhi.getText().toString()==null){
            Toast.makeText(this, "请输入详细地址", Toast.LENGTH_SHORT).show();
            return;
        }
        showProgress();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", SharePreferenceUtil.getSharedStringData(this,"uid"));
        params.addBodyParameter("sid", SharePreferenceUtil.getSharedStringData(this,"sid"));
        // The id of the item passed in the intent tells the server which stored address to
        // overwrite; the other fields match the add request.
        params.addBodyParameter("address_id", adressInfoitem.getId());
        params.addBodyParameter("consignee", tv_name.getText().toString());
        params.addBodyParameter("address", tv_dizhi.getText().toString());
        params.addBodyParameter("email", "user@mail.example");
        params.addBodyParameter("sign_building", "");
        params.addBodyParameter("tel",tv_tel.getText().toString() );
        params.addBodyParameter("mobile", tv_tel.getText().toString());
        params.addBodyParameter("zipcode", tv_youbian.getText().toString());
        params.addBodyParameter("default", (isDefault?1:0)+"");
        params.addBodyParameter("province", sheng);
        params.addBodyParameter("city", shi);
        params.addBodyParameter("district", qu);
        params.addBodyParameter("country", "1");
        Log.e("adderss", "default === "+(isDefault?1:0)+"");
        Log.e("address", "address_id"+adressInfoitem.getId());
        HttpUtils http=new HttpUtils();
        if (UrlUtil.cookieStore != null){
            http.configCookieStore(UrlUtil.cookieStore);
        }
        http.send(HttpRequest.HttpMethod.POST, UrlUtil.SERVER_URL + "url=/address/update", params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                dismissProgress();
                Log.e(arg1, arg1+SharePreferenceUtil.getSharedStringData(AddressAddActivity.this,"userid"));
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                Log.e("-----------", arg0.result);
                dismissProgress();
                Gson gson=new Gson();
                BaseBean baseBean=gson.fromJson(arg0.result,BaseBean.class);
                if ("ok".equals(baseBean.getError())){
                    //设置成功
                    Toast.makeText(AddressAddActivity.this, "地址修改成功", Toast.LENGTH_SHORT).show();
                    // On success the screen closes.
                    finish();
                }
            }
        });
    }

    /**
     * 获取城市数据
     * @param leave  区域等级
     * @param id   上级id
     */
    public void getAddress(final int leave ,final String id ){
        // Every level shows the progress indicator, and each reply or failure dismisses it, so
        // cascading calls can overlap.
        showProgress();
        RequestParams params = new RequestParams();
        // The server returns the child regions of this parent id; "1" yields the provinces.
        params.addBodyParameter("parent_id", id);
        HttpUtils http=new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, UrlUtil.SERVER_URL + "url=/region", params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                dismissProgress();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                Log.e("", arg0.result);
                dismissProgress();
                Gson gson=new Gson();
                CityBean cityBean = gson.fromJson(arg0.result, CityBean.class);
                // The reply is parsed first, then checked against the current selection. Example:
                // the user picks province A, then province B before A's cities return, so sheng is
                // B and A's reply is dropped here. Province replies (level 1) are never dropped.
                if ((leave==2&&!id.equals(sheng))||(leave==3&&!id.equals(shi))){//上级已改选，丢弃旧的回复
                    return;
                }
                if ("ok".equals(cityBean.getError())){
                    // Copies the names in order into the adapter array so the adapter position
                    // matches the region list position.
                    strs = new String[cityBean.getResult().getRegions().size()];
                    for (int i = 0;i<cityBean.getResult().getRegions().size();i++){
                        strs[i] = cityBean.getResult().getRegions().get(i).getName();
                    }
                    //将数据实例化成一个ArrayAdapter,这就是适配器
                    ArrayAdapter<String>_Adapter = new ArrayAdapter<String>(AddressAddActivity.this,android.R.layout.simple_spinner_item,strs);
                    // The adapter is set before the list is assigned; the spinner's selection
                    // callback that reads the list runs after this method returns.
                    if (leave==1){
                        spinner_sheng.setAdapter(_Adapter);
                        shengList=cityBean.getResult().getRegions();
                    }
                    if (leave==2){
                        spinner_shi.setAdapter(_Adapter);
                        shiList=cityBean.getResult().getRegions();
                    }
                    if (leave==3){
                        spinner_qu.setAdapter(_Adapter);
                        quList=cityBean.getResult().getRegions();
                    }

                }
            }
        });
    }

    /**
     * 按省、市、区依次回显选中的城市
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Each case looks up the saved region name in the loaded list of its level, selects
            // the match and hands the cascade to the next level. If no name matches, the flags
            // stay as they are and the cascade stops at that level.
            switch (msg.what){
                case 1://设置省
                    if (adressInfoitem!=null){
                        for (int i=0;i<shengList.size();i++){
                            if (adressInfoitem.getProvince_name().equals(shengList.get(i).getName())){
                                needEtSpiner1=false;
                                needEtSpiner2=true;
                                // Passing true makes the spinner report the new selection, which
                                // reruns the province listener so it loads the cities of the
                                // matched province. needEtSpiner2 is already set, so the city
                                // spinner's next selection sends message 2.
                                spinner_sheng.setSelection(i, true);
                                break;
                            }
                        }

                    }
                    break;
                case 2://设置市
                    if (adressInfoitem!=null){
                        for (int i=0;i<shiList.size();i++){
                            if (adressInfoitem.getCity_name().equals(shiList.get(i).getName())){
                                needEtSpiner2=false;
                                // Arms the district step before the selection so the district
                                // spinner's next callback sends message 3.
                                needEtSpiner3=true;
                                spinner_shi.setSelection(i, true);
                                break;
                            }
                        }

                    }
                    break;
                case 3:
                    //设置区
                    if (adressInfoitem!=null){
                        for (int i=0;i<quList.size();i++){
                            if (adressInfoitem.getDistrict_name().equals(quList.get(i).getName())){
                                // Clearing the last flag ends the restore, so later user changes
                                // no longer trigger the handler.
                                needEtSpiner3=false;
                                spinner_qu.setSelection(i, true);
                                break;
                            }
                        }
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
