/*
 * Defines result, message-type and order-state codes, and maps order-state codes to display
 * labels.
 */
package com.rennetra.library.config;

import java.util.HashMap;

/**
 * 常量类
 * @className Const
 *
 */
public class Const {
	
	public static final int SUCCESS_CODE = 1;//正常返回值
	
	public static final String KEY_MESSAGE_TYPE = "key_message_type";//消息类型
	public static final int	MESSAGE_ORDER = 0;	//我的订单消息
	public static final int MESSAGE_SYSTEM = 1;	//系统消息
	
	
	public static final String KEY_ORDER_STATE = "key_order_state";//订单状态
	public static final int	UNFINISH_ORDER = 1;	//未完成订单
	public static final int HISTORY_ORDER = 2;   //历史订单
	public static final int CANCLE_ORDER  = 3;  //取消订单
	public static final int UNCONFIRM_FASE_ORDER =4;  //未确认快递订单
	public static final int UNCONFIRM_WULIU_ORDER =5; //未确认物流订单
	
	public static String getOrderStatus(int index){
		
		// A new map is built on each call, keyed by the code's decimal string. For example, index
		// 3 looks up "3" and returns the cancel-order label, while any code outside 1 to 5 returns
		// null.
		HashMap<String,String> map= new HashMap<String,String>();
		map.put(""+UNFINISH_ORDER, "上门收货需求");
		map.put(""+HISTORY_ORDER, "历史订单");
		map.put(""+CANCLE_ORDER, "取消订单");
		map.put(""+UNCONFIRM_FASE_ORDER, "未确认快递订单");
		map.put(""+UNCONFIRM_WULIU_ORDER, "未确认物流订单");
		return map.get(""+index);
	}

}
