/*
 * Turns a JSON response string into a ResultData, with the int mode choosing which fields are
 * filled: a typed list, a single object, a city-to-area-to-store map, titled groups paired two per
 * row, or titled groups as plain lists. Most modes first copy the top-level page and status
 * objects, while DATA binds the whole document to clazz. getJson returns null for empty input or
 * when any parse step throws. Otherwise it returns the shared mData, whose fields persist across
 * calls on one parser instance.
 */
package com.fenlazo.market.net;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenlazo.market.libraries.util.Tools;
import com.fenlazo.market.module.dal.netword.Page;
import com.fenlazo.market.net.entity.ResultData;
import com.fenlazo.market.module.dal.netword.Status;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * JSONObject  Parse 解析类 
 * 
 */
public class IssParse<T> {
	/**
	 * Created once per parser and filled in place by every getJson call, so a reused IssParse
	 * keeps fields set by earlier calls unless a later call overwrites them.
	 */
	private ResultData<T> mData = new ResultData<T>(); 
    protected Context mContext;  
    public IssParse(Context context){  
        this.mContext=context; 
    }  
    public IssParse(){
    	
    }
	/**
	 * Mode values for getJson's mDataType. CALSS_DATA_LIST and SUREORDER_DATA_LIST have no case in
	 * the switch, so for them getJson only checks that the string parses as a JSON object and
	 * returns mData unchanged.
	 */
	public static final int ARRAY_DATA_LIST = 0;  
    public static final int ARRAY_DATA      = 1;
    public static final int ARRAY_DATA_MAIN = 2;
    public static final int ARRAY_DATA_CITY = 3;
    public static final int ARRAY_DATA_LOVE = 4;
    public static final int ARRAY_DATA_CARD = 5;
    public static final int DATA = 6;
    public static final int CALSS_DATA_LIST = 7;
    public static final int SUREORDER_DATA_LIST = 8;
    /**
     * clazz is the element type in the list modes, the store type in ARRAY_DATA_CITY and the
     * whole-document type in DATA.
     */
    public ResultData<T> getJson(String json, Class<T> clazz,int mDataType ) {
    	if(!TextUtils.isEmpty(json)){
    		 try {    		  
    			 // Trimmed before parsing. A top-level array or malformed text throws and reaches
    			 // the catch, so the result is null.
    			 String s    = json.trim();      
                 JSONObject obj = JSONObject.parseObject(s);  
                 switch( mDataType ){     
                    case ARRAY_DATA_LIST:                             
                    	// Page and status are optional in every mode that reads them; a missing
                    	// key leaves the existing mData value untouched.
                    	if(obj.get("page") != null ){
                    		Page  mPage = JSONObject.parseObject(obj.get("page").toString(), Page.class); 
                    		mData.setPage(mPage);
                    	};
                        if(obj.get("status") != null ){
                        	Status mStatus = JSONObject.parseObject(obj.get("status").toString(), Status.class);
                           	mData.setStatus(mStatus);
                   		};                     	
                   		if(obj.get("data")  != null ){   
                   			String jsonString=obj.get("data").toString();
                   			// A data value whose text is exactly {} is treated as no data and
                   			// leaves dataList unset, instead of being handed to parseArray.
                   			if(!jsonString.equals("{}")){
                   			mData.setDataList(JSONArray.parseArray(obj.get("data").toString(), clazz));
                   			}
                    	} 
                    	break;
                    // Same page and status handling as the list mode, but data is bound to a
                    // single clazz object, again skipping a literal {}.
                    case ARRAY_DATA: 
                    	if(obj.get("page") != null ){
                    		Page  mPage = JSONObject.parseObject(obj.get("page").toString(), Page.class); 
                    		mData.setPage(mPage);
                    	};
                        if(obj.get("status") != null ){
                        	Status mStatus = JSONObject.parseObject(obj.get("status").toString(), Status.class);
                           	mData.setStatus(mStatus);
                   		}; 
                   		if (obj.get("data")  != null ){
                   			String jsonString=obj.get("data").toString();
                   			if(!jsonString.equals("{}")){
                       		T mObject = JSONObject.parseObject( obj.get("data").toString(), clazz ); 
                        	mData.setData(mObject);
                   			}
                   		}	
                         break;
                    case ARRAY_DATA_CITY:  
                   		if(obj.get("page") != null ){
                    		Page  mPage = JSONObject.parseObject(obj.get("page").toString(), Page.class); 
                    		mData.setPage(mPage);
                    	};
                        if(obj.get("status") != null ){
                        	Status mStatus = JSONObject.parseObject(obj.get("status").toString(), Status.class);
                           	mData.setStatus(mStatus);
                   		}; 
                   		// 城市名 -> (区域名 -> 门店列表)
                   		 Map<String, Map<String, List<T>>> SplashMap = new LinkedHashMap<String, Map<String, List<T>>>();
                   		// Expects data to be an object whose values each hold city_name and a
                   		// city_list array of areas, with each area carrying area_name and a
                   		// store_list array. Example:
                   		// {"1":{"city_name":"A","city_list":[{"area_name":"B","store_list":[...]}]}}
                   		// yields {A: {B: [stores]}}.
                   		if(obj.get("data") != null ){
                   			 JSONObject object = obj.getJSONObject("data");
                   			 Set<String> keys = object.keySet();  
                   			 Iterator<String> it = keys.iterator(); 
                   			 while (it.hasNext()) {                                    
                   				 String key = it.next().toString(); //key                               
                   				 // Keys flagged by Tools.isNull are skipped. The outer key itself
                   				 // is not kept; only the city_name inside its value is used.
                   				 if(!Tools.isNull(key)){   
                   				   String values = object.getString(key);  
                   				   JSONObject areaObject = JSONObject.parseObject(values);                                
                   				   String city_name = areaObject.getString("city_name");
                   				   JSONArray areaArray   = areaObject.getJSONArray("city_list");
                   				   // LinkedHashMap keeps areas, like cities, in the order they are
                   				   // read. A repeated area_name or city_name replaces the earlier
                   				   // entry.
                   				   Map<String,List<T>> areaMap    = new LinkedHashMap<String, List<T>>();
                   				   for(int i=0;i < areaArray.size();i++){
                   					   JSONObject areaJsonObject = areaArray.getJSONObject(i);
                   					   String area_name    = areaJsonObject.getString("area_name");
                   					   String area_id      = areaJsonObject.getString("area_id");
                   					   
                   					   JSONArray jsonArray =   areaJsonObject.getJSONArray("store_list");
                   					   List<T> list = JSONArray.parseArray(jsonArray.toString(), clazz);
                   					   areaMap.put(area_name, list);
                   				   }                                              
           		 			       SplashMap.put(city_name, areaMap);
                   			     }  
                   			 }
                   			 mData.setSplashMap(SplashMap);
                   		}
                   		break;
             			
                    // Only page and status are read; data is ignored in this mode.
                    case ARRAY_DATA_LOVE: 
                    	if(obj.get("page") != null ){
                    		Page  mPage = JSONObject.parseObject(obj.get("page").toString(), Page.class); 
                    		mData.setPage(mPage);
                    	};
                        if(obj.get("status") != null ){
                        	Status mStatus = JSONObject.parseObject(obj.get("status").toString(), Status.class);
                           	mData.setStatus(mStatus);
                   		};
                    	break;
                    case ARRAY_DATA_MAIN:   //主页
                   		// mWithinListDto is the row buffer for the pairing below. It is declared
                   		// outside the loops but is empty again whenever a group ends, so a row
                   		// never mixes items from two groups.
                   		List<T> mWithinListDto = new ArrayList<T>();
              			List<List<List<T>>> mUltimatelyList = new ArrayList<List<List<T>>>();
              			List<String> mKey = new ArrayList<String>(); 
              			List<List<? extends T>>  mOutList = new ArrayList<List<? extends T>>();
            					
  
                    	if(obj.get("page") != null ){
                    		Page  mPage = JSONObject.parseObject(obj.get("page").toString(), Page.class); 
                    		mData.setPage(mPage);
                    	};
                        if(obj.get("status") != null ){
                        	Status mStatus = JSONObject.parseObject(obj.get("status").toString(), Status.class);
                           	mData.setStatus(mStatus);
                   		}; 

                   		if(obj.get("data") != null ){
                   			 
                   			 JSONObject object = obj.getJSONObject("data");
                   		//遍历   或复内数据key
                   			 String actname = obj.getString("actname");
                   			 // When actname is present, its comma-separated names decide which
                   			 // data keys are read and in what order, e.g. "b,a" reads data.b then
                   			 // data.a, and blank names are skipped. Without actname, every
                   			 // non-blank key of data is read in the order its keySet yields.
                   			 if(actname != null){
                   				 String[] actnames = actname.split(",");
                   				 for(int i=0;i< actnames.length;i++){
                   					 String key = actnames[i];
                   					if(!Tools.isNull(key)){  
                                        String value = object.getString(actnames[i]);  
                                        List<T> list = JSONArray.parseArray( value, clazz);	
                                        // Each key is added together with its list, so mKey and
                                        // mOutList have equal length and matching indexes.
                                        mKey.add( key );
                                        mOutList.add( list );
                   					   }  
                   				 }

                   			 }else{
                   				 Set<String> keys = object.keySet();  
                   				 Iterator<String> it = keys.iterator(); 
                   				 while (it.hasNext()) {                                    
                   					 String key = it.next().toString(); //key                               
                   				     if(!Tools.isNull(key)){                                 
                   				    	 String value = object.getString(key);  
                        					 List<T> list = JSONArray.parseArray( value, clazz);	
                        					 mKey.add( key );
                        					 mOutList.add( list );                        
                   				      }  
                   			         }
                   			  }

                   			 
               				// 每组数据按两个一行分组
         					   for(int q=0;q<mOutList.size();q++){          					
         						   // Empty groups add no entry to mUltimatelyList while their key
         						   // stays in mKey, so titles and rows line up by index only when
         						   // every group is non-empty.
         						   if(mOutList.get(q).size() > 0){
         							   List<List<T>> mSecondLevelList = new ArrayList<List<T>>();
             						  for(int i=0;i<mOutList.get(q).size();i++){
             							  // Pairing trace for a group [a,b,c]: at i=0 the buffer
             							  // is empty, so a is added; at i=1 the buffer holds one
             							  // item, so b is added and row [a,b] is closed; at i=2
             							  // the buffer is empty, so c is added and, being the last
             							  // index, row [c] is closed. Result [[a,b],[c]], and a
             							  // single item gives [[a]].
             							  if(mWithinListDto.size() == 0 ){
 											 mWithinListDto.add(mOutList.get(q).get(i));
 											if((mOutList.get(q).size()-1) == i ){
 											 mSecondLevelList.add(mWithinListDto);
 											 mWithinListDto = new ArrayList<T>();}
 										  }else if(mWithinListDto.size() == 1 ){
 											 mWithinListDto.add(mOutList.get(q).get(i));
 											 mSecondLevelList.add(mWithinListDto);
 									         mWithinListDto = new ArrayList<T>();
 										 } 
             						  }
             						  // mUltimatelyList nests group, then row, then at most two
             						  // items per row.
             						  mUltimatelyList.add( mSecondLevelList );
         						   }
         						
         					   }

                   			// Titles and the main list are set only when data exists; otherwise
                   			// the values from earlier calls stay.
                   			mData.setTitleList(mKey);
                   			mData.setMainList( mUltimatelyList );
                   		}
                    	break;
            		// Collects groups the same way as the main-page mode but stores each parsed
            		// list as is, without pairing and with empty groups kept, so intList and
            		// outList match index for index.
            		case ARRAY_DATA_CARD:
   
                      List<String> intList = new ArrayList<String>();
                      List<? extends T> mListDto = new ArrayList<T>();
                      List<List<? extends T>> outList = new ArrayList<List<? extends T>>();
              			

                    	if(obj.get("page") != null ){
                    		Page  mPage = JSONObject.parseObject(obj.get("page").toString(), Page.class); 
                    		mData.setPage(mPage);
                    	};
                        if(obj.get("status") != null ){
                        	Status mStatus = JSONObject.parseObject(obj.get("status").toString(), Status.class);
                           	mData.setStatus(mStatus);
                   		}; 
                   		if(obj.get("data") != null ){
                   			 
                   			 JSONObject object = obj.getJSONObject("data");
                   		//遍历   或复内数据key
                   			 String actname = obj.getString("actname");
                   			 if(actname != null){
                   				 String[] actnames = actname.split(",");
                   				 for(int i=0;i< actnames.length;i++){
                   					 String key = actnames[i];
                   					if(!Tools.isNull(key)){  
                                        String value = object.getString(actnames[i]);  
                                        mListDto = JSONArray.parseArray( value, clazz);	
                                        intList.add( key );
                                        outList.add((List<? extends T>) mListDto);
                   					   }  
                   				 }

                   			 }else{
                   				 Set<String> keys = object.keySet();  
                   				 Iterator<String> it = keys.iterator(); 
                   				 while (it.hasNext()) {                                    
                   					 String key = it.next().toString(); //key                               
                   				     if(!Tools.isNull(key)){                                 
                   				    	 String value = object.getString(key);  
                   				    	mListDto = JSONArray.parseArray( value, clazz);	
                   				    	intList.add( key );
	                                     outList.add((List<? extends T>) mListDto);
                   				      }  
                   			         }
                   			  }
                   		}
                   		// Set even when data is absent, which gives empty title and card lists
                   		// rather than keeping earlier values.
                   		mData.setTitleList(intList);
                   		mData.setCardOutList( outList );
                    	break;
            		case DATA:
            			// Binds the entire trimmed document, not a data field, to clazz; page and
            			// status are not read.
            			T mObject = JSONObject.parseObject( s, clazz ); 
                    	mData.setData(mObject);
            			break;
                 }                 

            } catch (Exception e) { 
                // Any exception in any mode returns null instead of the partly filled mData,
                // though fields set before the failure remain in mData for later calls.
                e.printStackTrace();   
                return null;
            }  
    		return mData;
    	}
    	// Null or empty json returns null without touching mData.
    	return null;
    	 
    }  
}
