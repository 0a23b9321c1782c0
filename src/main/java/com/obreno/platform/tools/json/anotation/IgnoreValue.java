/*
 * Marks a field that invokeObject skips; only the annotation's presence counts, its value is never
 * read.
 */
package com.obreno.platform.tools.json.anotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface IgnoreValue  {
	public boolean value() default true;
}
