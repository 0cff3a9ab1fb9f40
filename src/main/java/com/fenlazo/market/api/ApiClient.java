package com.fenlazo.market.api;

import android.content.Context;

import com.fenlazo.market.appbase.httpclient.NormalHttpClient;
import com.fenlazo.market.appbase.httpclient.code.HttpRequestException;
import com.fenlazo.market.appbase.httpclient.code.ParameterList;

/**
 * 论坛接口的同步请求(在 {@link BaseRequestTask} 的后台线程中调用),返回原始JSON:
 * {"ret":0,"sub":0,"msg":"","data":{...}}
 */
public class ApiClient {

    private static ApiClient instance;

    private final NormalHttpClient mClient;

    private ApiClient() {
        mClient = new NormalHttpClient();
        mClient.setConnectionTimeout(20000);
        mClient.setReadTimeout(20000);
    }

    public static synchronized ApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * 帖子详情及回复列表
     */
    public String getForumDetails(String threadId, int page, String token) throws HttpRequestException {
        ParameterList params = mClient.newParams();
        params.add(new ParameterList.StringParameter("tid", threadId));
        params.add(new ParameterList.StringParameter("page", String.valueOf(page)));
        params.add(new ParameterList.StringParameter("token", token));
        return mClient.get(ApiUrls.BBS + "?m=api&c=read&a=run", params).getBodyAsString();
    }

    /**
     * 帖子详情,回复按order排序
     */
    public String getForumDetailsOrdered(String threadId, int page, String token, String order)
            throws HttpRequestException {
        ParameterList params = mClient.newParams();
        params.add(new ParameterList.StringParameter("tid", threadId));
        params.add(new ParameterList.StringParameter("page", String.valueOf(page)));
        params.add(new ParameterList.StringParameter("token", token));
        params.add(new ParameterList.StringParameter("order", order));
        return mClient.get(ApiUrls.BBS + "?m=api&c=read&a=run", params).getBodyAsString();
    }

    /**
     * 回复帖子
     */
    public String replyPost(String forumId, String threadId, String pid, String content, String attachId,
                            String csrfToken, String token) throws HttpRequestException {
        ParameterList params = mClient.newParams();
        params.add(new ParameterList.StringParameter("fid", forumId));
        params.add(new ParameterList.StringParameter("tid", threadId));
        params.add(new ParameterList.StringParameter("pid", pid));
        params.add(new ParameterList.StringParameter("atc_content", content));
        params.add(new ParameterList.StringParameter("attachid", attachId));
        params.add(new ParameterList.StringParameter("csrf_token", csrfToken));
        params.add(new ParameterList.StringParameter("token", token));
        return mClient.post(ApiUrls.BBS + "index.php?m=api&c=post&a=doreply", params).getBodyAsString();
    }

    /**
     * 发帖
     */
    public String postForumThread(String userId, String forumId, String title, String content, String img,
                                  String vcode) throws HttpRequestException {
        ParameterList params = mClient.newParams();
        params.add(new ParameterList.StringParameter("uid", userId));
        params.add(new ParameterList.StringParameter("fid", forumId));
        params.add(new ParameterList.StringParameter("atc_title", title));
        params.add(new ParameterList.StringParameter("atc_content", content));
        params.add(new ParameterList.StringParameter("img", img));
        params.add(new ParameterList.StringParameter("vcode", vcode));
        return mClient.post(ApiUrls.BBS + "index.php?m=api&c=post&a=doadd", params).getBodyAsString();
    }
}
