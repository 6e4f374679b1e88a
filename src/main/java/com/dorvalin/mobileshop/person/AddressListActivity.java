/*
 * Lists the signed-in user's saved addresses in a pull-to-refresh list and lets each one be
 * edited, deleted or made the default through server calls. The list is fetched on every resume
 * and every pull-down, and each fetch refills addressList, the list handed to the AddressAdapter,
 * so notifying the adapter is enough to redraw. The adapter reports the row whose menu was used
 * through editClick, which stores it in listSelectPos, and the popup handler later reads that
 * stored row for edit or delete. Every request sends the uid and sid kept in shared preferences.
 */
package com.dorvalin.mobileshop.person;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.iningke.shiruijia.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dorvalin.mobileshop.LoginActivity;
import com.dorvalin.mobileshop.base.BaseActivity;
import com.dorvalin.mobileshop.bean.BaseBean;
import com.dorvalin.mobileshop.product.AddressAdapter;
import com.dorvalin.mobileshop.product.AddressListBean;
import com.dorvalin.mobileshop.ui.XListView;
import com.dorvalin.mobileshop.util.DialogUtils;
import com.dorvalin.mobileshop.util.SharePreferenceUtil;
import com.dorvalin.mobileshop.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;

public class AddressListActivity extends BaseActivity  implements AddressAdapter.OnClickEdit{
    private XListView listView;
    /**
     * Handed to the adapter in onCreate and only ever cleared and refilled in place, never
     * reassigned, so the adapter and this activity keep working on the same rows.
     */
    private List<AddressListBean.ItemRegionData> addressList = new ArrayList<AddressListBean.ItemRegionData>();
    private AddressAdapter adapter;
    private Button address_add;
    /**
     * Row chosen through editClick; it stays -1 until the adapter calls that method, so editClick
     * must run before the menu acts, because addressList.get(-1) throws.
     */
    private int listSelectPos  = -1;
    SelectPicPopupWindow menuWindow;
    /**
     * Popup menu handler: the popup is dismissed first, then the action is applied to the row
     * stored in listSelectPos.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_edit_adds:
                    editAddress(listSelectPos);
                    break;
                case R.id.btn_delete_adds:
                    // Deletion waits for the user to confirm; only the OK listener closes the
                    // dialog and starts the server delete.
                    DialogUtils.showDialog(AddressListActivity.this, new DialogUtils.MyDialogOkOnclickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DialogUtils.disMissDialog();
                            deleteAddress(listSelectPos);
                        }
                    });
                    break;
                default:
                    break;
            }
        }

    };
    /**
     * Opens AddressAddActivity with the chosen address passed as a serializable extra under
     * "addressInfo"; position must be a valid index into addressList.
     */
    public void editAddress(int position) {
        Intent intent = new Intent(this, AddressAddActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("addressInfo", addressList.get(position));
        intent.putExtras(bundle);
        this.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        setTitle("地址管理");
        listView = (XListView) findViewById(R.id.aty_prd_list);
        // Only pull-down refresh is turned on; the address request carries no paging parameters,
        // so onLoadMore below is left empty.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                getAddressList();

            }

            @Override
            public void onLoadMore() {
            }
        });
        adapter = new AddressAdapter(this, addressList);
        listView.setAdapter(adapter);
        // A caller that passes "intentType" puts the adapter into result mode with that type;
        // without the extra the adapter keeps its defaults.
        if(this.getIntent().hasExtra("intentType")){
            adapter.setIntentActType(getIntent().getStringExtra("intentType"));
            adapter.setIsNeedResult(true);
        }
        address_add = (Button)findViewById(R.id.address_add);
        address_add.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                baseStartActivity(AddressListActivity.this, AddressAddActivity.class);
            }
        });
    }

    /**
     * onResume runs again on return from AddressAddActivity, so rows added or changed there are
     * fetched and shown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getAddressList();
    }
    public void getAddressList(){
        // Login check reads "userid" from preferences; an absent or empty value opens the login
        // screen and closes this one before any network call is made.
        if(SharePreferenceUtil.getSharedStringData(this,"userid") == null
                || "".equals(SharePreferenceUtil.getSharedStringData(this,"userid"))  ){
            baseStartActivity(this, LoginActivity.class);
            finish();
            return;
        }
        showProgress();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", SharePreferenceUtil.getSharedStringData(getApplicationContext(), "uid"));
        params.addBodyParameter("sid", SharePreferenceUtil.getSharedStringData(getApplicationContext(), "sid"));
        HttpUtils http = new HttpUtils();
        Log.e("param","uid = " + SharePreferenceUtil.getSharedStringData(getApplicationContext(), "uid"));

        // The response comes back asynchronously; the progress shown just above is hidden in both
        // callbacks.
        http.send(HttpRequest.HttpMethod.POST, UrlUtil.SERVER_URL + "url=/address/list", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String message) {
                dismissProgress();
                // Both failure and success stop load-more and refresh, so the pull header resets
                // whatever the outcome.
                listView.stopLoadMore();
                listView.stopRefresh();
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("", responseInfo.result);
                dismissProgress();
                listView.stopLoadMore();
                listView.stopRefresh();
                // The body is parsed twice: first into BaseBean to read the error code, then, only
                // when that code is "ok", into AddressListBean for the rows.
                BaseBean bean = new Gson().fromJson(responseInfo.result, BaseBean.class);
                if("ok".equals(bean.getError())){
                    AddressListBean beanaddr = new Gson().fromJson(responseInfo.result, AddressListBean.class);
                    // Clearing before addAll replaces the old rows rather than appending to them,
                    // e.g. a refetch of 3 addresses after 3 shown leaves 3 rows, not 6.
                    addressList.clear();
                    addressList.addAll(beanaddr.getResult());
                    adapter.notifyDataSetChanged();
                }else if(bean.getError().equals("100")){
                    baseStartActivity(AddressListActivity.this, LoginActivity.class);
                    Toast.makeText(AddressListActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
                    finish();
                }else{
                    Toast.makeText(AddressListActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * pos is final because the callback reads it later; it picks both the address_id sent to the
     * server and the row removed locally.
     */
    public void deleteAddress(final int pos){
        showProgress();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", SharePreferenceUtil.getSharedStringData(getApplicationContext(), "uid"));
        params.addBodyParameter("sid", SharePreferenceUtil.getSharedStringData(getApplicationContext(), "sid"));
        params.addBodyParameter("address_id", addressList.get(pos).getId());
        HttpUtils http = new HttpUtils();
        if(UrlUtil.cookieStore!=null){
            http.configCookieStore(UrlUtil.cookieStore);
        }
        http.send(HttpRequest.HttpMethod.POST, UrlUtil.SERVER_URL + "url=/address/delete", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String message) {
                dismissProgress();
                // A failed delete only hides progress and logs; the list stays as it was.
                Log.e(message, error.getMessage());
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("", responseInfo.result);
                dismissProgress();
                BaseBean bean = new Gson().fromJson(responseInfo.result, BaseBean.class);
                if("ok".equals(bean.getError())){
                    // The row is dropped locally at once, then the full list is fetched again, so
                    // the screen ends up showing the server's list once that refetch returns.
                    addressList.remove(pos);
                    adapter.notifyDataSetChanged();
                    getAddressList();
                    Toast.makeText(AddressListActivity.this, "地址删除成功", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * position is the row to mark as default and img its icon; idlast is the row whose flag is
     * reset to "0" and imglast the icon re-enabled. Both indexes must be valid in addressList.
     */
    public void setAddressDefault(final ImageView img,final int position,final int idlast,final ImageView imglast){
        showProgress();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", SharePreferenceUtil.getSharedStringData(getApplicationContext(), "uid"));
        params.addBodyParameter("sid", SharePreferenceUtil.getSharedStringData(getApplicationContext(), "sid"));
        params.addBodyParameter("address_id", addressList.get(position).getId());
        HttpUtils http = new HttpUtils();
        if(UrlUtil.cookieStore!=null){
            http.configCookieStore(UrlUtil.cookieStore);
        }
        http.send(HttpRequest.HttpMethod.POST, UrlUtil.SERVER_URL + "url=/address/setDefault", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String message) {
                dismissProgress();
                Log.e(message, error.getMessage());
                Toast.makeText(AddressListActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("", responseInfo.result);
                dismissProgress();
                BaseBean bean = new Gson().fromJson(responseInfo.result, BaseBean.class);
                if("ok".equals(bean.getError())){
                    // The disabled icon marks the new default; imglast is re-enabled only when it
                    // is a different view, so choosing the row that is already default leaves its
                    // icon disabled.
                    img.setEnabled(false);
                    if(imglast!=null&&imglast!=img){
                        imglast.setEnabled(true);
                    }
                    // "0" is written before "1", so when idlast equals position, e.g. both are 2,
                    // row 2 still ends up flagged "1".
                    addressList.get(idlast).setDefault_address("0");
                    addressList.get(position).setDefault_address("1");
                    adapter.notifyDataSetChanged();
                    Toast.makeText(AddressListActivity.this, "设置默认地址成功", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void editClick(int position) {
        // Remembers the row whose menu was opened; itemsOnClick reads it when edit or delete is
        // picked.
        this.listSelectPos = position;
    }
}
