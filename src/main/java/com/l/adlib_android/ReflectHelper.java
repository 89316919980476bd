package com.l.adlib_android;

import java.lang.reflect.Field;

/**
 * Sets fields that a class does not expose.
 */
public class ReflectHelper {

	/**
	 * Sets the named field, declared on the object's class or a superclass. A field that is
	 * missing or can't be set is left as it is.
	 */
	public static void setField(Object object, String name, Object value) {
		for (Class<?> cls = object.getClass(); cls != null; cls = cls.getSuperclass()) {
			try {
				Field field = cls.getDeclaredField(name);
				field.setAccessible(true);
				field.set(object, value);
				return;
			} catch (NoSuchFieldException e) {
				// 继续在父类中查找
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}
	}
}
