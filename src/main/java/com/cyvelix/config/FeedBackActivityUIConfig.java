/*
 * Carries the style and text settings for the feedback entry screen: the input box's text, hint
 * and background, the attachment list item's name and remove labels, and the commit and title
 * texts. The constructor fills in the text sizes and colors, so those getters return usable values
 * without any setter call. The drawable resource ids stay 0 and the three texts stay null until
 * set. Every other member is a plain getter or setter over one field.
 */
package com.cyvelix.config;

/**
 * Description 意见反馈界面ui配置
 */
public class FeedBackActivityUIConfig extends BaseActivityUIConfig {
    /**
     * Fixes the version used if this config is Java-serialized; keep it stable so stored instances
     * still load.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Resource id held as a raw int; it reads 0 until setEtBackgroundSource is called, as do
     * imageBtnSource and itemImageSource.
     */
    private int etBackgroundSource;//意见反馈输入框背景图


    private String etContentHint;//意见反馈提示语
    private int etContentTextSize ;//意见反馈内容字体大小
    private int etContentTextColor;//意见反馈内容文字颜色

    private int etHintTextColor;//意见反馈提示文字颜色

    /**
     * No default is given in the constructor, so this stays 0 until its setter runs.
     */
    private int imageBtnSource;


    /**
     * Sizes are plain ints with no unit attached here; the code that applies them decides how they
     * are read.
     */
    private int itemAttachmentNameTextSize ;        // 所上传文件的名字文本大小
    private int itemAttachmentNameTextColor;       //  所上传文件的名字文本颜色
    private int itemTvRemoveTextColor ;   // 删除文件
    private int itemTvRemoveTextSize ;

    private int itemImageSource;


    /**
     * Both texts are null until set; no default wording is supplied by this class.
     */
    private String tvCommitContent;//发送按钮上的文字
    private String tvTitleContent;//左上角标题文字



    /**
     * Fills the defaults: attachment name size 16, remove label size 14 and content text size 18,
     * with colors taken from ColorConstants. A later setter call overrides any of them.
     */
    public FeedBackActivityUIConfig() {
        itemAttachmentNameTextSize = 16;
        itemAttachmentNameTextColor = ColorConstants.ATTACHMENT_NAME_TEXT_COLOR;
        itemTvRemoveTextColor = ColorConstants.REMOVE_TEXT_COLOR;
        itemTvRemoveTextSize = 14;
        etContentTextSize = 18;
        // The content and hint colors come from the same ColorConstants entries that
        // FeedBackDetailsActivityUIConfig uses, so both screens start with matching input colors.
        etContentTextColor = ColorConstants.CONTENT_TEXT_COLOR;
        etHintTextColor = ColorConstants.HINT_TEXT_COLOR;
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

    public int getEtContentTextSize() {
        return etContentTextSize;
    }

    public int getEtHintTextColor() {
        return etHintTextColor;
    }

    public int getImageBtnSource() {
        return imageBtnSource;
    }

    public int getItemAttachmentNameTextColor() {
        return itemAttachmentNameTextColor;
    }

    public int getItemAttachmentNameTextSize() {
        return itemAttachmentNameTextSize;
    }

    public int getItemImageSource() {
        return itemImageSource;
    }

    public int getItemTvRemoveTextColor() {
        return itemTvRemoveTextColor;
    }

    public int getItemTvRemoveTextSize() {
        return itemTvRemoveTextSize;
    }

    public String getTvCommitContent() {
        return tvCommitContent;
    }

    public String getTvTitleContent() {
        return tvTitleContent;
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

    public void setEtContentTextSize(int etContentTextSize) {
        this.etContentTextSize = etContentTextSize;
    }

    public void setEtHintTextColor(int etHintTextColor) {
        this.etHintTextColor = etHintTextColor;
    }

    public void setImageBtnSource(int imageBtnSource) {
        this.imageBtnSource = imageBtnSource;
    }

    public void setItemAttachmentNameTextColor(int itemAttachmentNameTextColor) {
        this.itemAttachmentNameTextColor = itemAttachmentNameTextColor;
    }

    public void setItemAttachmentNameTextSize(int itemAttachmentNameTextSize) {
        this.itemAttachmentNameTextSize = itemAttachmentNameTextSize;
    }

    public void setItemImageSource(int itemImageSource) {
        this.itemImageSource = itemImageSource;
    }

    public void setItemTvRemoveTextColor(int itemTvRemoveTextColor) {
        this.itemTvRemoveTextColor = itemTvRemoveTextColor;
    }

    public void setItemTvRemoveTextSize(int itemTvRemoveTextSize) {
        this.itemTvRemoveTextSize = itemTvRemoveTextSize;
    }

    public void setTvCommitContent(String tvCommitContent) {
        this.tvCommitContent = tvCommitContent;
    }

    public void setTvTitleContent(String tvTitleContent) {
        this.tvTitleContent = tvTitleContent;
    }


}
