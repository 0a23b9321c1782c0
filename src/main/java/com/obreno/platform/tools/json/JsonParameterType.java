/*
 * A hand-built ParameterizedType with one type argument and no owner, so invokeList can learn a
 * list's element class without a declared field.
 */
package com.obreno.platform.tools.json;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class JsonParameterType implements ParameterizedType {
	
	Class<?> arguments;
	Class<?> raw;
	
    public JsonParameterType(Class<?> type,Class<?> raw) {
    	this.raw = raw;
    	this.arguments = type;
    }
    
    public Type[] getActualTypeArguments(){
		return new Type[]{arguments};
	}
		
	public Type getOwnerType(){
		return null;
	}
	
	public Type getRawType(){
		return raw;
	} 

}
