/*
 * Converts between JSON text and Java objects, using a new Gson for each call. fromJson returns
 * null on empty input or a parse failure. type builds a ParameterizedType, such as List<Foo>, from
 * a raw class and its type arguments.
 */
package com.rennetra.library.framework.common;

import android.util.Log;

import com.google.gson.Gson;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 转化JSON字符串与Java对象
 * 
 */
public class Json4Object implements Serializable {

	private static String TAG = "com.rennetra.library.framework.common.Json4Object";

	public static ParameterizedType type(final Class<?> raw,
			final Type... args) {
		return new ParameterizedType() {
			public Type getRawType() {
				return raw;
			}

			public Type[] getActualTypeArguments() {
				return args;
			}

			@Override
			public Type getOwnerType() {
				// A null owner describes a top-level generic type.
				return null;
			}
		};
	}

	/**
	 * Json格式字符串转对象
	 */
	public static <T> T fromJson(String json, Class<T> classOfT) {

		if (json == null || json.length() == 0)
			return null;
		try {
			return new Gson().fromJson(json, classOfT);

		} catch (Exception e) {
			Log.i(TAG, "Json4Object parse data error");
			e.printStackTrace();
		}
		return null;
	}

	public static String toJson(Object src) {
		return new Gson().toJson(src);
	}

}
