/*
 * Fills Java objects from JSON by reflection, starting from text, a stream or a JSONObject.
 * invokeObject creates the class through its no-arg constructor and walks the class's own declared
 * fields. For each field it picks a key (the field name, or the first JsonAlias name present),
 * skips IgnoreValue fields, and passes the converted value to a public setter found by name.
 * Dates, lists, enums, primitives and strings are converted in place; any other field type
 * recurses into invokeObject, and invokeList recurses into it for object elements. Errors are
 * printed and swallowed, so callers get null or a partly filled object.
 */
package com.obreno.platform.tools.json;

import com.obreno.platform.tools.json.anotation.DateFormat;
import com.obreno.platform.tools.json.anotation.IgnoreValue;
import com.obreno.platform.tools.json.anotation.JsonAlias;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

	public JsonUtil() {
		
	}

	/**
	 * Malformed text fails in the JSONObject constructor and yields null; errors inside
	 * invokeObject instead give a partly filled object.
	 */
	public <T> T parserJson(String json, Class<T> clz) {
		Object obj=null;
		try {
			JSONObject jsonObject=new JSONObject(json);
			obj=invokeObject(clz, jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return (T) obj;
	}
	/**
	 * 解析JSONObject
	 * @param <T>
	 * @param json json数据
	 * @param clz 模板类
	 * @return 实例化的对象 
	 */
	public  <T> T parserJson(JSONObject json, Class<T> clz) {
		return invokeObject(clz, json);
	}
	/**
     * 解析获取json数据
     * @param <T>
     * @param json 输入流
     * @param clz 数据内 最外部一级的对象
     * @return
     */
    public <T> T parserJson(InputStream json, Class<T> clz){
        Object obj;
		try {
            // The whole stream is read, decoded with the platform default charset and parsed; any
            // failure, including an I/O error, yields null.
            obj=parserJson(new String(inputStreamToString(json)), clz);
        } catch (Exception e) {
        	
            e.printStackTrace();
            obj = null;
        }
        return (T) obj;
    }
    /**
     * 通过模板类转换列表类实例化
     * 
     * @param json
     * @param tag 数组字段名     
     * @param templete
     * @param arguments
     * @param rawType
     * @return
     */
    public <T> T parserJsonFromTemplete(String json,String tag,Class<?> templete, Class<?> arguments, Class<?> rawType){
        // Looks up the declared field named tag, finds its array key, and builds the list with the
        // given element and raw classes. It then fills the rest of the template and stores the
        // list straight into the field. For example, with JsonAlias names {"list","data"} and only
        // "data" present, s becomes "data"; if no alias matches, s stays "" and the array lookup
        // throws, so null is returned.
        try {
            Field field=templete.getDeclaredField(tag);
            field.setAccessible(true);
            JsonAlias jsonAlias=field.getAnnotation(JsonAlias.class);
            JSONObject jo=new JSONObject(json);
            String s="";
            if(jsonAlias!=null){
                for(String temp:jsonAlias.name()){
                	 System.out.println(temp);
                    if(jo.has(temp)){
                        s=temp;
                        break;
                    }
                }
            }
            List<?> list=invokeList(new JsonParameterType(arguments,rawType), jo.getJSONArray(jsonAlias==null?tag:s));
            // invokeObject may already have set this field through its setter; the direct field
            // write below replaces that value with the list built here.
            Object o=invokeObject(templete,jo);
            field.set(o, list);
            return (T) o;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * 解析JSONArray返回一个List对象
     * @param generic
     * @param jsonArray
     * @return
     * @throws JSONException
     */
	public List<?> invokeList(Type generic, JSONArray jsonArray)
			throws JSONException {
		// A raw List type, with no type argument, gives an empty list.
		List<Object> list = new ArrayList<Object>();
		if (generic instanceof ParameterizedType) {
			ParameterizedType pt = (ParameterizedType) generic;
			Class<?> genericClazz = (Class<?>) pt.getActualTypeArguments()[0];
			boolean isBoxed = genericClazz == Integer.class || genericClazz == Long.class || genericClazz == Float.class
					|| genericClazz == Double.class || genericClazz == Boolean.class;
			// For example, List<Long> reads each element with getLong, and List<User> builds a
			// User from each element object.
			for (int i = 0; i < jsonArray.length(); i++) {
				// Strings are copied as raw JSON values and boxed numbers and booleans read in their
				// own type; every other element must be a JSON object.
				if (!genericClazz.isAssignableFrom(String.class) && !genericClazz.isPrimitive() && !isBoxed) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					Object obj = invokeObject(genericClazz, jsonObject);
					list.add(obj);
				} else if (genericClazz == Integer.class) {
					list.add(jsonArray.getInt(i));
				} else if (genericClazz == Long.class) {
					list.add(jsonArray.getLong(i));
				} else if (genericClazz == Float.class) {
					list.add((float) jsonArray.getDouble(i));
				} else if (genericClazz == Double.class) {
					list.add(jsonArray.getDouble(i));
				} else if (genericClazz == Boolean.class) {
					list.add(jsonArray.getBoolean(i));
				} else {
					list.add(jsonArray.get(i));
				}
			}
			return list;
		}
		return list;
	}
	
    
    @SuppressWarnings("unchecked")
	private <T> T invokeObject(Class clz, JSONObject jsonObject) {
		// The class needs an accessible no-arg constructor; if it cannot be created, null is
		// returned. Only fields declared on clz itself are filled, not inherited ones.
		Object obj=null;
		try {
			obj =  clz.newInstance();
			
			Field[] fields = clz.getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {
				Field field = fields[i];
				field.setAccessible(true);
				//获取json别名注解
				JsonAlias jsonAlias=field.getAnnotation(JsonAlias.class);
				String name = field.getName();
				if(jsonAlias!=null){
					for(String temp:jsonAlias.name()){
						System.out.println(temp);
						if(jsonObject.has(temp)){
							name=temp;
							System.out.println(name);
							break;
						}
					}
				}
				//获取忽略属性注解
				IgnoreValue ignoreValue=field.getAnnotation(IgnoreValue.class);
				// Only the annotation's presence matters; its value is not read.
				if(ignoreValue!=null){continue;}
				
				// A key missing from the JSON leaves the field at whatever the constructor set.
				if (jsonObject.has(name)) {
					Class type = field.getType();
					boolean isDate = Date.class.isAssignableFrom(type);
					DateFormat dateFormat=field.getAnnotation(DateFormat.class);
					boolean isPrimitive = type.isPrimitive();
					boolean isString = String.class.isAssignableFrom(type);
					boolean isList = List.class.isAssignableFrom(type);
					boolean isEnum = type.isEnum();
					// Setter names come from the capitalised field name, so "userName" maps to
					// "setUserName".
					String fieldName = field.getName().substring(0, 1).toUpperCase() + field.getName().substring(1);
					String methodName = "set"+fieldName.substring(0, 1).toUpperCase()+fieldName.substring(1);
					// Only primitive boolean fields are renamed. "isVip" (third letter upper case)
					// maps to "setVip", "island" maps to "setIsIsland", and names shorter than
					// three letters keep the plain "set" form.
					if(boolean.class.isAssignableFrom(type)){
						String typename=field.getName();
						if (typename.length() >= 3) {
						    int thirdChar = typename.charAt("is".length());
						    if (typename.substring(0, "is".length()).equals("is") &&
						         thirdChar >= 'A' && thirdChar <= 'Z') {
						         methodName = "set"+fieldName.substring(2);
						    }else{
						         methodName = "setIs" + fieldName;
						    }
						}
					}
					// The setter must be public and take exactly the field's type. A missing
					// setter throws, and because the catch sits outside the loop, all later fields
					// stay unfilled.
					Method setMethod = clz.getMethod(methodName, type);
					// A JSON null leaves the field unchanged, but the setter lookup above has
					// already run, so a missing setter still stops the fill.
					if (!jsonObject.isNull(name)) {
						// With no DateFormat, or with time true, the value is read as epoch
						// milliseconds; only time false parses text with the pattern.
						if(isDate){
							Date date;
							if(dateFormat!=null){
								if(!dateFormat.time()){
									SimpleDateFormat sdf=new SimpleDateFormat(dateFormat.value());
									date=sdf.parse(jsonObject.getString(name));
								}else{
									date=new Date(jsonObject.getLong(name));
								}				
							}else{
								date=new Date(jsonObject.getLong(name));
							}
							// A subclass such as java.sql.Date is built from the same milliseconds.
							setMethod.invoke(obj, type == Date.class ? date : type.getConstructor(long.class).newInstance(date.getTime()));
						}else if (isList) {
							// The field's generic type carries the element class that invokeList
							// needs.
							List<?> list = invokeList(field.getGenericType(), jsonObject.getJSONArray(name));
							setMethod.invoke(obj, list);
						} else if (isEnum){
							// The JSON text must match a constant name exactly; an unknown name
							// throws IllegalArgumentException, which ends the fill.
							setMethod.invoke(obj, Enum.valueOf(type, jsonObject.getString(name)));
						}else if (isPrimitive || isString) {
							// A String field with DateFormat reads the JSON value (text or
							// milliseconds) as a date, then stores it re-formatted in the same
							// pattern.
							if(isString&&dateFormat!=null){
								Date date;
								SimpleDateFormat simpleDateFormat=new SimpleDateFormat(dateFormat.value());
								if(!dateFormat.time()){
									date=simpleDateFormat.parse(jsonObject.getString(name));
								}else{
									date=new Date(jsonObject.getLong(name));
								}
								// A String field gets the date written in the pattern.
								setMethod.invoke(obj, simpleDateFormat.format(date));
							}else{
								// Primitive and String values are read as text and parsed by type.
								invokePrimary(obj,setMethod,type, jsonObject.getString(name));
							}
							
						} else {
							// Any other field type must be a nested JSON object, filled
							// recursively.
							Object o=invokeObject(type,jsonObject.getJSONObject(name));
							setMethod.invoke(obj, o);
						}
					}

				}
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return (T) obj;
	}
    
	/**
	 * Dispatches on the type's simple name. char, short and byte match no branch, so their setter
	 * is never called. An unparsable number throws NumberFormatException, a kind of
	 * IllegalArgumentException, which invokeObject catches, ending the fill.
	 */
	private void invokePrimary(Object object, Method method, Class<?> type, String value) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
		String typeName = type.getSimpleName();
		if ("String".equals(typeName)) {
			method.invoke(object, value);
		} else if ("int".equals(typeName)
				|| "Integer".equals(typeName)) {
			// Only int and Integer map an empty string to 0; empty text for the other numeric
			// types throws.
			if (!value.equals("")
					&& value != null)
				method.invoke(object,
						Integer.parseInt(value));
			else
				method.invoke(object, 0);
		} else if ("float".equals(typeName)
				|| "Float".equals(typeName)) {
			method.invoke(object,
					Float.parseFloat(value));
		} else if ("double".equals(typeName)
				|| "Double".equals(typeName)) {
			method.invoke(object,
					Double.parseDouble(value));
		} else if ("boolean".equals(typeName)
				|| "Boolean".equals(typeName)) {
			// Any text other than "true", in any letter case, gives false.
			method.invoke(object,
					Boolean.parseBoolean(value));
		} else if ("long".equals(typeName)
				|| "Long".equals(typeName)) {
			method.invoke(object,
					Long.parseLong(value));
		}
				}
    /**
     * inputStream再到string
     * @param inputStream
     * @return
     * @throws Exception
     */
    
    public byte[] inputStreamToString(InputStream inputStream)
            throws Exception {
        // Returns the raw bytes; decoding them into text is left to the caller.
        ByteArrayOutputStream arrayBuffer = new ByteArrayOutputStream();
        int len;
        byte[] buffer = new byte[1024];
        byte[] data;
        // Reads in 1 KB chunks until end of stream, then closes the caller's stream, also when a
        // read fails.
        try {
            while ((len = inputStream.read(buffer)) != -1) {
                arrayBuffer.write(buffer, 0, len);
            }
            data = arrayBuffer.toByteArray();
        } finally {
            inputStream.close();
            arrayBuffer.close();
        }
        return data;
    }
	
}
