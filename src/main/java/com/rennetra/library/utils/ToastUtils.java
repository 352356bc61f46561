/*
 * Static helpers that show short or long toasts, at the default spot or centered, skipping empty
 * text, plus canned messages from string resources and a per-key notice for no-image mode.
 */
package com.rennetra.library.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.brimeza.app.thl.R;

import java.util.HashMap;

/**
 * 
 * 自定义Toast的公用工具类
 *
 */
public class ToastUtils {
	
	/**
	 * Last flag seen for each key by showSaveFlow; it starts empty and lives as long as the class.
	 */
	private static HashMap<String,Boolean> saveFlowModes = new HashMap<String,Boolean>();

	/**
     * 显示短时提示
     * @param context
     */
    public static  synchronized void show(Context context ,String content){
    	show(context,content,Toast.LENGTH_SHORT);
    }
    
    public static  synchronized void showCenter(Context context ,String content){
    	showCenter(context,content,Toast.LENGTH_SHORT);
    }
	
    
    /**
     * 
     * @param context  Context
     * @param content  显示的文本内容
     * @param duration  Toast.LENGTH_SHORT 或者 Toast.LENGTH_LONG
     */
    public static synchronized void show(Context context ,String content,int duration){
    	// TextUtils.isEmpty is true for both null and "", so neither shows a toast.
    	if( TextUtils.isEmpty(content))
    	{
    		return ;
    	}
    	Toast.makeText(context, content, duration).show();
    }
    
    public static synchronized void showCenter(Context context ,String textValue,int duration){
    	if( TextUtils.isEmpty(textValue))
    	{
    		return ;
    	}
    	Toast toast = Toast.makeText(context, textValue, duration);
    	toast.setGravity(Gravity.CENTER,0,0);
    	toast.show();
    }
    
    /**
     * 最简单的无图模式提示
     * @param context
     */
    public static void showSaveFlow(String key,boolean flag,Context context){
    	if(context == null ){
    		return;
    	}
    	
    	// When the network state is 1, the call returns without a toast and without recording the
    	// flag.
    	if(NetworkUtils.getNetworkState(context) == 1){
    		return ;
    	}
    	
    	
    	if(NetworkUtils.getNetworkState(context) != 1){
    		// The notice shows only when a key's flag turns true: on its first call with true, or
    		// after a false; e.g. false, true, true shows it once, on the second call.
    		if(saveFlowModes.containsKey(key)){
    			if(saveFlowModes.get(key) != flag && flag){
    				show(context, "无图模式",Toast.LENGTH_LONG);
    			}
    		}else{
    			if(flag){
    				show(context, "无图模式",Toast.LENGTH_LONG);
    			}
    		}
    		
    		// The latest flag is stored even when no toast shows, so the next call compares
    		// against it.
    		saveFlowModes.put(key, flag);
    	}
    }
    
    /***
     * 网络连接异常提示
     * @param context
     */
    public static void showNetworkException(Context context){
    	// A null context returns quietly, since getString needs one.
    	if(context == null ){
    		return;
    	}
    	show(context, context.getString(R.string.hit_network_failure),Toast.LENGTH_SHORT);
    }
    
    /***
     * 获取数据出错
     * @param context
     */
    public static void getDataFailure(Context context){
    	if(context == null ){
    		return;
    	}
    	show(context, context.getString(R.string.hit_no_data),Toast.LENGTH_SHORT);
    }
    
    /***
     * 数据解析失败提示
     * @param context
     */
    public static void showLoadFailure(Context context){
    	if(context == null ){
    		return;
    	}
    	show(context, context.getString(R.string.hit_prase_json_failure),Toast.LENGTH_SHORT);
    }
	

}
