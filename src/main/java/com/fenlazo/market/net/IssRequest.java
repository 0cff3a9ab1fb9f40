/*
 * Wraps one shared NormalHttpClient and a parameter list, so screens send requests through the
 * same get or post method and vary only the URL constant and the parameters. A caller first calls
 * newParams to start a list, adds key-value pairs with putParams, then calls get or post with one
 * of the URL constants below, and gets the response body back as a string. The parameter list
 * lives on the single shared instance. It stays in place after a request until the next newParams
 * replaces it.
 */
package com.fenlazo.market.net;

import android.content.Context;

import com.fenlazo.market.appbase.httpclient.NormalHttpClient;
import com.fenlazo.market.appbase.httpclient.code.HttpRequestException;
import com.fenlazo.market.appbase.httpclient.code.HttpResponse;
import com.fenlazo.market.appbase.httpclient.code.ParameterList;

/**
 * 封装HTTP请求(基于NormalHttpClient，请尽量只通过传递参数让不同请求调用同一个方法)
 *
 */
public class IssRequest {
    public static final String ADDRESS = "http://www.shop.example/index.php?controller=point&action=address";
    public static final String BUYPOINT = "http://www.shop.example/index.php?controller=point&action=buypoint";
    public static final String WEIXIN = "http://mobile.shopapp.example/payment/weixin2/example/native.php";

    public static final String LOGTAG = "IssRequest";

    public static final String WWW_XUXINA_COM = "http://www.shop.example/index.php";

    public static final String BBS_FENLAZO_COM = "http://bbs.shop.example/";
    public static final String FORUM_HOME_PAGE = BBS_FENLAZO_COM + "?m=api&c=index&a=run";
    public static final String FORUM_LIST = BBS_FENLAZO_COM + "?m=api&c=thread";
    public static final String FORUM_LIST_DETAILS = BBS_FENLAZO_COM + "?m=api&c=read&a=run";
    public static final String DOREPLY = BBS_FENLAZO_COM + "index.php?m=api&c=post&a=doreply";
    public static final String DOADD = BBS_FENLAZO_COM + "index.php?m=api&c=post&a=doadd";
    /**
     * Unlike its neighbours this field is not final. Every constant built from it below is
     * computed once when the class initializes, so assigning it later changes none of them.
     */
    public static String MOBILE_FENLAZO_ME = "http://mobile.shopapp.example/version/v1/do.php";
    public static final String INDEX = MOBILE_FENLAZO_ME + "?act=index";
    public static final String BANNER = MOBILE_FENLAZO_ME + "?act=banner";
    public static final String LOGIN = MOBILE_FENLAZO_ME + "?act=login";
    public static final String FINDPASSWORD = MOBILE_FENLAZO_ME + "?act=findpassword";
    public static final String HISORDER = MOBILE_FENLAZO_ME + "?act=hisorder";
    public static final String MSGLIST = MOBILE_FENLAZO_ME + "?act=msglist";
    public static final String HELPLIST = MOBILE_FENLAZO_ME + "?act=helplist";
    public static final String CARTGOODS = MOBILE_FENLAZO_ME + "?act=orderoperate&fun=cartgoods";
    public static final String SUREORDER = MOBILE_FENLAZO_ME + "?act=orderoperate&fun=sureorder";
    public static final String SUBORDER = MOBILE_FENLAZO_ME + "?act=suborder";
    public static final String GETCOUPON = "http://www.shop.example/index.php?controller=simple&action=getcoupon";
    public static final String GETORDER = MOBILE_FENLAZO_ME + "?act=kapai&fun=getOrder";
    public static final String GETCARDBYORDER = MOBILE_FENLAZO_ME + "?act=kapai&fun=getcardbyorder";
    public static final String GETUSERCARDS = MOBILE_FENLAZO_ME + "?act=kapai&fun=getUserCards";
    public static final String EXCHANGECOLLECTIONGIFT = MOBILE_FENLAZO_ME + "?act=kapai&fun=exchangeCollectionGift";
    public static final String ORDERINFO = MOBILE_FENLAZO_ME + "?act=orderinfo";
    public static final String SECONDORDER = MOBILE_FENLAZO_ME + "?act=secondorder";
    public static final String DELORDER = MOBILE_FENLAZO_ME + "?act=delorder";
    public static final String FINDORDER = MOBILE_FENLAZO_ME + "?act=findorder";
    public static final String CALLCENTER = MOBILE_FENLAZO_ME + "?act=coupon&fun=callcenter";
    public static final String POSTSCRIPT = MOBILE_FENLAZO_ME + "?act=orderoperate&fun=postscript";
    public static final String UPDATEU = MOBILE_FENLAZO_ME + "?act=updateuser&fun=updateu";
    public static final String UPHEADER = MOBILE_FENLAZO_ME + "?act=updateuser&fun=upheader";
    public static final String USERLOAD = MOBILE_FENLAZO_ME + "?act=updateuser&fun=userload";
    public static final String USERCOUPON = MOBILE_FENLAZO_ME + "?act=updateuser&fun=usercoupon";
    public static final String CATEGORY = MOBILE_FENLAZO_ME + "?act=category";
    public static final String GOODSLIST = MOBILE_FENLAZO_ME + "?act=goodslist";
    public static final String POINTLIST = MOBILE_FENLAZO_ME + "?act=point&fun=pointlist";
    public static final String MYPOINT = MOBILE_FENLAZO_ME + "?act=point&fun=mypoint";

    public static final String SHAREORDER = MOBILE_FENLAZO_ME + "?act=coupon&fun=shareorder";
    public static final String BIND_PHONE = MOBILE_FENLAZO_ME + "?act=bind_phone";
    public static final String GETPHONECODE = MOBILE_FENLAZO_ME + "?act=phoneregister&fun=getPhoneCode";
    public static final String REGISTER = MOBILE_FENLAZO_ME + "?act=phoneregister&fun=register";
    public static final String GET_PHONECODE = MOBILE_FENLAZO_ME + "?act=get_phonecode";
    public static final String SUREMOBILE = MOBILE_FENLAZO_ME + "?act=phoneregister&fun=suremobile";
    public static final String INITIAL = MOBILE_FENLAZO_ME + "?act=initial";
    public static final String GETUSERINFO = MOBILE_FENLAZO_ME + "?act=updateuser&fun=getuserinfo";
    public static final String SERVICEURL = MOBILE_FENLAZO_ME + "?act=updateuser&fun=settoken";
    public static final String GETINTERESTLIB = MOBILE_FENLAZO_ME + "?act=updateuser&fun=getinterestlib";
    public static final String GETSYSHEADER = MOBILE_FENLAZO_ME + "?act=updateuser&fun=getsysheader";
    public static final String COMMENT = MOBILE_FENLAZO_ME + "?act=comment&fun=upInsert";
    public static final String GETSTORECOMINFO = MOBILE_FENLAZO_ME + "?act=comment&fun=getStoreComInfo";

    public static final String UPLOAD_IMAGE = BBS_FENLAZO_COM + "?m=bbs&c=upload&a=dorun&_json=1";
    public static final String TOKEN = "token";
    /**
     * Created lazily by getInstance and then reused for the life of the process.
     */
    private static IssRequest issRequest;

    /**
     * Set only by newParams and null until it is first called, so calling putParams before
     * newParams throws a NullPointerException.
     */
    private ParameterList parameterList;
    private NormalHttpClient mClient;

    /**
     * The context is not stored. The connection timeout of 20000 and read timeout of 10000 set
     * here apply to every request made through the shared instance.
     */
    private IssRequest(Context context) {
        mClient = new NormalHttpClient();
        mClient.setConnectionTimeout(20000);
        mClient.setReadTimeout(10000);
    }

    /**
     * Synchronized so that two threads calling at once cannot both see null and build two
     * instances. Only the first caller's context reaches the constructor, and later contexts are
     * ignored.
     */
    public static synchronized IssRequest getInstance(Context context) {
        if (issRequest == null) {
            issRequest = new IssRequest(context);
        }
        return issRequest;
    }

    /**
     * Replaces the list with a fresh one from the client, dropping any parameters left from an
     * earlier request. Call this before the first putParams of each request.
     */
    public void newParams() {
        parameterList = mClient.newParams();
    }

    /**
     * Appends one string pair to the list most recently made by newParams.
     */
    public void putParams(String key, String value) {
        parameterList.add(new ParameterList.StringParameter(key, value));
    }

    /**
     * Returns the live field itself, so changes made through it go out with the next get or post.
     */
    public ParameterList getParameterList() {
        return parameterList;
    }

    /**
     * Sends the current parameter list with url as a GET and returns the body as a string. An
     * HttpRequestException from the client is not caught here and reaches the caller.
     */
    public String get(String url) throws HttpRequestException {
        String result = null;
        HttpResponse res;

        res = mClient.get(url, parameterList);
        result = res.getBodyAsString();
        return result;
    }

    /**
     * Same flow as get, but the current parameters are sent as a POST.
     */
    public String post(String url) throws HttpRequestException {
        String result = null;
        HttpResponse res = mClient.post(url, parameterList);
        result = res.getBodyAsString();
        return result;
    }

}
