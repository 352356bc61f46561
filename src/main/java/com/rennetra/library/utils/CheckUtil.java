/*
 * Null-tolerant emptiness checks for lists, strings and EditText contents.
 */
package com.rennetra.library.utils;

import android.widget.EditText;

import java.util.List;

/**
 * 校验工具类
 * 
 */
public class CheckUtil {
	
	public static boolean isEmptyList(List<?> list){
		if(list == null || list.size() == 0){
			return true;
		}
		return false;
	}
	
	public static boolean isEmptyString(String string){
		return StringUtils.isEmpty(string);
	}
	
	public static boolean isEmptyEditText(EditText editText){
		if(editText == null){
			return true;
		}
		// Text is trimmed first, so input of only spaces is judged like empty input.
		return isEmptyString(editText.getText().toString().trim()) ? true : false;
	}
	
	public static String getEditText(EditText editText){
		// A null or blank field gives an empty string, any other its trimmed text.
		return isEmptyEditText(editText) ? "" : editText.getText().toString().trim();
	}
	

}
