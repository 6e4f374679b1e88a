/*
 * Shows a member-management screen. onCreate hides the soft keyboard, builds the list and the pop
 * menu in initView, and then calls usersList. If a user id is saved, usersList posts it with
 * userType "2" to the usersList action; the callbacks only log the result, end the progress
 * display and reset the list's loading state. If no user id is saved, usersList opens
 * LoginActivity and finishes this screen. The two tab text views are bound by ZyInjector, and
 * clicks on them switch which indicator view is visible through initactonStatus.
 */
package com.dorvalin.mobileshop.hygli;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.iningke.shiruijia.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dorvalin.mobileshop.LoginActivity;
import com.dorvalin.mobileshop.base.BaseActivity;
import com.dorvalin.mobileshop.ui.PopMenu;
import com.dorvalin.mobileshop.ui.XListView;
import com.dorvalin.mobileshop.util.SharePreferenceUtil;
import com.dorvalin.zydroid.util.ZyInjector;

import java.util.ArrayList;
import java.util.List;
import com.dorvalin.mobileshop.util.UrlUtil;

@SuppressLint("NewApi")
public class HyglilActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The click attribute names onClick, which this class implements through View.OnClickListener.
     */
    @ZyInjector(click = "onClick", id = R.id.tv_gjhyuan)
    private TextView tv_gjhyuan;

    @ZyInjector(click = "onClick", id = R.id.tv_yhu)
    private TextView tv_yhu;

    @ZyInjector(id = R.id.view_gjhyuan)
    private View view_gjhyuan;

    @ZyInjector(id = R.id.view_yhu)
    private View view_yhu;
    private HygliAdapter adapter;
    private XListView aty_prd_list;
    /**
     * Holds the rows shown; the adapter keeps a reference to this same list.
     */
    private List<HygliItem> hygliList = new ArrayList<HygliItem>();
    private PopMenu popMenu;
    private AdapterView.OnItemClickListener popmenuItemClickListener;
    private String[] strsearch = {"A型", "B型"};
    private HYGLITYPE hyType = HYGLITYPE.GJHYUAN;

    /**
     * The tab states handled by initactonStatus; FXSHANG hides both indicator views.
     */
    public enum HYGLITYPE {GJHYUAN, FXSHANG, YHU}


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // setContentView must come before initView, or findViewById would not find the list.
        setContentView(R.layout.activity_hygli);
        initView();
        setTitle("会员管理");

        usersList();
    }

    public void initView() {


        aty_prd_list = (XListView) findViewById(R.id.aty_prd_list);
        // The list is filled with three entries created here, each with only a title set.
        HygliItem k = new HygliItem();
        k.setTitle("张三");
        HygliItem k2 = new HygliItem();
        k2.setTitle("李四");
        HygliItem k3 = new HygliItem();
        k3.setTitle("王五");
        hygliList.add(k);
        hygliList.add(k2);
        hygliList.add(k3);
        adapter = new HygliAdapter(this, hygliList);
        aty_prd_list.setAdapter(adapter);

        // Both pull gestures are turned off, so the rows come only from initView.
        aty_prd_list.setPullLoadEnable(false);
        aty_prd_list.setPullRefreshEnable(false);
        init_popMenu();


    }

    /**
     * Builds the pop menu from the two strings in strsearch. Choosing either entry dismisses the
     * menu, and no further action is taken for any position.
     */
    private void init_popMenu() {
        popmenuItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popMenu.dismiss();
                switch (position) {
                    case 0:
                        break;
                }
            }
        };


        popMenu = new PopMenu(this);

        popMenu.addItems(strsearch);

        popMenu.setOnItemClickListener(popmenuItemClickListener);
    }

    /**
     * Sets the visibility of the two indicator views for a tab state: exactly one is visible for
     * GJHYUAN or YHU, and neither for FXSHANG. The injected views must already be bound, or these
     * calls fail.
     */
    public void initactonStatus(HYGLITYPE hyType) {
        switch (hyType) {
            case GJHYUAN:
                view_yhu.setVisibility(View.GONE);
                view_gjhyuan.setVisibility(View.VISIBLE);
                break;
            case FXSHANG:
                view_yhu.setVisibility(View.GONE);
                view_gjhyuan.setVisibility(View.GONE);
                break;
            case YHU:
                view_yhu.setVisibility(View.VISIBLE);
                view_gjhyuan.setVisibility(View.GONE);
                break;
            default:
                break;

        }
    }

    public void usersList() {
        // Both a null and an empty saved user id count as not logged in.
        if (SharePreferenceUtil.getSharedStringData(this, "userid") != null && !"".equals(SharePreferenceUtil.getSharedStringData(this, "userid"))) {
            RequestParams params = new RequestParams();
            params.addBodyParameter("usersId", SharePreferenceUtil.getSharedStringData(this, "userid"));
            // userType is always sent as the fixed string "2".
            params.addBodyParameter("userType", "2");
            // Both callbacks call dismissProgress, so the progress display ends whether the
            // request succeeds or fails.
            showProgress();
            new HttpUtils().send(HttpRequest.HttpMethod.POST, UrlUtil.SERVER_URL + "/app/usersList.action", params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> arg0) {
                            // The response body is only logged; the list contents are not changed
                            // by it.
                            Log.v("usersList", arg0.result);
                            dismissProgress();
                            aty_prd_list.stopLoadMore();
                            aty_prd_list.stopRefresh();
                        }

                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            Log.e("usersList", arg1);
                            dismissProgress();
                            aty_prd_list.stopLoadMore();
                            aty_prd_list.stopRefresh();

                        }
                    });
        } else {
            // Finishing after starting the login screen means pressing back there does not return
            // to this screen.
            baseStartActivity(this, LoginActivity.class);
            finish();
        }
    }

    @Override
    public void onClick(View v) {

        // Only the two tab ids change the indicator; any other id falls through to default and
        // does nothing.
        switch (v.getId()) {
            case R.id.tv_gjhyuan:
                initactonStatus(HYGLITYPE.GJHYUAN);
                break;
            case R.id.tv_yhu:
                initactonStatus(HYGLITYPE.YHU);
                break;
            default:
                break;

        }
    }


}
