/*
 * Holds an element class and a raw class for a field at runtime; JsonUtil does not read it.
 */
package com.obreno.platform.tools.json.anotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonType {
	public Class<?> arguments();
	public Class<?> rawType();
}
