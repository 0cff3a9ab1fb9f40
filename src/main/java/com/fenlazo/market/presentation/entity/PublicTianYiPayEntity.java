/*
 * Wraps a status and a flat block of upper-case named fields holding identifiers, descriptive
 * text, times and amounts. Each accessor copies one value in or out with no formatting or checks.
 * Two amounts are doubles while every other value is a String, so code building output from this
 * block must format them itself.
 */
package com.fenlazo.market.presentation.entity;

public class PublicTianYiPayEntity {
   private DataEntity data;
   private StatusEntity status;

public void setData(DataEntity data){
	this.data = data;
}
public DataEntity getData(){
	return this.data;
}
public void setStatus(StatusEntity status){
	this.status = status;
}
public StatusEntity getStatus(){
	return this.status;
}

/**
 * A static nested class, so it is created on its own without an outer instance.
 */
public static class DataEntity {
   /**
    * Accessor names keep the field's upper-case spelling. Under the JavaBeans naming rule,
    * getACCOUNTID yields the property name ACCOUNTID unchanged, because its first two letters are
    * capitals, whereas getAccountId would yield accountId. Renaming any of these changes the
    * property name that bean-based tools see.
    */
   private String ACCOUNTID;
   private String ATTACH;
   /**
    * ATTACHAMOUNT is a String while ORDERAMOUNT and PRODUCTAMOUNT are doubles, so the amounts in
    * this block come in two different forms.
    */
   private String ATTACHAMOUNT;
   private String BACKMERCHANTURL;
   private String BUSITYPE;
   private String CURTYPE;
   private String CUSTOMERID;
   private String DIVDETAILS;
   private String KEY;
   private String MAC;
   private String MERCHANTID;
   private String MERCHANTPWD;
   /**
    * Stored as a binary double, so 0.1 is held as the nearest binary fraction, and summing 0.1 and
    * 0.2 gives 0.30000000000000004. Printing an exact two-decimal amount needs explicit rounding.
    * An unset value reads 0.0.
    */
   private double ORDERAMOUNT;
   private String ORDERREQTRANSEQ;
   private String ORDERSEQ;
   private String ORDERTIME;
   private String ORDERVALIDITYTIME;
   private double PRODUCTAMOUNT;
   private String PRODUCTDESC;
   private String PRODUCTID;
   private String SERVICE;
   private String TRANSCODE;
   private String USERIP;

public void setACCOUNTID(String ACCOUNTID){
	this.ACCOUNTID = ACCOUNTID;
}
public String getACCOUNTID(){
	return this.ACCOUNTID;
}
public void setATTACH(String ATTACH){
	this.ATTACH = ATTACH;
}
public String getATTACH(){
	return this.ATTACH;
}
public void setATTACHAMOUNT(String ATTACHAMOUNT){
	this.ATTACHAMOUNT = ATTACHAMOUNT;
}
public String getATTACHAMOUNT(){
	return this.ATTACHAMOUNT;
}
public void setBACKMERCHANTURL(String BACKMERCHANTURL){
	this.BACKMERCHANTURL = BACKMERCHANTURL;
}
public String getBACKMERCHANTURL(){
	return this.BACKMERCHANTURL;
}
public void setBUSITYPE(String BUSITYPE){
	this.BUSITYPE = BUSITYPE;
}
public String getBUSITYPE(){
	return this.BUSITYPE;
}
public void setCURTYPE(String CURTYPE){
	this.CURTYPE = CURTYPE;
}
public String getCURTYPE(){
	return this.CURTYPE;
}
public void setCUSTOMERID(String CUSTOMERID){
	this.CUSTOMERID = CUSTOMERID;
}
public String getCUSTOMERID(){
	return this.CUSTOMERID;
}
public void setDIVDETAILS(String DIVDETAILS){
	this.DIVDETAILS = DIVDETAILS;
}
public String getDIVDETAILS(){
	return this.DIVDETAILS;
}
public void setKEY(String KEY){
	this.KEY = KEY;
}
public String getKEY(){
	return this.KEY;
}
public void setMAC(String MAC){
	this.MAC = MAC;
}
public String getMAC(){
	return this.MAC;
}
public void setMERCHANTID(String MERCHANTID){
	this.MERCHANTID = MERCHANTID;
}
public String getMERCHANTID(){
	return this.MERCHANTID;
}
public void setMERCHANTPWD(String MERCHANTPWD){
	this.MERCHANTPWD = MERCHANTPWD;
}
public String getMERCHANTPWD(){
	return this.MERCHANTPWD;
}
public void setORDERAMOUNT(double ORDERAMOUNT){
	this.ORDERAMOUNT = ORDERAMOUNT;
}
public double getORDERAMOUNT(){
	return this.ORDERAMOUNT;
}
public void setORDERREQTRANSEQ(String ORDERREQTRANSEQ){
	this.ORDERREQTRANSEQ = ORDERREQTRANSEQ;
}
public String getORDERREQTRANSEQ(){
	return this.ORDERREQTRANSEQ;
}
public void setORDERSEQ(String ORDERSEQ){
	this.ORDERSEQ = ORDERSEQ;
}
public String getORDERSEQ(){
	return this.ORDERSEQ;
}
public void setORDERTIME(String ORDERTIME){
	this.ORDERTIME = ORDERTIME;
}
public String getORDERTIME(){
	return this.ORDERTIME;
}
public void setORDERVALIDITYTIME(String ORDERVALIDITYTIME){
	this.ORDERVALIDITYTIME = ORDERVALIDITYTIME;
}
public String getORDERVALIDITYTIME(){
	return this.ORDERVALIDITYTIME;
}
public void setPRODUCTAMOUNT(double PRODUCTAMOUNT){
	this.PRODUCTAMOUNT = PRODUCTAMOUNT;
}
public double getPRODUCTAMOUNT(){
	return this.PRODUCTAMOUNT;
}
public void setPRODUCTDESC(String PRODUCTDESC){
	this.PRODUCTDESC = PRODUCTDESC;
}
public String getPRODUCTDESC(){
	return this.PRODUCTDESC;
}
public void setPRODUCTID(String PRODUCTID){
	this.PRODUCTID = PRODUCTID;
}
public String getPRODUCTID(){
	return this.PRODUCTID;
}
public void setSERVICE(String SERVICE){
	this.SERVICE = SERVICE;
}
public String getSERVICE(){
	return this.SERVICE;
}
public void setTRANSCODE(String TRANSCODE){
	this.TRANSCODE = TRANSCODE;
}
public String getTRANSCODE(){
	return this.TRANSCODE;
}
public void setUSERIP(String USERIP){
	this.USERIP = USERIP;
}
public String getUSERIP(){
	return this.USERIP;
}

}

}
