/*
 * Holds the settings for the contact-support chat screen as a plain mutable bean: display texts,
 * visibility flags, a connect timeout and four callback hooks, each reached through one getter and
 * one setter. Nothing in the class reads or acts on these values itself; callers fill the object
 * through the setters and read them back through the getters. The four boolean flags start true
 * and connectTimeOut starts at 0. Every String and callback field stays null until its setter is
 * called, so its getter returns null for anything never set.
 */
package com.cyvelix.config;

import com.cyvelix.config.callback.RatingDialogCallback;
import com.cyvelix.config.callback.TopRightBtnCallback;
import com.cyvelix.config.callback.NoAgentOnlineDialogCallback;
import com.cyvelix.config.callback.UserFieldCallback;

/**
 * Description 联系客服界面有关UI的自定义内容
 */
public class ChatActivityUIConfig extends BaseActivityUIConfig {
    /**
     * Fixes the version used if this config is Java-serialized; changing it makes previously
     * serialized instances fail to load.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Title text for the dialog used when no agent is online; null until
     * setTitleForDialogIfNoAgentOnline is called, and no fallback text is supplied here.
     */
    private String titleForDialogIfNoAgentOnline;

    private String tvTicketText;//标题栏最右侧，发送留言的按钮内容

    private boolean tvTitleVisible = true;//是否显示TITLE
    private boolean tvTicketVisible = true;//是否显示发送留言按钮
    private boolean showPopwindow = true;//是否显示弹出窗口
    /**
     * Like the three flags above it, this defaults to true, so a freshly built config reports
     * everything as shown until a setter passes false.
     */
    private boolean showDialogIfNoAgentOnline = true;//无客服在线时，是否弹出提示窗口

    /**
     * The callback fields are held as given, with no check that the instance or its target is
     * still usable when it is read back.
     */
    private RatingDialogCallback userDefinedRatingDialogCallBack;//自定义评分窗口回调
    private UserFieldCallback chatActivityUserFieldCallBackIfNoAgentOnline;//无客服在线时，自定义用户字段的回调

    private TopRightBtnCallback zaldaRixActivityTopRightBtnCallBack;//自定义标题栏右侧的发送留言按钮的回调

    private NoAgentOnlineDialogCallback noAgentOnlineDialogCallBack;//在没客服在线时，自定义提示窗口的回调
    private String ratDialogTitle;//评分窗口的标题栏显示
    private String ratTipContentIfRatingSuccess;//评分成功后，显示的系统提示
    /**
     * The five showContentWhen texts below each belong to the connection state named in the field;
     * none has a default, so each getter returns null until its setter runs.
     */
    private String showContentWhenConnectError;
    private String showContentWhenNoAgentOnline;
    private String showContentWhenConnecting;
    private String showContentWhenChatEnd;
    private String showContentWhenGetAgent;


    /**
     * Plain int with no unit or range check applied here; it reads 0 until setConnectTimeOut is
     * called, and zero or negative values are stored unchanged.
     */
    private int connectTimeOut;    //连接超时时间



    public UserFieldCallback getChatActivityUserFieldCallBackIfNoAgentOnline() {
        return chatActivityUserFieldCallBackIfNoAgentOnline;
    }

    public int getConnectTimeOut() {
        return connectTimeOut;
    }

    public TopRightBtnCallback getZaldaRixActivityTopRightBtnCallBack() {
        return zaldaRixActivityTopRightBtnCallBack;
    }

    public NoAgentOnlineDialogCallback getNoAgentOnlineDialogCallBack() {
        return noAgentOnlineDialogCallBack;
    }

    public String getRatDialogTitle() {
        return ratDialogTitle;
    }

    public String getRatTipContentIfRatingSuccess() {
        return ratTipContentIfRatingSuccess;
    }

    public String getShowContentWhenChatEnd() {
        return showContentWhenChatEnd;
    }

    public String getShowContentWhenConnectError() {
        return showContentWhenConnectError;
    }

    public String getShowContentWhenConnecting() {
        return showContentWhenConnecting;
    }

    public String getShowContentWhenGetAgent() {
        return showContentWhenGetAgent;
    }

    public String getShowContentWhenNoAgentOnline() {
        return showContentWhenNoAgentOnline;
    }

    public String getTitleForDialogIfNoAgentOnline() {
        return titleForDialogIfNoAgentOnline;
    }

    public String getTvTicketText() {
        return tvTicketText;
    }

    public RatingDialogCallback getUserDefinedRatingDialogCallBack() {
        return userDefinedRatingDialogCallBack;
    }

    public boolean isShowDialogIfNoAgentOnline() {
        return showDialogIfNoAgentOnline;
    }

    public boolean isShowPopwindow() {
        return showPopwindow;
    }

    public boolean isTvTicketVisible() {
        return tvTicketVisible;
    }

    public boolean isTvTitleVisible() {
        return tvTitleVisible;
    }

    /**
     * Setters store the reference as given, without validation; passing null clears a value set
     * earlier.
     */
    public void setChatActivityUserFieldCallBackIfNoAgentOnline(UserFieldCallback chatActivityUserFieldCallBackIfNoAgentOnline) {
        this.chatActivityUserFieldCallBackIfNoAgentOnline = chatActivityUserFieldCallBackIfNoAgentOnline;
    }

    /**
     * Any int is accepted, so a caller that needs a positive timeout must check it before calling.
     */
    public void setConnectTimeOut(int connectTimeOut) {
        this.connectTimeOut = connectTimeOut;
    }

    public void setZaldaRixActivityTopRightBtnCallBack(TopRightBtnCallback zaldaRixActivityTopRightBtnCallBack) {
        this.zaldaRixActivityTopRightBtnCallBack = zaldaRixActivityTopRightBtnCallBack;
    }

    public void setNoAgentOnlineDialogCallBack(NoAgentOnlineDialogCallback noAgentOnlineDialogCallBack) {
        this.noAgentOnlineDialogCallBack = noAgentOnlineDialogCallBack;
    }

    public void setRatDialogTitle(String ratDialogTitle) {
        this.ratDialogTitle = ratDialogTitle;
    }

    public void setRatTipContentIfRatingSuccess(String ratTipContentIfRatingSuccess) {
        this.ratTipContentIfRatingSuccess = ratTipContentIfRatingSuccess;
    }

    public void setShowContentWhenChatEnd(String showContentWhenChatEnd) {
        this.showContentWhenChatEnd = showContentWhenChatEnd;
    }

    public void setShowContentWhenConnectError(String showContentWhenConnectError) {
        this.showContentWhenConnectError = showContentWhenConnectError;
    }

    public void setShowContentWhenConnecting(String showContentWhenConnecting) {
        this.showContentWhenConnecting = showContentWhenConnecting;
    }

    public void setShowContentWhenGetAgent(String showContentWhenGetAgent) {
        this.showContentWhenGetAgent = showContentWhenGetAgent;
    }

    public void setShowContentWhenNoAgentOnline(String showContentWhenNoAgentOnline) {
        this.showContentWhenNoAgentOnline = showContentWhenNoAgentOnline;
    }

    /**
     * Turning this off only changes the stored flag; the no-agent title and callback fields keep
     * whatever values they already hold.
     */
    public void setShowDialogIfNoAgentOnline(boolean showDialogIfNoAgentOnline) {
        this.showDialogIfNoAgentOnline = showDialogIfNoAgentOnline;
    }

    public void setShowPopwindow(boolean showPopwindow) {
        this.showPopwindow = showPopwindow;
    }

    public void setTitleForDialogIfNoAgentOnline(String titleForDialogIfNoAgentOnline) {
        this.titleForDialogIfNoAgentOnline = titleForDialogIfNoAgentOnline;
    }

    public void setTvTicketText(String tvTicketText) {
        this.tvTicketText = tvTicketText;
    }

    public void setTvTicketVisible(boolean tvTicketVisible) {
        this.tvTicketVisible = tvTicketVisible;
    }

    public void setTvTitleVisible(boolean tvTitleVisible) {
        this.tvTitleVisible = tvTitleVisible;
    }

    public void setUserDefinedRatingDialogCallBack(RatingDialogCallback userDefinedRatingDialogCallBack) {
        this.userDefinedRatingDialogCallBack = userDefinedRatingDialogCallBack;
    }

}
