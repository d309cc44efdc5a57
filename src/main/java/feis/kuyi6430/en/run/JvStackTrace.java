/*
 * Captures the current call stack and renders each frame as a Java-like skeleton: a class
 * declaration with visibility, kind, simple name, superclass and interfaces, followed by the
 * signatures of the class's methods that share the frame's method name, tagged with the frame's
 * line number. look() fills the elements array, and toString() walks it, so a fresh instance
 * prints an empty string until look() has run. Type names are shortened to simple names, and array
 * descriptors become a type name plus "[]".
 */
package feis.kuyi6430.en.run;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class JvStackTrace {
	protected StackTraceElement[] elements;
	public JvStackTrace(){
		elements=new StackTraceElement[0];
	}
	public StackTraceElement[] look(){
		// The first frame captured here is look() itself, followed by its callers.
		elements=new Throwable().getStackTrace();
		if(elements==null){
			return Thread.currentThread().getStackTrace();
		}
		return elements;
	}
	public String toString(){
		StringBuilder bu=new StringBuilder();
		for(int i=0;i<elements.length;i++){
			StackTraceElement e=elements[i];
			bu.append(fromClassName(e.getClassName(),e.getMethodName(),e.getLineNumber()));
			// Three newlines separate one frame's skeleton from the next.
			bu.append("\n\n\n");
		}
		return bu.toString();
	}
	private String fromClassName(String className,String methodName,int line){
		String name;
		try{
			name=new StringBuilder().append(getClassText(Class.forName(className))).append(getMethodText(className,methodName,line)).toString();
		}catch(Exception e){
			name=new StringBuffer().append("错误:"+(getClassName(className))).append("{\n 未知方法(){\n }\n}").toString();	
		}
		return name;
	}
	private StringBuilder getClassText(Class clazz){
		StringBuilder bu=new StringBuilder();
		int m=clazz.getModifiers();
		// A class with none of the three visibility flags (package-private) gets a single space.
		bu.append(Modifier.isPublic(m)?"public ":Modifier.isProtected(m)?"protected ":Modifier.isPrivate(m)?"private ":" ");
		bu.append(Modifier.isInterface(m)?"interface ":Modifier.isAbstract(m)?"abstract class ":"class ");
		bu.append(new StringBuffer().append(getClassName(clazz.getName())).append(" ").toString());
		// Interfaces are never given an extends part, and java.lang.Object has no superclass, so
		// it gets none either.
		if(!Modifier.isInterface(m)&&clazz.getSuperclass()!=null){
			bu.append(new StringBuffer().append(new StringBuffer().append("extends ").append(getClassName(clazz.getSuperclass())).toString()).append(" ").toString());
		}
		Class[] interfaces=clazz.getInterfaces();
		if(interfaces.length>0){
			bu.append("implements ");
		}
		for(int i=0;i<interfaces.length;i++){
			Class inter=interfaces[i];
			bu.append(new StringBuffer().append(getClassName((inter))).append(i==interfaces.length-1?"":",").toString());
		}
		bu.append("{\n");
		return bu;
	}
	private StringBuilder getMethodText(String className,String methodName,int line){
		StringBuilder bu=new StringBuilder();
		try{
			Method[] methods=Class.forName(className).getDeclaredMethods();
			int count=0;
			for(int i=0;i<methods.length;i++){
				Method md=methods[i];
				if(md.getName().equals(methodName)){
					count++;//若大于1 则有重载方法
					if(count>1){//非第一个同名方法
						bu.append(new StringBuffer().append(new StringBuffer().append("--line:").append(line).toString()).append("--}\n").toString());	
					}
					bu.append(toMethodText(md));
				}
			}
			if(count==1){
				bu.append(new StringBuffer().append(new StringBuffer().append("\n  line:").append(line).toString()).append("\n }\n}").toString());
			}
			if(count>1){
				bu.append(new StringBuffer().append(new StringBuffer().append("--line:").append(line).toString()).append("--}\n}").toString());
			}
		}catch(Exception e){
			bu.append(new StringBuffer().append(new StringBuffer().append("错误(").append(e.getMessage()).toString()).append("){\n").toString());				
		}
		return bu;
	}
	
	/**
	 * A null method gives an empty builder. The signature lists modifiers, the return type and the
	 * parameter types, and leaves the brace open for the caller to close.
	 */
	public StringBuilder toMethodText(Method m) {
		StringBuilder bu=new StringBuilder();
		if(m==null){
			return bu;
		}
		int mod=m.getModifiers();
		bu.append(Modifier.isPublic(mod)?" public ":Modifier.isProtected(mod)?"protected ":Modifier.isPrivate(mod)?"private ":" ");
		bu.append(Modifier.isAbstract(mod)?"abstract ":"");
		bu.append(Modifier.isNative(mod)?"native ":"");
		bu.append(new StringBuffer().append(getClassName(m.getReturnType().getName())).append(" ").toString());
		bu.append(new StringBuffer().append(m.getName()).append(" (").toString());
		Class[] c=m.getParameterTypes();
		for(int i=0;i<c.length;i++){
			if(i>0){
				bu.append(",");
			}
			bu.append(getClassName(c[i].getName()));
		}
		bu.append("){");
		return bu;
	}
	private String getClassName(Class clazz){
		return getClassName(clazz.getName());
	}
	/**
	 * "[I" has its bracket two characters from the end, so it becomes "int", then "int[]".
	 * "[Ljava.lang.String;" loses the ';', is cut after the last dot to "String", then gets "[]".
	 * "java.lang.String" simply becomes "String".
	 */
	private String getClassName(String className){
		int	array=className.indexOf("[");
		if(array>=0&&className.length()==className.lastIndexOf("[")+2){
			className=primitiveName(className.charAt(className.length()-1));
		}
		className=className.replaceAll(";","");
		return new StringBuffer().append(className.substring(className.lastIndexOf(".")+1)).append(array<0?"":"[]") .toString();
	}
	/**
	 * Maps JVM descriptor letters to primitive type names. Any other letter is returned unchanged.
	 */
	private String primitiveName(char c){
		switch(c){
			case 'Z':return "boolean";
			case 'B':return "byte";
			case 'C':return "char";
			case 'S':return "short";
			case 'I':return "int";
			case 'J':return "long";
			case 'F':return "float";
			case 'D':return "double";
			default:return String.valueOf(c);
		}
	}
	/**
	 * Captures the stack like look() but returns it without storing it in an instance.
	 */
	public static StackTraceElement[] getElements(){
		StackTraceElement[] elms= new Throwable().getStackTrace();
		if(elms==null){
			elms=Thread.currentThread().getStackTrace();
		}
		return elms;
	}
	public static String stackString(){
		JvStackTrace trace=new JvStackTrace();
		trace.look();
		return trace.toString();
	}
}
