/*
 * Builds request URLs for the shop server by appending action paths and query parameters to a base
 * read from the shop.host system property, and holds a shared cookie store that request code
 * attaches so calls share a session. Only the password is URI-encoded; phone numbers and codes are
 * joined as given.
 */
package com.dorvalin.mobileshop.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

import org.apache.http.client.CookieStore;

/**
 * 接口工具类，存放接口地址
 */

public class UrlUtil {
    /* 服务器地址，由系统属性 shop.host 设置 */
    public static final String HOST = System.getProperty("shop.host", "https://203.0.113.1/");
    /* 服务器根路径 */
    public static final String SERVER_URL = HOST + "ecmobile/?";
    /* 图片服务器路径 */

    public static final String IMG_URL = HOST;

    /**
     * Stays null until other code assigns it; requests set a cookie store only when this is
     * non-null.
     */
    public static CookieStore cookieStore = null;

    /**
     * 最新信息TopN
     */
    public static String newsShopListTopN(String sid) {
        StringBuilder builder = new StringBuilder();
        String url = SERVER_URL + "/app/newsList.action?classStr=0-0-55&maxPage=5";
        builder.append(url);
        return builder.toString();
    }

    /**
     * The positive button's listener is empty, so a click just closes the dialog.
     */
    public static void showDialog(Context contxt,String tile,String mesg,String ButtonText){
        new AlertDialog.Builder(contxt).setTitle(tile).setMessage(mesg)
                .setPositiveButton(ButtonText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }
    // 手机号码检查
    public static String checkTel(String tel) {
        String tempParams = "?tel=" + tel;
        return SERVER_URL + "/app/checkTel.action" + tempParams;
    }

    // 注册验证码检测接口
    public static String checkRegRndCode(String tel, String rndCode) {
        String tempParams = "?tel=" + tel;
        String tempParams1 = "&rndCode=" + rndCode;
        return SERVER_URL + "/app/checkRegRndCode.action" + tempParams
                + tempParams1;
    }

    // 注册用户
    public static String regAppMember(String tel, String userpwd) {
        String tempParams = "?tel=" + tel;
        // Uri.encode escapes characters such as & or = so a password cannot break the query
        // string.
        String tempParams1 = "&userpwd=" + Uri.encode(userpwd);
        return SERVER_URL + "/app/regAppUsers.action" + tempParams
                + tempParams1;
    }

    // 登陆
    public static String checkLoginMember(String tel, String userpwd) {

        // The login endpoint takes the phone number under the name username.
        String tempParams = "?username=" + tel;
        String tempParams1 = "&userpwd=" + Uri.encode(userpwd);
        return SERVER_URL + "/app/checkLoginUsers.action" + tempParams
                + tempParams1;
    }
}
