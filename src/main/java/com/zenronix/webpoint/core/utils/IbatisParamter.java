/*
 * Parameter map pre-filled with the "key" entry that IbatisServiceTemplate reads as the statement
 * name.
 */
package com.zenronix.webpoint.core.utils;

import java.util.LinkedHashMap;

public class IbatisParamter extends LinkedHashMap {
	 private static final long serialVersionUID = 1L;

	@SuppressWarnings("unchecked")
	public IbatisParamter(String key){
		 put("key", key);
	 }
}
