package com.obreno.platform.tools.json.anotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface DateFormat {
	// Pattern for SimpleDateFormat: reads the text when time is false, and writes a String field.
	public String value() default "yyyy-MM-dd HH:mm:ss";
	// True by default, so an unconfigured annotation reads epoch milliseconds.
	public boolean time() default true;
}
