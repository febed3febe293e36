// Stand-in for the game engine: calls a method named "name" or "name(int)"-style on a target by reflection.
package com.wiyun.engine.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TargetSelector {
	private final Object target;
	private final String name;
	private final Class<?>[] types;
	private final Object[] args;

	public TargetSelector(Object target, String method, Object[] args) {
		this.target = target;
		this.args = args;
		int p = method.indexOf('(');
		if (p < 0) {
			name = method.trim();
			types = new Class<?>[0];
		} else {
			name = method.substring(0, p).trim();
			String inner = method.substring(p + 1, method.lastIndexOf(')')).trim();
			String[] parts = inner.length() == 0 ? new String[0] : inner.split(",");
			types = new Class<?>[parts.length];
			for (int i = 0; i < parts.length; i++) {
				types[i] = typeOf(parts[i].trim());
			}
		}
	}

	private static Class<?> typeOf(String s) {
		if (s.equals("int")) return int.class;
		if (s.equals("float")) return float.class;
		if (s.equals("boolean")) return boolean.class;
		if (s.equals("long")) return long.class;
		if (s.equals("double")) return double.class;
		if (s.equals("String")) return String.class;
		return Object.class;
	}

	public void invoke() {
		Method m = find();
		Object[] a = types.length == 0 ? new Object[0] : args;
		try {
			m.invoke(target, a);
		} catch (InvocationTargetException e) {
			Throwable c = e.getCause();
			if (c instanceof RuntimeException) throw (RuntimeException) c;
			if (c instanceof Error) throw (Error) c;
			throw new RuntimeException(c);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private Method find() {
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				if (m.getName().equals(name) && java.util.Arrays.equals(m.getParameterTypes(), types)) {
					m.setAccessible(true);
					return m;
				}
			}
		}
		throw new RuntimeException("no method " + name + " with " + types.length
				+ " parameter(s) on " + target.getClass().getName());
	}
}
