/*
 * An order confirmation screen for an Android shop. On start, when the intent carries a "type"
 * extra, it posts to the checkOrder endpoint and fills the screen from the reply: the default
 * consignee, the first shipping and payment options, the totals, and one inflated row per goods
 * line. The user can change the address through AddressListActivity, which returns with request
 * code 1, and change shipping and payment through dialogs built from the stored ckoderbean. The
 * confirm button needs all three isSelect flags set before submitCart posts the order and hands
 * the new order number to the payment screen. The dialogs and submitCart only work after
 * initcheckOrder has succeeded, because they depend on ckoderbean and goodsCartId.
 */
package com.dorvalin.mobileshop.product;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pgyersdk.crash.PgyCrashManager;
import com.dorvalin.mobileshop.base.BaseActivity;
import com.dorvalin.mobileshop.base.BaseApplication;
import com.dorvalin.mobileshop.bean.BaseBean;
import com.dorvalin.mobileshop.bean.CheckOrderBean;
import com.dorvalin.mobileshop.bean.PrdOrderBean;
import com.dorvalin.mobileshop.bean.PrdPayBalanceBean;
import com.dorvalin.mobileshop.person.AddressListActivity;
import com.dorvalin.mobileshop.util.SharePreferenceUtil;
import com.dorvalin.zydroid.util.ZyInjector;

import java.util.ArrayList;
import java.util.List;
import com.dorvalin.mobileshop.util.UrlUtil;

public class PrdOrderActivity extends BaseActivity implements View.OnClickListener {


    @ZyInjector(id = R.id.edit_beizhu)
    private EditText edit_beizhu;
    @ZyInjector(id = R.id.tv_title)
    private TextView tv_title;
    @ZyInjector(id = R.id.iv_cart)
    private ImageView iv_cart;
    @ZyInjector(id = R.id.tv_color)
    private TextView tv_color;
    @ZyInjector(id = R.id.tv_number)
    private TextView tv_number;

    @ZyInjector(id = R.id.li_list)
    private LinearLayout line_list;
    /**
     * The views declared with click = "onClick" are exactly the ids that onClick below switches
     * on; any new clickable view needs both the annotation and a matching case there.
     */
    @ZyInjector(click = "onClick", id = R.id.li_shouhuoo)
    private LinearLayout li_shouhuoo;
    @ZyInjector(id = R.id.tv_yfei)
    private TextView tv_yfei;

    @ZyInjector(id = R.id.cart_txttotalAmt)
    private TextView tv_privce;
    @ZyInjector(id = R.id.tv_petel)
    private TextView tv_petel;
    @ZyInjector(id = R.id.tv_dizhi)
    private TextView tv_dizhi;
    @ZyInjector(click = "onClick", id = R.id.re_peisong)
    private RelativeLayout re_peisong;
    @ZyInjector(click = "onClick", id = R.id.re_zhifu)
    private RelativeLayout re_zhifu;
    @ZyInjector( id = R.id.tv_peisong)
    private TextView tv_peisong;
    @ZyInjector(id = R.id.tv_zhifuType)
    private TextView tv_zhifuType;
    @ZyInjector(id = R.id.tv_totalmoney)
    private TextView tv_totalmoney;
    @ZyInjector(id = R.id.tv_tongJi_goods)
    private TextView tv_tongJi_goods;
    @ZyInjector(id = R.id.tv_tongJi_number)
    private TextView tv_tongJi_number;
    @ZyInjector(click = "onClick", id = R.id.cart_btnAmt)
    private Button bn_queding;


    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    /**
     * These three flags gate the confirm button in onClick. Each becomes true when the server
     * reply supplies a default, or when the user picks a value. Nothing shown here resets them to
     * false.
     */
    private boolean isSelectAdress = false;
    private boolean isSelectWuliu = false;
    private boolean isSelectPayType = false;

    /**
     * Sent as pay_id in submitCart. It stays empty until a payment option is preselected from the
     * checkOrder reply or picked in the payment dialog.
     */
    private String selectpayid = "";
    private String selectshippingid = "";
    /**
     * The chosen shipping fee, rounded to two decimals. It is added to totalPrice for the
     * tv_privce label but is never sent to the server.
     */
    private double freightFee;
    String goodsId;
    String goodsSizeId;
    String goodsColorId;
    String goodsDes;
    String goodsNums;
    /**
     * A comma-joined list of rec_id values built by initlistView, for example "12,15,20".
     * submitCart only checks whether it is empty and does not send it.
     */
    String goodsCartId = "";
    private zhifuPopupWindow menuWindow;
    private CheckOrderBean ckoderbean;
    private boolean IsFromSelect = false;
    private String userExpId;
    private String ordersNo = "";
    /**
     * The goods price total from the checkOrder reply, excluding freight. tv_totalmoney shows it
     * unchanged, while tv_privce shows it plus freightFee.
     */
    private double totalPrice;
    private String intentimageUrl = "";
    private String goodsName = "";
    private double oderZmoney;
    private String pay_code;
    /**
     * A value of -1 means the intent had no "type" extra. In that case no checkout data is loaded,
     * and the value is also posted as the "type" parameter to both checkOrder and done.
     */
    private int type=-1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prd_order);
        setTitle("订单确认");
        PgyCrashManager.register(this);
        imageLoader = ImageLoader.getInstance();
        // Images are cached both in memory and on disc. The repeated cacheInMemory call has the
        // same effect as the single boolean form.
        options = new DisplayImageOptions.Builder().cacheInMemory().cacheInMemory(true).cacheOnDisc(true).build();
        ArrayList<CheckOrderBean.GoodsList> list = (ArrayList<CheckOrderBean.GoodsList>) getIntent().getSerializableExtra("list");
        type= getIntent().getIntExtra("type", -1);
        // Without a type, the screen stays empty: the flags stay false, and goodsCartId stays "",
        // so submitCart rejects the order.
        if(type!=-1){
            initcheckOrder();
        }

    }

    /**
     * Inflates one item_order row per goods line, plus a separator view after each row, into
     * line_list. It also builds goodsCartId and sets goodsName and intentimageUrl. It is called
     * only from the checkOrder success path, and only when the list is non-empty.
     */
    public void initlistView(List<CheckOrderBean.GoodsList> listtmp) {
        Log.e("initlistView", "listtim.size===" + listtmp.size());
        // With one item the summary name is that item's name; with three items it becomes the
        // first name followed by "等3种商品". An empty list leaves goodsName unchanged.
        if (listtmp.size() == 1) {
            goodsName = listtmp.get(0).getGoods_name();
        } else if (listtmp.size() > 1) {
            goodsName = listtmp.get(0).getGoods_name() + "等" + listtmp.size() + "种商品";
        }
        for (int i = 0; i < listtmp.size(); i++) {


            View viewItem = LayoutInflater.from(this).inflate(R.layout.item_order, null);

            TextView tv_size = (TextView) viewItem.findViewById(R.id.tv_size);

            TextView tv_color = (TextView) viewItem.findViewById(R.id.tv_color);
            TextView tv_privce_item = (TextView) viewItem.findViewById(R.id.tv_privce);
            TextView tv_number = (TextView) viewItem.findViewById(R.id.tv_number);

            TextView tv_stor_name = (TextView) viewItem.findViewById(R.id.tv_stor_name);
            TextView tv_title = (TextView) viewItem.findViewById(R.id.tv_title);
            ImageView iv_cart = (ImageView) viewItem.findViewById(R.id.iv_cartleft);

            tv_color.setText("颜色:" + listtmp.get(i).getColor() + ",尺寸:" + listtmp.get(i).getSize());
            tv_privce_item.setText(listtmp.get(i).getGoods_price());
            tv_number.setText("x" + listtmp.get(i).getGoods_number());
            tv_title.setText(listtmp.get(i).getGoods_name());
            tv_stor_name.setText(listtmp.get(i).getStor_name());
            // These are overwritten on each pass, so after the loop they hold the last item's
            // image and name, replacing the summary built above.
            intentimageUrl = listtmp.get(i).getGoods_img();
            goodsName = listtmp.get(i).getGoods_name();
            Log.e("---wwww-----", listtmp.get(i).getGoods_img());
            // The thumbnail path is appended to the image base URL, while the full image path is
            // only logged and stored.
            imageLoader.displayImage(UrlUtil.IMG_URL + listtmp.get(i).getGoods_thumb(), iv_cart, options);
            View view1 = new View(this);
            view1.setBackgroundColor(R.color.bl_color_oder);
            ActionBar.LayoutParams params = new ActionBar.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            view1.setLayoutParams(params);
            line_list.addView(viewItem);
            line_list.addView(view1);
            //将商品的rec_id拼接起来
            if (!IsFromSelect) {
                // A comma is added after every id except the last. Ids 12, 15 and 20 therefore
                // give "12,15,20", with no trailing separator. The ids are appended to whatever
                // goodsCartId already holds.
                if (i < listtmp.size() - 1) {
                    goodsCartId = goodsCartId +listtmp.get(i).getRec_id() + ",";
                } else {
                    goodsCartId = goodsCartId +listtmp.get(i).getRec_id();
                }

            }
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the startActivityForResult call for the address list in onClick.
        // A null data intent, for example when the user backs out, leaves the previous address in
        // place.
        switch (requestCode) {
            case 1:
                if (data != null) {
                    if (data.hasExtra("addressInfo")) {
                        AddressListBean.ItemRegionData adressInfoitem = (AddressListBean.ItemRegionData) data.getSerializableExtra("addressInfo");
                        tv_petel.setText("收货人：" + adressInfoitem.getConsignee() + "    电话：" + adressInfoitem.getMobile());
                        tv_dizhi.setText("收货地址：" + adressInfoitem.getAddress());
                        // The new id replaces the one from checkOrder, and submitCart sends it as
                        // address_id.
                        userExpId = adressInfoitem.getId();
                        isSelectAdress = true;

                    }

                }
                break;
            case 2:
                // For request code 2, the activity closes only when the result carries "isSucess"
                // set to true. A missing extra counts as false, and the screen stays open.
                if (data != null) {
                    boolean isSucess = data.getBooleanExtra("isSucess", false);
                    if (isSucess) {
                        Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }


                }
                break;
        }
    }

    /**
     * Asks the server for the checkout preview with uid and sid from shared preferences and the
     * intent's type. A network failure or a non-"ok" error field shows a toast and closes the
     * activity.
     */
    private void initcheckOrder() {
        showProgress();
        String urlStr = "url=/flow/checkOrder";
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("uid", SharePreferenceUtil.getSharedStringData(getApplicationContext(), "uid"));
        requestParams.addBodyParameter("sid", SharePreferenceUtil.getSharedStringData(getApplicationContext(), "sid"));
        requestParams.addBodyParameter("type", type+"");
        new HttpUtils().send(HttpRequest.HttpMethod.POST, UrlUtil.SERVER_URL + urlStr, requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                dismissProgress();
                Toast.makeText(PrdOrderActivity.this, "无法连接到服务器", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                dismissProgress();
                Log.e("initcheckOrder", response.result);
                // The body is parsed twice: first as BaseBean, only to read the error field, and
                // then as the full CheckOrderBean once the status is "ok".
                BaseBean base = new Gson().fromJson(response.result, BaseBean.class);
                if ("ok".equals(base.getError())) {
                    ckoderbean = new Gson().fromJson(response.result, CheckOrderBean.class);
                    totalPrice = ckoderbean.getResult().getTotal().getGoods_price();

                    tv_tongJi_goods.setText(ckoderbean.getResult().getTotal().getTotal_goods() + "");
                    tv_tongJi_number.setText(ckoderbean.getResult().getTotal().getTotal_number() + "");
                    // A missing consignee leaves isSelectAdress false, so the user has to pick an
                    // address before confirming.
                    if (ckoderbean.getResult().getConsignee() != null) {
                        tv_petel.setText("收货人：" + ckoderbean.getResult().getConsignee().getConsignee() + "    电话：" + ckoderbean.getResult().getConsignee().getTel());
                        tv_dizhi.setText("收货地址：" + ckoderbean.getResult().getConsignee().getProvince_name() + ckoderbean.getResult().getConsignee().getCity_name() + ckoderbean.getResult().getConsignee().getAddress());
                        userExpId = ckoderbean.getResult().getConsignee().getId();
                        isSelectAdress = true;
                    }
                    // The first shipping option is preselected. Its fee string is parsed and
                    // rounded to two decimals: for example, "12.345" times 100 is 1234.5, which
                    // Math.round turns into 1235, giving 12.35. That value is added to totalPrice
                    // for the pay label. With no options, the label shows the goods total alone
                    // and isSelectWuliu stays false.
                    if (ckoderbean.getResult().getShipping_list() != null && ckoderbean.getResult().getShipping_list().size() > 0) {
                        tv_peisong.setText(ckoderbean.getResult().getShipping_list().get(0).getShipping_name());
                        selectshippingid = ckoderbean.getResult().getShipping_list().get(0).getShipping_id();
                        isSelectWuliu = true;
                        tv_yfei.setText(ckoderbean.getResult().getShipping_list().get(0).getFormat_shipping_fee());
                        freightFee = Double.valueOf(ckoderbean.getResult().getShipping_list().get(0).getShipping_fee());
                        freightFee = Math.round(freightFee * 100) / 100.0;
                        double price = totalPrice + freightFee;
                        tv_privce.setText("￥" + price + "元");
                    }else {
                        tv_privce.setText("￥" + totalPrice + "元");
                    }
                    // Rows are only built for a non-empty list. That keeps goodsCartId empty when
                    // there are no goods, which blocks submitCart.
                    if (ckoderbean.getResult().getGoods_lists() != null && ckoderbean.getResult().getGoods_lists().size() > 0) {
                            initlistView(ckoderbean.getResult().getGoods_lists());

                    }

                    // The first payment option is preselected, and its name, code and id are
                    // stored the same way the payment dialog stores a user's choice.
                    if (ckoderbean.getResult().getPayment_list() != null && ckoderbean.getResult().getPayment_list().size() > 0) {
                        tv_zhifuType.setText(ckoderbean.getResult().getPayment_list().get(0).getPay_name());
                        pay_code = ckoderbean.getResult().getPayment_list().get(0).getPay_code();
                        selectpayid = ckoderbean.getResult().getPayment_list().get(0).getPay_id();
                        isSelectPayType = true;

                    }
                    Log.e("ProOrderAcitivity", "totalPrice = =" + totalPrice);

                    tv_totalmoney.setText("￥" + totalPrice + "元");


                } else {

                    Toast.makeText(PrdOrderActivity.this, "提交订单错误", Toast.LENGTH_SHORT).show();
                    finish();
                }


            }
        });
    }


    /**
     * 提交订单
     */
    public void submitCart() {
        showProgress();
        // An empty goodsCartId means no goods rows were built, so the progress indicator is
        // dismissed at once and nothing is sent.
        if (goodsCartId.equals("")) {
            dismissProgress();
            Toast.makeText(this, "获取数据有误", Toast.LENGTH_SHORT).show();
        } else {
            String urlStr = "url=/flow/done";
            RequestParams requestParams = new RequestParams();
            requestParams.addBodyParameter("uid", SharePreferenceUtil.getSharedStringData(getApplicationContext(), "uid"));
            requestParams.addBodyParameter("sid", SharePreferenceUtil.getSharedStringData(getApplicationContext(), "sid"));
            requestParams.addBodyParameter("shipping_id", selectshippingid);
            requestParams.addBodyParameter("address_id", userExpId);
            requestParams.addBodyParameter("pay_id", selectpayid);
            requestParams.addBodyParameter("type", type+"");
            new HttpUtils().send(HttpRequest.HttpMethod.POST, UrlUtil.SERVER_URL + urlStr, requestParams, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException e, String s) {
                    Log.e(e.getMessage(), s);
                    dismissProgress();
                    Toast.makeText(PrdOrderActivity.this, "无法连接到服务器", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(ResponseInfo<String> response) {
                    dismissProgress();
                    Log.e("----------------- --", response.result);
                    // This first parse runs outside the try block. Only the later parsing and the
                    // navigation are caught and reported to PgyCrashManager.
                    BaseBean base = new Gson().fromJson(response.result, BaseBean.class);
                    try {
                        if ("ok".equals(base.getError())) {
                            PrdOrderBean bean = new Gson().fromJson(response.result, PrdOrderBean.class);
                            // The error field is checked a second time on the full PrdOrderBean,
                            // after the BaseBean check. If it is not "ok", nothing happens and no
                            // message is shown.
                            if ("ok".equals(bean.getError())) {
                                Intent intent = new Intent(PrdOrderActivity.this, ShiRuiJiaPayActivity.class);
                                intent.putExtra("order_sn", bean.getResult().getOrder_sn());
                                // The numeric order id is passed as a String extra, so the
                                // receiving screen has to read it as a string.
                                intent.putExtra("order_id", bean.getResult().getOrder_id()+"");
                                startActivity(intent);
                                finish();
                                // The global payment flag is set after finish() has been called,
                                // and this still runs because finish() does not return early.
                                BaseApplication.isPayOk=true;
                            }
                        } else {
                            // When the status is not "ok", the server's message is shown and the
                            // user stays on this screen and can try again.
                            Toast.makeText(PrdOrderActivity.this, base.getMessage(), Toast.LENGTH_SHORT).show();


                        }
                    } catch (Exception e1) {
                        PgyCrashManager.reportCaughtException(PrdOrderActivity.this, e1);
                    }
                }
            });
        }


    }

    /**
     * Posts the order id from a placed order to the order payment endpoint. On an "ok" reply it
     * shows the server's message and closes the screen. A failure is only logged.
     */
    private void payYuE(final PrdOrderBean bean) {
        Log.e("-----------------url=/order/payment--", "payUE============453");
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("uid", SharePreferenceUtil.getSharedStringData(getApplicationContext(), "uid"));
        requestParams.addBodyParameter("sid", SharePreferenceUtil.getSharedStringData(getApplicationContext(), "sid"));
        requestParams.addBodyParameter("order_id", bean.getResult().getOrder_id() + "");
        Log.e("-----------------url=/order/payment--", "payUE....");
        new HttpUtils().send(HttpRequest.HttpMethod.POST, UrlUtil.SERVER_URL + "url=/order/payment", requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                dismissProgress();
                Log.e("-----------------url=/order/payment--", s);
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                dismissProgress();
                Log.e("-----------------url=/order/payment--", response.result);

                PrdPayBalanceBean basebean = new Gson().fromJson(response.result, PrdPayBalanceBean.class);
                if ("ok".equals(basebean.getError())) {
                    Toast.makeText(PrdOrderActivity.this, basebean.getMessage(), Toast.LENGTH_SHORT).show();
                    finish();
                }

            }
        });

    }

    @Override
    public void onClick(View view) {
        // Each case matches one of the ids injected with click = "onClick", or one of the three
        // payment buttons handled at the end of the switch.
        switch (view.getId()) {

            case R.id.cart_btnAmt:
                // The checks run in a fixed order: address first, then payment, then shipping.
                // Only the first missing choice is reported, and the order is sent only when all
                // three are set.
                if (!isSelectAdress) {
                    Toast.makeText(this, "请选择收货地址", Toast.LENGTH_SHORT).show();
                } else if (!isSelectPayType) {
                    Toast.makeText(this, "请选择支付方式", Toast.LENGTH_SHORT).show();
                } else if (!isSelectWuliu) {
                    Toast.makeText(this, "请选择配送方式", Toast.LENGTH_SHORT).show();
                } else {
                    submitCart();
                }




                break;
            case R.id.li_shouhuoo:
                Intent intent101 = new Intent(PrdOrderActivity.this, AddressListActivity.class);
                // The "intentType" extra tells AddressListActivity who called it. Request code 1
                // routes the picked address back to onActivityResult.
                intent101.putExtra("intentType", "PrdOrderActivity");
                startActivityForResult(intent101, 1);
                break;
            case R.id.re_peisong:
                // The dialog only opens after a checkOrder reply with at least one shipping
                // option. Otherwise a "try later" toast is shown.
                if (ckoderbean != null && ckoderbean.getResult().getShipping_list() != null && ckoderbean.getResult().getShipping_list().size() > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(PrdOrderActivity.this);//先得到构造器
                    builder.setTitle("选择配送类型");
                    List<String> list = new ArrayList<String>();
                    // Names are added in list order, so the dialog's "which" index points straight
                    // back into the same shipping list.
                    for (int i = 0; i < ckoderbean.getResult().getShipping_list().size(); i++) {
                        list.add(ckoderbean.getResult().getShipping_list().get(i).getShipping_name());
                    }
                    String[] stes = list.toArray(new String[list.size()]);
                    builder.setItems(stes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            tv_peisong.setText(ckoderbean.getResult().getShipping_list().get(which).getShipping_name());
                            selectshippingid = ckoderbean.getResult().getShipping_list().get(which).getShipping_id();
                            isSelectWuliu = true;
                            tv_yfei.setText(ckoderbean.getResult().getShipping_list().get(which).getFormat_shipping_fee());
                            // This uses the same two-decimal rounding as the preselected option.
                            // The label is recomputed from totalPrice, so picking several options
                            // in a row never adds up freight more than once.
                            freightFee = Double.valueOf(ckoderbean.getResult().getShipping_list().get(which).getShipping_fee());
                            freightFee = Math.round(freightFee * 100) / 100.0;
                            double price = freightFee + totalPrice;
                            tv_privce.setText("￥" + price + "元");
                        }
                    });
                    builder.show();
                } else {
                    Toast.makeText(this, "获取类型有误，请稍后再试", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.re_zhifu:


                // This mirrors the shipping dialog. It needs a loaded ckoderbean with a non-empty
                // payment list, and the item index maps directly back into that list.
                if (ckoderbean != null && ckoderbean.getResult().getPayment_list() != null && ckoderbean.getResult().getPayment_list().size() > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(PrdOrderActivity.this);//先得到构造器
                    builder.setTitle("选择支付方式");
                    List<String> list = new ArrayList<String>();
                    for (int i = 0; i < ckoderbean.getResult().getPayment_list().size(); i++) {
                        list.add(ckoderbean.getResult().getPayment_list().get(i).getPay_name());
                    }
                    String[] stes = list.toArray(new String[list.size()]);
                    builder.setItems(stes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            tv_zhifuType.setText(ckoderbean.getResult().getPayment_list().get(which).getPay_name());
                            // The chosen pay_id is sent in submitCart, while pay_code is only kept
                            // in a field and logged.
                            selectpayid = ckoderbean.getResult().getPayment_list().get(which).getPay_id();

                            pay_code = ckoderbean.getResult().getPayment_list().get(which).getPay_code();
                            isSelectPayType = true;
                            Log.e("--------selectPayMethod------", "pay_code====" + pay_code);
                        }
                    });
                    builder.show();
                } else {
                    Toast.makeText(this, "获取类型有误，请稍后再试", Toast.LENGTH_SHORT).show();
                }



                break;
            // These three buttons close menuWindow and update only the label and the
            // isSelectPayType flag. They leave selectpayid unchanged, so the order is still
            // submitted with the previous pay_id.
            case R.id.btn_zhifubao:
                menuWindow.dismiss();
                isSelectPayType = true;
                tv_zhifuType.setText("支付宝支付");
                break;
            case R.id.btn_yinlian:
                menuWindow.dismiss();
                isSelectPayType = true;
                tv_zhifuType.setText("银联支付");
                break;
            case R.id.btn_dianziquan:
                menuWindow.dismiss();
                isSelectPayType = true;
                tv_zhifuType.setText("电子券支付");
                menuWindow.dismiss();
                break;
            default:
                break;
        }
    }

}
