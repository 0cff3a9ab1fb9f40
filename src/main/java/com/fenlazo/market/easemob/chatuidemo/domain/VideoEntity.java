package com.fenlazo.market.easemob.chatuidemo.domain;

/**
 * 自定义视频实体类
 */
public class VideoEntity{  
	  /**
	   * ID
	   */
	  public int ID;   
	  /**
	   * 视频标题名
	   */
	  public  String title;  
	  /**
	   * 视频时长
	   */
	  public  int  duration;  
	  /**
	   * 视频大小
	   */
	  public int   size;  
	  /**
	   * 路径
	   */
	  public  String filePath;  
}
