/*
 * Holds the display settings for the feedback detail screen: title and bottom-right hint texts
 * with their visibility, the send button's text, size, color and background, the reply box's text
 * size, colors and hint, several drawable resource ids, and one reply callback. The constructor
 * sets both visibility flags to true and gives the send button and input text a size of 18, taking
 * the input colors from ColorConstants. Every other field keeps its Java default, 0 for ints and
 * null for texts and the callback, until its setter is called. Each member besides the constructor
 * reads or writes exactly one field.
 */
package com.cyvelix.config;

import com.cyvelix.config.callback.TicketReplyUserFieldCallback;

/**
 * Description:留言详情相关
 */
public class FeedBackDetailsActivityUIConfig extends BaseActivityUIConfig {
    /**
     * Fixes the version used if this config is Java-serialized; changing it makes stored instances
     * fail to load.
     */
    private static final long serialVersionUID = 1L;
    private String tvTitleContent;//左上角标题文字
    private String tvAttrContent;//右下角向用户提示的文字
    private int tvSubmitTextSize;//发送信息按钮的字体大小
    /**
     * Not set in the constructor, unlike the input colors, so it reads 0 until
     * setTvSubmitTextColor is called.
     */
    private int tvSubmitTextColor;//发送信息按钮的字体颜色
    private int etContentTextColor;//输入框内容字体颜色
    private int etHintTextColor;//输入框提示字体颜色

    private int etTextSize ;//输入框字体大小
    private String tvSendText;//发送信息按钮的字
    private String etContentHint;//输入框的提示语句
    /**
     * Declared without an initializer; the constructor is what makes both of these flags start
     * true.
     */
    private boolean tvTitleVisible ;//是否显示标题
    private boolean tvAttrVisible ;//是否显示右下角向用户提示的文字
    /**
     * This and the other resource id fields hold raw ints and stay 0 until set; nothing here
     * checks that an id exists.
     */
    private int backContentLayoutImageSource;//整个布局的背景颜色drawable.id
    private int showChoiceImageDialogImageSource;//弹出的选择图片时的图片来源
    private int tvSendBackgroundSource;//发送按钮的背景来源
    private int showImageLayoutImageSource;// 所上传图片布局的背景图

    /**
     * No default and no comment of its own; like the other drawable ids it reads 0 until
     * setEtBackgroundSource runs.
     */
    private int etBackgroundSource;

    /**
     * Stored as given by its setter and null until then; passing null clears it.
     */
    private TicketReplyUserFieldCallback feedBackDetailTicketReplyUserFieldUICallBack;



    /**
     * Only six fields receive defaults here; the texts, drawable ids, submit color and callback
     * are left at their Java defaults.
     */
    public FeedBackDetailsActivityUIConfig() {
        tvTitleVisible = true;
        tvAttrVisible = true;
        // The send button and the input text both start at size 18, but they are separate fields,
        // so changing one leaves the other as it is.
        tvSubmitTextSize = 18;
        etTextSize = 18;
        etContentTextColor = ColorConstants.CONTENT_TEXT_COLOR;
        etHintTextColor = ColorConstants.HINT_TEXT_COLOR;
    }

    public int getBackContentLayoutImageSource() {
        return backContentLayoutImageSource;
    }

    public int getEtBackgroundSource() {
        return etBackgroundSource;
    }

    public String getEtContentHint() {
        return etContentHint;
    }

    public int getEtContentTextColor() {
        return etContentTextColor;
    }

    public int getEtHintTextColor() {
        return etHintTextColor;
    }

    public int getEtTextSize() {
        return etTextSize;
    }

    public TicketReplyUserFieldCallback getFeedBackDetailTicketReplyUserFieldUICallBack() {
        return feedBackDetailTicketReplyUserFieldUICallBack;
    }

    public int getShowChoiceImageDialogImageSource() {
        return showChoiceImageDialogImageSource;
    }

    public int getShowImageLayoutImageSource() {
        return showImageLayoutImageSource;
    }

    public String getTvAttrContent() {
        return tvAttrContent;
    }

    public int getTvSendBackgroundSource() {
        return tvSendBackgroundSource;
    }

    public String getTvSendText() {
        return tvSendText;
    }

    public int getTvSubmitTextColor() {
        return tvSubmitTextColor;
    }

    public int getTvSubmitTextSize() {
        return tvSubmitTextSize;
    }

    public String getTvTitleContent() {
        return tvTitleContent;
    }

    public boolean isTvAttrVisible() {
        return tvAttrVisible;
    }

    public boolean isTvTitleVisible() {
        return tvTitleVisible;
    }

    public void setBackContentLayoutImageSource(int backContentLayoutImageSource) {
        this.backContentLayoutImageSource = backContentLayoutImageSource;
    }

    public void setEtBackgroundSource(int etBackgroundSource) {
        this.etBackgroundSource = etBackgroundSource;
    }

    public void setEtContentHint(String etContentHint) {
        this.etContentHint = etContentHint;
    }

    public void setEtContentTextColor(int etContentTextColor) {
        this.etContentTextColor = etContentTextColor;
    }

    public void setEtHintTextColor(int etHintTextColor) {
        this.etHintTextColor = etHintTextColor;
    }

    public void setEtTextSize(int etTextSize) {
        this.etTextSize = etTextSize;
    }

    public void setFeedBackDetailTicketReplyUserFieldUICallBack(TicketReplyUserFieldCallback feedBackDetailTicketReplyUserFieldUICallBack) {
        this.feedBackDetailTicketReplyUserFieldUICallBack = feedBackDetailTicketReplyUserFieldUICallBack;
    }

    public void setShowChoiceImageDialogImageSource(int showChoiceImageDialogImageSource) {
        this.showChoiceImageDialogImageSource = showChoiceImageDialogImageSource;
    }

    public void setShowImageLayoutImageSource(int showImageLayoutImageSource) {
        this.showImageLayoutImageSource = showImageLayoutImageSource;
    }

    public void setTvAttrContent(String tvAttrContent) {
        this.tvAttrContent = tvAttrContent;
    }

    public void setTvAttrVisible(boolean tvAttrVisible) {
        this.tvAttrVisible = tvAttrVisible;
    }

    public void setTvSendBackgroundSource(int tvSendBackgroundSource) {
        this.tvSendBackgroundSource = tvSendBackgroundSource;
    }

    public void setTvSendText(String tvSendText) {
        this.tvSendText = tvSendText;
    }

    public void setTvSubmitTextColor(int tvSubmitTextColor) {
        this.tvSubmitTextColor = tvSubmitTextColor;
    }

    public void setTvSubmitTextSize(int tvSubmitTextSize) {
        this.tvSubmitTextSize = tvSubmitTextSize;
    }

    public void setTvTitleContent(String tvTitleContent) {
        this.tvTitleContent = tvTitleContent;
    }

    public void setTvTitleVisible(boolean tvTitleVisible) {
        this.tvTitleVisible = tvTitleVisible;
    }


}
