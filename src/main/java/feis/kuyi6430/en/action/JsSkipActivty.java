/*
 * Opens a product page in a particular store app on the device. Each method first checks by
 * package name through JvApkTools.isAvailable whether that app is installed. If it is, the method
 * fires a VIEW intent carrying the given URI; if not, it shows a short toast asking the user to
 * install the app.
 */
package feis.kuyi6430.en.action;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class JsSkipActivty {

    /**
     *  打开淘宝商品页开始购买
     * @param attributeValue      商品的链接
     */
    public static void toTaoBao(Activity activity, String attributeValue) {

        if (JvApkTools.isAvailable(activity, "com.taobao.taobao")) {

            //跳转到淘宝APP
            Intent intent = new Intent();
            intent.setAction("Android.intent.action.VIEW");
            Uri uri = Uri.parse(attributeValue);
            intent.setData(uri);
            // Names the app's detail screen directly, so the system neither resolves the intent
            // nor offers a chooser.
            intent.setClassName("com.taobao.taobao", "com.taobao.tao.detail.activity.DetailActivity");
            activity.startActivity(intent);

        } else {

            Toast.makeText(activity, "请下载淘宝app在进行商品的购买!", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     *  跳转至京东商品购买页面
     * @param activity     当前Activity
     * @param url          商品的url
     */
    public static void toJingDong(Activity activity, String url) {

        if (JvApkTools.isAvailable(activity, "com.jingdong.app.mall")) {

            //跳转到京东APP
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            // No package or class is set here, so the system picks the handler from the URI's
            // scheme.
            activity.startActivity(intent);

        } else {

            Toast.makeText(activity, "请下载京东app在进行商品的购买!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     *  跳转至京东商品购买页面
     * @param activity     当前Activity
     * @param url          商品的Id
     */
    public static void toJingDongFromID(Activity activity, String url) {
        // The id is spliced unencoded into a fixed, already percent-encoded deep-link URI;
        // toJingDong then does the install check and launch.
        String uri = "openapp.jdmobile://virtual?params=%7B%22sourceValue%22:%220_productDetail_97%22,%22des%22:%22productDetail%22,%22skuId%22:%22" + url + "%22,%22category%22:%22jump%22,%22sourceType%22:%22PCUBE_CHANNEL%22%7D";
        toJingDong(activity, uri);
    }

    /**
     *  跳转至拼多多商品购买页面
     * @param activity    当前Activity
     * @param url         商品的url
     */
    public static void toPinDouDou(Activity activity, String url) {
        if (JvApkTools.isAvailable(activity, "com.xunmeng.pinduoduo")) {

            // Swaps the fixed web prefix for the app's own scheme so the intent opens the app; a
            // URL without that prefix is passed on unchanged.
            if (url.indexOf("https://mobile.yangkeduo.com/") >= 0) {
                url = url.replace("https://mobile.yangkeduo.com/", "pinduoduo://com.xunmeng.pinduoduo/");
            }

            //跳转到拼多多APP
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            activity.startActivity(intent);

        } else {

            Toast.makeText(activity, "请下载拼多多app在进行商品的购买!", Toast.LENGTH_SHORT).show();
        }
    }
}
