/*
 * Reflection helpers that look up classes, build objects, call methods and read public fields by
 * name. They swallow every exception and return null or a caller-supplied default instead.
 * Parameter types come from each argument's runtime class, so a lookup matches only a member
 * declared with exactly those classes. A boxed Integer argument does not match an int parameter,
 * and a null argument fails the lookup, so the default is returned in both cases.
 */
package feis.kuyi6430.en.run.reflect;

public class JsObject {
	public static Class fromName(String name){
		Class clazz=null;
		try{
			clazz=Class.forName(name);
		}catch(Exception e){}
		return clazz;
	}
	public static Object newObject(String name,Object... args){
		Object obj=null;
		try{
			Class clazz=Class.forName(name);
			Class[] classes=new Class[args.length];
			for(int i=0;i<classes.length;i++){
				classes[i]=args[i].getClass();
			}
			// With no arguments, null is passed as the argument array, which newInstance treats as
			// an empty argument list.
			obj=clazz.getConstructor(classes).newInstance(classes.length==0?null:args);
		}catch(Exception e){}
		return obj;
	}
	/**
	 * getMethod finds public methods, including inherited ones. The cast to T is unchecked, so a
	 * wrong type surfaces only as a ClassCastException at the caller.
	 */
	public static <T>T method(Object obj,String method,T df,Object... args){
		Object result=df;
		try{
			Class clazz=obj.getClass();
			Class[] classes=new Class[args.length];
			for(int i=0;i<args.length;i++){
				classes[i]=args[i].getClass();
			}
			result=(args.length==0?clazz.getMethod(method):clazz.getMethod(method,classes)).invoke(obj,args.length==0?null:args);
		}catch(Exception e){}
		return (T)result;
	}
	/**
	 * getDeclaredMethod sees only methods declared in that class itself, not inherited ones.
	 * Non-public methods are found, but because accessibility is never changed, invoking them
	 * fails and the default is returned.
	 */
	public static <T>T staticMethod(String name,String method,T df,Object... args){
		Object result=df;
		try{
			Class clazz=Class.forName(name);
			Class[] classes=new Class[args.length];
			for(int i=0;i<classes.length;i++){
				classes[i]=args[i].getClass();
			}
			result=(classes.length==0?clazz.getDeclaredMethod(method):clazz.getDeclaredMethod(method,classes)).invoke(null,classes.length==0?null:args);
		}catch(Exception e){}
		return (T)result;
	}
	public static <T>T staticMethod(Object obj,String method,T df,Object... args){
		Object result=df;
		try{
			Class clazz=obj.getClass();
			Class[] classes=new Class[args.length];
			for(int i=0;i<args.length;i++){
				classes[i]=args[i].getClass();
			}
			result=(args.length==0?clazz.getDeclaredMethod(method):clazz.getDeclaredMethod(method,classes)).invoke(null,args.length==0?null:args);
		}catch(Exception e){}
		return (T)result;
	}
	public static <T>T staticField(String name,String field,T df){
		Object result=df;
		try{
			result=Class.forName(name).getField(field).get(null);
		}catch(Exception e){}
		return (T)result;
	}
	/**
	 * The field is looked up on the runtime class of obj, but it is read statically, so only a
	 * public static field gives a value.
	 */
	public static <T>T staticField(Object obj,String field,T df){
		Object result=df;
		try{
			result=obj.getClass().getField(field).get(null);
		}catch(Exception e){}
		return (T)result;
	}
	public static <T>T field(Object obj,String field,T df){
		Object result=df;
		try{
			result=obj.getClass().getField(field).get(obj);
		}catch(Exception e){}
		return (T)result;
	}
}
