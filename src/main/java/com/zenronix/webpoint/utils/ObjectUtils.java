/*
 * Copies matching bean properties from one object to another.
 */
package com.zenronix.webpoint.utils;

import java.beans.PropertyDescriptor;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

/**
 * 对象工具类
 */
public class ObjectUtils {

	/**
	 * 把源对象中值不为空的属性复制到目标对象的同名可写属性上，未设值的属性不覆盖目标
	 */
	public static void copy(Object source, Object target) {
		// Properties are matched by name only. A null source value is skipped, so copy can never
		// clear a target field. The read-only class property fails the writable check and is never
		// copied.
		BeanWrapper from = new BeanWrapperImpl(source);
		BeanWrapper to = new BeanWrapperImpl(target);
		for (PropertyDescriptor property : from.getPropertyDescriptors()) {
			String name = property.getName();
			if (from.isReadableProperty(name) && to.isWritableProperty(name)) {
				Object value = from.getPropertyValue(name);
				if (value != null) to.setPropertyValue(name, value);
			}
		}
	}
}
