/*
 * Declares five public static final String constants and no behavior; as compile-time constants
 * their values are inlined into every class that references them.
 */
package com.fenlazo.market.easemob.chatuidemo;

public class Constant {
    
    /** 新好友号码的username **/
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    /** 群聊 username **/
    public static final String GROUP_USERNAME = "item_groups";
    /**账号在别处登录**/
    public static final String ACCOUNT_REMOVED = "account_removed";
    
    /**视频通话**/
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL="is_video_call";
    /**语音通话**/
    public static final String MESSAGE_ATTR_IS_VOICE_CALL="is_voice_call";
}
