/*
 * Keeps an ordered list of string keys with their values in a Bundle, so buildQuery can walk the
 * pairs by index in insertion order. Putting an existing key replaces its value but keeps its
 * position: put a, put b, put a again gives the order a, b. An out-of-range index gives "" from
 * getKey, but getValue throws IndexOutOfBoundsException.
 */
package com.teltavik.account.inner.network;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class RequestParams {
	private Bundle bundle;
	private List<String> keys;
	
	public RequestParams() {
		bundle = new Bundle();
		keys = new ArrayList<String>();
	}
	
	public int size() {
		return keys.size();
	}
	
	public String getKey(int nIndex) {
		return (nIndex >= 0 && nIndex < keys.size()) ? keys.get(nIndex) : "";
	}
	
	public void put(String key, String value) {
		if (keys.contains(key)) {
			bundle.putString(key, value);
		} else {
			keys.add(key);
			bundle.putString(key, value);
		}
	}
	
	public String getValue(int nIndex) {
		String key = keys.get(nIndex);
		return bundle.getString(key);
	}
	
	public void clear() {
		keys.clear();
		bundle.clear();
	}
}
