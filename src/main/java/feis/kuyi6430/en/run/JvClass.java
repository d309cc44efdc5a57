/*
 * Reads a class through reflection and turns its declared members into text: a plain listing, a
 * skeleton source stub with empty bodies, or a styled JvSpanned view. The constructor first fills
 * the fields, constructors and methods lists as Entity records, then the header facts and the
 * superclass, interface and nested-type names. Every parameter, exception, field-type and
 * annotation type met on the way is normalized by put, which also collects it into imports. The
 * renderers only read this state, and the small joiner classes supply the separator and per-item
 * text for each list. Nested public types are rendered by building a new JvClass marked inClass
 * and recursing into it.
 */
package feis.kuyi6430.en.run;

import feis.kuyi6430.en.math.array.JoArray;
import feis.kuyi6430.en.math.array.JvArray;
import feis.kuyi6430.en.parse.html.JvSpanned;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class JvClass {
	/**
	 * Reflected class that every list and renderer reads; it is set once in the constructor.
	 */
	public final Class mClass;//此对象
	
	/**
	 * When true, the renderers omit the package and import lines, and toHtml indents the header
	 * and closing brace; it is assigned only after the lists are built.
	 */
	public boolean inClass=false;
	/**
	 * Filled by getClassInfo; permission stays empty for package-private classes, so headers then
	 * begin with a space.
	 */
	public String type="",permission="";//类型，是接口或是类,修饰词
	/**
	 * Full binary names of each superclass up to java.lang.Object, nearest first.
	 */
	public JvArray<String> supers=new JvArray<String>();
	/**
	 * Binary names of public member types from getClasses: classes go here and interfaces go to
	 * the next list.
	 */
	public JvArray<String> classs=new JvArray<String>();
	public JvArray<String> interfaces=new JvArray<String>();
	/**
	 * Binary names of directly implemented interfaces, in getInterfaces order; only the implements
	 * clauses of the headers read them.
	 */
	public JvArray<String> implementss=new JvArray<String>();
	public JvArray<Entity> constructors=new JvArray<Entity>();//构造方法
	public JvArray<Entity> methods=new JvArray<Entity>();
	/**
	 * Entities for declared fields; they are built before constructors and methods, so field types
	 * are the first entries of imports.
	 */
	public JvArray<Entity> fields=new JvArray<Entity>();
	
	/**
	 * Normalized type names gathered by put, without duplicates, primitives or one-character
	 * names; order follows first use.
	 */
	public JvArray<String> imports=new JvArray<String>();
	
	/*
	 * indent
	 * used for tohtml()
	 */
	public String indent="  ";
	
	/**
	 * Class.forName loads and initializes the class and throws ClassNotFoundException for an
	 * unknown name.
	 */
	public JvClass(String str)throws Exception{
		this(Class.forName(str));
	}

	/**
	 * Describes the runtime class of obj, not its declared type; a null obj throws
	 * NullPointerException.
	 */
	public JvClass(Object obj){
		this(obj.getClass());
	}

	public JvClass(Class clas){
		this(clas,false);
	}

	public JvClass(String str,boolean inclas)throws Exception{
		this(Class.forName(str),inclas);
	}

	/*
	 * @param true if the class is nested class of others
	 */
	public JvClass(Object obj,boolean inclas){
		this(obj.getClass(),inclas);
	}

	/*
	 * @param true if the class is nested class of others
	 */
	public JvClass(Class clas,boolean inclas){
		// Order matters: mClass must be set before the member getters run, and fields,
		// constructors and methods are scanned in that order, so put fills imports in the same
		// order; getClassInfo then fills the header data.
		mClass=clas;
		fields=getFields();
		constructors=getConstructors();
		methods=getMethods();
		getClassInfo();
		this.inClass=inclas;
	}
	
	/**
	 * Simple name with nesting shown by dots, e.g. "a.b.Outer$Inner" gives "Outer.Inner".
	 */
	public String getName(){
		return ends(mClass.getName());
	}
	
	public Class getSuperclass(){
		return mClass.getSuperclass();
	}
	
	/**
	 * Returns "" when there is no superclass (interfaces, primitives, Object itself) or when it is
	 * Object, so an implicit extends is never shown; otherwise it returns the simple name.
	 */
	public String getSuperName(){
		Class sclass=getSuperclass();
		boolean notObject=true;
		if(sclass!=null){
			try{
				// forName on java.lang.Object fails only if the core class is absent, which is why
				// the failure is rethrown as an Error rather than a checked exception.
				if(sclass.equals(Class.forName("java.lang.Object"))){
					notObject=false;
				}
			}catch(ClassNotFoundException e){
				throw new NoClassDefFoundError(e.getMessage());
			}
			if(notObject){
				return ends(mClass.getSuperclass().getName());
			}
		}
		return "";
	}
	
	public String getImplementsString(){
		// Gives comma-separated simple names, e.g. ["java.io.Serializable","java.lang.Comparable"]
		// becomes "Serializable,Comparable".
		return implementss.startOnJoinener(new ImplementsNameJoiner());
	}
	
	/**
	 * Element 0 gets no leading comma and each later one gets one, so the joined result has no
	 * trailing separator.
	 */
	class ImplementsNameJoiner extends JoArray.OnIterator<String>{
		@Override
		public String onJoin(String s, int i){
			String out="";
			out+=i==0?"":",";
			out+=ends(s);
			return out;
		}
	}
	
	public String getImportString(){
		// Each import becomes "\nimport name;", so the string starts with a newline and has no
		// trailing one.
		return imports.startOnJoinener(new ImportLineJoiner());
	}
	
	class ImportLineJoiner extends JoArray.OnIterator<String>{
		@Override
		public String onJoin(String s, int i){
			String out="";
			out+="\nimport "+s;
			out+=";";
			return out;
		}
	}
	
	/**
	 * Linear search by exact simple method name: the first declared match wins, so only one
	 * overload is returned, and an unknown name is echoed back unchanged.
	 */
	public String getMethodString(String name){
		for(Entity m:methods){
			if(m.name.equals(name)){
				return m.getText();
			}
		}
		return name;
	}
	
	/**
	 * Every method text is followed by a newline, including the last.
	 */
	public String getMethodString(){
		StringBuilder out=new StringBuilder();
		for(Entity m:methods){
			out.append(m.getText());
			out.append('\n');
		}
		return out.toString();
	}
	
	/**
	 * Builds "permission type Name [extends Super] [implements A,B]" without a brace, using the
	 * same Object test as getSuperName.
	 */
	public String getHeadString(){
		StringBuilder out=new StringBuilder();
		out.append(permission);
		out.append(" ");
		out.append(type);
		out.append(" ");
		out.append(ends(mClass.getName()));
		Class sclass=mClass.getSuperclass();
		boolean notObject=true;
		if(sclass!=null){
			try{
				if(sclass.equals(Class.forName("java.lang.Object"))){
					notObject=false;
				}
			}catch(ClassNotFoundException e){
				throw new NoClassDefFoundError(e.getMessage());
			}
			if(notObject){
				out.append(" extends ");
				out.append(ends(sclass.getName()));
			}
		}
		// The implements clause appears only when at least one interface was recorded.
		if(implementss.length>0){
			out.append(" implements ");
			out.append(implementss.startOnJoinener(new HeadImplementsJoiner()));
		}
		return out.toString();
	}
	
	class HeadImplementsJoiner extends JoArray.OnIterator<String>{
		@Override
		public String onJoin(String s,int i){
			String out="";
			out+=i==0?"":",";
			out+=ends(s);
			return out;
		}
	}
	
	/**
	 * Only one access word is chosen, tested in the order public, protected, private; no match
	 * leaves permission empty.
	 */
	private void getClassInfo(){
		int mode=mClass.getModifiers();
		if(Modifier.isPublic(mode)){
			permission="public";
		}else if(Modifier.isProtected(mode)){
			permission="protected";
		}else if(Modifier.isPrivate(mode)){
			permission="private";
		}

		// Interfaces also carry the abstract bit, so isInterface must be tested first or every
		// interface would show as "abstract class".
		if(Modifier.isInterface(mode)){
			type="interface";
		}else if(Modifier.isAbstract(mode)){
			type="abstract class";
		}else{
			type="class";
		}

		// Walks getSuperclass until null; e.g. for java.util.ArrayList this records AbstractList,
		// AbstractCollection and Object, in that order.
		if(!Modifier.isInterface(mode)){
			for(Class tmpCls=mClass;(tmpCls=tmpCls.getSuperclass())!=null;){
				supers.push(tmpCls.getName());
			}
		}

		Class[] clss=mClass.getInterfaces();
		for(Class cls:clss){
			implementss.push(cls.getName());
		}

		// getClasses returns public member classes and interfaces, including inherited ones; they
		// are split here by the interface modifier.
		clss=mClass.getClasses();
		for(Class cls:clss){
			if(Modifier.isInterface(cls.getModifiers())){
				interfaces.push(cls.getName());
			}else{
				classs.push(cls.getName());
			}
		}
	}

	/**
	 * Readable listing: the package line, the header, then labeled sections for fields,
	 * constructors, methods, nested classes, nested interfaces and the superclass chain; an empty
	 * list leaves out its section.
	 */
	@Override
	public String toString(){
		StringBuilder out=new StringBuilder();
		out.append("package ");
		out.append(mClass.getPackage().getName());
		out.append("\n\n");
		out.append(permission);
		out.append(" ");
		out.append(type);
		out.append(" ");
		out.append(ends(mClass.getName()));
		Class sclass=mClass.getSuperclass();
		boolean notObject=true;
		if(sclass!=null){
			try{
				if(sclass.equals(Class.forName("java.lang.Object"))){
					notObject=false;
				}
			}catch(ClassNotFoundException e){
				throw new NoClassDefFoundError(e.getMessage());
			}
			if(notObject){
				out.append(" extends ");
				out.append(ends(sclass.getName()));
			}
		}
		if(implementss.length>0){
			out.append(" implements ");
			out.append(implementss.startOnJoinener(new ToStringImplementsJoiner()));
		}
		if(fields.length>0){
			out.append("\n\n\n");
			out.append("属性变量:");
			out.append("\n\n");
			out.append(fields.join("\n"));
		}
		if(constructors.length>0){
			out.append("\n\n\n");
			out.append("构造方法:");
			out.append("\n\n");
			out.append(constructors.join("\n"));
		}
		if(methods.length>0){
			out.append("\n\n\n");
			out.append("方法:");
			out.append("\n\n");
			out.append(methods.join("\n"));
		}
		if(classs.length>0){
			out.append("\n\n\n");
			out.append("内部类:");
			out.append("\n\n");
			out.append(classs.startOnJoinener(new NestedClassLineJoiner()));
		}
		if(interfaces.length>0){
			out.append("\n\n\n");
			out.append("内部接口:");
			out.append("\n\n");
			out.append(interfaces.startOnJoinener(new NestedInterfaceLineJoiner()));
		}
		if(supers.length>0){
			out.append("\n\n\n");
			out.append("继承:");
			out.append("\n\n<<");
			// The "<<" appended before the join puts the marker on the first name too, so the
			// listing shows one superclass per line.
			out.append(supers.join("\n<<"));
		}
		return out.toString();
	}

	/**
	 * Output matches the header joiner: simple names separated by commas.
	 */
	class ToStringImplementsJoiner extends JoArray.OnIterator<String>{
		@Override
		public String onJoin(String s, int i){
			String out="";
			out+=i==0?"":",";
			out+=ends(s);
			return out;
		}
	}

	/**
	 * Puts each nested class's simple name on its own line, with no newline before the first.
	 */
	class NestedClassLineJoiner extends JoArray.OnIterator<String>{
		@Override
		public String onJoin(String s, int i){
			String out="";
			out+=i==0?"":"\n";
			out+=ends(s);
			return out;
		}
	}

	class NestedInterfaceLineJoiner extends JoArray.OnIterator<String>{
		@Override
		public String onJoin(String s, int i){
			String out="";
			out+=i==0?"":"\n";
			out+=ends(s);
			return out;
		}
	}
	
	/**
	 * Emits a stub in source form: each field ends with ";" and each constructor and method gets
	 * an empty "{}" body; nested types are rendered recursively without package or imports, then a
	 * closing "}" ends the text.
	 */
	public String toSource(){
		StringBuilder out=new StringBuilder();
		if(!inClass){
			out.append("package ");
			out.append(mClass.getPackage().getName());
			out.append(";\n");
			if(imports.length>0){
				out.append(imports.startOnJoinener(new SourceImportJoiner()));
			}
			out.append("\n\n");
		}
		out.append(permission);
		out.append(" ");
		out.append(type);
		out.append(" ");
		out.append(ends(mClass.getName()));
		boolean notObject=true;
		Class sclass=mClass.getSuperclass();
		if(sclass!=null){
			try{
				if(sclass.equals(Class.forName("java.lang.Object"))){
					notObject=false;
				}
			}catch(ClassNotFoundException e){
				throw new NoClassDefFoundError(e.getMessage());
			}
			if(notObject){
				out.append(" extends ");
				out.append(ends(sclass.getName()));
			}
		}
		if(implementss.length>0){
			out.append(" implements ");
			out.append(implementss.startOnJoinener(new SourceImplementsJoiner()));
		}
		out.append("{\n");
		if(fields.length>0){
			out.append("\n");
			// The append after the join closes the last item, which the join separator does not
			// follow; e.g. two fields a and b give "a;\nb;\n".
			out.append(fields.join(";\n"));
			out.append(";\n");
		}
		if(constructors.length>0){
			out.append("\n");
			out.append(constructors.join("{}\n"));
			out.append("{}\n");
		}
		if(methods.length>0){
			out.append("\n");
			out.append(methods.join("{}\n"));
			out.append("{}\n");
		}
		if(classs.length>0){
			out.append("\n");
			out.append(classs.startOnJoinener(new NestedClassSourceJoiner()));
		}
		if(interfaces.length>0){
			out.append("\n\n");
			out.append(interfaces.startOnJoinener(new NestedInterfaceSourceJoiner()));
		}
		out.append("\n}\n");
		return out.toString();
	}

	class SourceImportJoiner extends JoArray.OnIterator<String>{
		@Override
		public String onJoin(String s, int i){
			String out="";
			out+="\nimport "+s;
			out+=";";
			return out;
		}
	}

	class SourceImplementsJoiner extends JoArray.OnIterator<String>{
		@Override
		public String onJoin(String s, int i){
			String out="";
			out+=i==0?"":",";
			out+=ends(s);
			return out;
		}
	}

	/**
	 * Renders a nested type by name through a fresh JvClass with inClass set; if loading fails the
	 * stack trace is printed and the item contributes an empty string.
	 */
	class NestedClassSourceJoiner extends JoArray.OnIterator<String>{
		@Override
		public String onJoin(String s, int i){
			String out="";
			try{
				out+=new JvClass(s,true).toSource();
			}catch(Exception e){
				e.printStackTrace();
			}
			return out;
		}
	}

	class NestedInterfaceSourceJoiner extends JoArray.OnIterator<String>{
		@Override
		public String onJoin(String s, int i){
			String out="";
			try{
				out+=new JvClass(s,true).toSource();
			}catch(Exception e){
				e.printStackTrace();
			}
			return out;
		}
	}
	
	/**
	 * Builds the styled view into one JvSpanned; the joiners below write into it directly and
	 * return null, so the joined strings are not used. Member lines are indented by indent written
	 * twice.
	 */
	public JvSpanned toHtml(){
		JvSpanned out=new JvSpanned();
		if(!inClass){
			out.addColorText("package ",0XFF338EFF);
			out.addClickText("package",mClass.getPackage().getName());
			out.addText(";");
			out.addLine();
			out.addLine();
			if(imports.length>0){
				imports.startOnJoinener(new HtmlImportJoiner(out));
				out.addLine();
			}
		}
		out.addLine();
		out.addText(inClass?indent:"");
		out.addColorText(permission,0XFF338EFF);
		out.addText(" ");
		out.addColorText(type,0XFF0055FF);
		out.addText(" ");
		out.addClickText("name",ends(mClass.getName()),0XFFFF0059,0XFFFFFFFF,false,true);
		Class sclass=mClass.getSuperclass();
		boolean notObject=true;
		if(sclass!=null){
			try{
				if(sclass.equals(Class.forName("java.lang.Object"))){
					notObject=false;
				}
			}catch(ClassNotFoundException e){
				throw new NoClassDefFoundError(e.getMessage());
			}
			if(notObject){
				out.addColorText(" extends ",0XFF338EFF);
				out.addText(ends(sclass.getName()));
			}
		}
		if(implementss.length>0){
			out.addColorText(" implements ",0XFF338EFF);
			implementss.startOnJoinener(new HtmlImplementsJoiner(out));
		}
		// The opening brace carries its own newline, so the first member starts on a fresh line.
		out.addText("{\n");
		if(fields.length>0){
			fields.startOnJoinener(new HtmlFieldJoiner(out));
			out.addLine();
			// Top-level classes get a blank line between member groups, while nested ones stay
			// compact.
			if(!inClass)out.addLine();
		}
		if(constructors.length>0){
			constructors.startOnJoinener(new HtmlConstructorJoiner(out));
			out.addLine();
			if(!inClass)out.addLine();
		}
		if(methods.length>0){
			methods.startOnJoinener(new HtmlMethodJoiner(out));
			out.addLine();
			if(!inClass)out.addLine();
		}
		if(classs.length>0){
			classs.startOnJoinener(new HtmlNestedClassJoiner(out));
			out.addLine();
			if(!inClass)out.addLine();
		}
		if(interfaces.length>0){
			if(!inClass)out.addLine();
			interfaces.startOnJoinener(new HtmlNestedInterfaceJoiner(out));
			out.addLine();
			if(!inClass)out.addLine();
		}
		// The closing brace is indented to match a nested header.
		out.addText((inClass?indent:"")+"}");
		return out;
	}

	class HtmlImportJoiner extends JoArray.OnIterator<String>{
		private final JvSpanned spanned;

		public HtmlImportJoiner(JvSpanned span){
			spanned=span;
		}
		@Override
		public String onJoin(String s, int i){
			// A line break goes before every import except the first, the same rule the plain-text
			// joiners use for commas.
			if(i>0)spanned.addLine();
			spanned.addColorText("import ",0XFF338EFF);
			spanned.addClickText(s);
			spanned.addText(";");
			return null;
		}
	}

	class HtmlImplementsJoiner extends JoArray.OnIterator<String>{
		private final JvSpanned spanned;

		public HtmlImplementsJoiner(JvSpanned span){
			spanned=span;
		}
		@Override
		public String onJoin(String s, int i){
			if(i>0)spanned.addText(",");
			// Shows the simple name while passing the full binary name along to the link.
			spanned.addLink("implements",ends(s),s);
			return null;
		}
	}

	/**
	 * Writes one field per line as indent, permission, keywords, type link and name; it overrides
	 * onChange rather than onJoin because the list holds Entity records.
	 */
	class HtmlFieldJoiner extends JoArray.OnIterator<Entity>{
		private final JvSpanned spanned;

		public HtmlFieldJoiner(JvSpanned span){
			spanned=span;
		}

		@Override
		public Entity onChange(Entity o, int i){
			if(i>0)spanned.addLine();
			spanned.addText(indent+indent);
			if(!o.permission.isEmpty()){
				spanned.addColorText(o.permission,0XFF338EFF);
				spanned.addText(" ");
			}
			if(o.keys.length>0){
				spanned.addColorText(o.keys.join(" "),0XFF0055FF);
				spanned.addText(" ");
			}
			if(!o.returns.isEmpty()){
				spanned.addLink("return",ends(o.returns),o.returns);
				spanned.addText(" ");
			}
			spanned.addClickText("name",ends(o.name),0XFFFF8C00);
			spanned.addText(";");
			return null;
		}
	}

	class HtmlConstructorJoiner extends JoArray.OnIterator<Entity>{
		private final JvSpanned spanned;

		public HtmlConstructorJoiner(JvSpanned span){
			spanned=span;
		}

		class ConstructorAnnotationJoiner extends JoArray.OnIterator<String>{
			private final JvSpanned spanned;

			public ConstructorAnnotationJoiner(JvSpanned span){
				spanned=span;
			}
			@Override
			public String onJoin(String s, int i){
				if(i>0)spanned.addLine();
				spanned.addText(indent+indent);
				spanned.addText("@");
				spanned.addLink("@",ends(s),s);
				return null;
			}
		}

		class ConstructorArgJoiner extends JoArray.OnIterator<String>{
			private final JvSpanned spanned;

			public ConstructorArgJoiner(JvSpanned span){
				spanned=span;
			}
			@Override
			public String onJoin(String s, int i){
				if(i>0)spanned.addText(",");
				spanned.addLink("args",ends(s),s);
				// Parameters get positional names, e.g. (int, java.lang.String) renders as "int
				// p0,String p1".
				spanned.addText(" p"+i);
				return null;
			}
		}

		class ConstructorErrorJoiner extends JoArray.OnIterator<String>{
			private final JvSpanned spanned;

			public ConstructorErrorJoiner(JvSpanned span){
				spanned=span;
			}
			@Override
			public String onJoin(String s, int i){
				if(i>0)spanned.addText(",");
				spanned.addLink("throws",ends(s),s);
				return null;
			}
		}

		/**
		 * Annotations, if any, go on their own lines above the signature; a constructor body is
		 * always the empty "{}".
		 */
		@Override
		public Entity onChange(Entity o, int i){
			if(i>0)spanned.addLine();
			if(o.as.length>0){
				o.as.startOnJoinener(new ConstructorAnnotationJoiner(spanned));
				spanned.addLine();
			}
			spanned.addText(indent+indent);
			if(!o.permission.isEmpty()){
				spanned.addColorText(o.permission,0XFF338EFF);
				spanned.addText(" ");
			}
			if(o.keys.length>0){
				spanned.addColorText(o.keys.join(" "),0XFF0055FF);
				spanned.addText(" ");
			}
			if(!o.returns.isEmpty()){
				spanned.addLink("return",ends(o.returns),o.returns);
				spanned.addText(" ");
			}
			spanned.addClickText("name",ends(o.name),0XFFFF0059);
			spanned.addText("(");
			o.args.startOnJoinener(new ConstructorArgJoiner(spanned));
			spanned.addText(")");
			if(o.error.length>0){
				spanned.addColorText(" throws ",0XFF338EFF);
				o.error.startOnJoinener(new ConstructorErrorJoiner(spanned));
			}
			spanned.addText("{}");
			return null;
		}
	}

	/**
	 * Same layout as the constructor joiner, except that the terminator depends on whether the
	 * method is abstract.
	 */
	class HtmlMethodJoiner extends JoArray.OnIterator<Entity>{
		private final JvSpanned spanned;

		public HtmlMethodJoiner(JvSpanned span){
			spanned=span;
		}

		class MethodAnnotationJoiner extends JoArray.OnIterator<String>{
			private final JvSpanned spanned;

			public MethodAnnotationJoiner(JvSpanned span){
				spanned=span;
			}
			@Override
			public String onJoin(String s, int i){
				if(i>0)spanned.addLine();
				spanned.addText(indent+indent);
				spanned.addText("@");
				spanned.addLink("@",ends(s),s);
				return null;
			}
		}

		class MethodArgJoiner extends JoArray.OnIterator<String>{
			private final JvSpanned spanned;

			public MethodArgJoiner(JvSpanned span){
				spanned=span;
			}
			@Override
			public String onJoin(String s, int i){
				if(i>0)spanned.addText(",");
				spanned.addLink("args",ends(s),s);
				spanned.addText(" p"+i);
				return null;
			}
		}

		class MethodErrorJoiner extends JoArray.OnIterator<String>{
			private final JvSpanned spanned;

			public MethodErrorJoiner(JvSpanned span){
				spanned=span;
			}
			@Override
			public String onJoin(String s, int i){
				if(i>0)spanned.addText(",");
				spanned.addLink("throws",ends(s),s);
				return null;
			}
		}
		@Override
		public Entity onChange(Entity o, int i){
			if(i>0)spanned.addLine();
			if(o.as.length>0){
				o.as.startOnJoinener(new MethodAnnotationJoiner(spanned));
				spanned.addLine();
			}
			spanned.addText(indent+indent);
			if(!o.permission.isEmpty()){
				spanned.addColorText(o.permission,0XFF338EFF);
				spanned.addText(" ");
			}
			// str keeps the joined keywords so the abstract test below can see them; it stays ""
			// when there are none.
			String str="";
			if(o.keys.length>0){
				spanned.addColorText(str=o.keys.join(" "),0XFF0055FF);
				spanned.addText(" ");
			}
			if(!o.returns.isEmpty()){
				spanned.addLink("return",ends(o.returns),o.returns);
				spanned.addText(" ");
			}
			spanned.addClickText("name",ends(o.name),0XFFFF8C00);
			spanned.addText("(");
			o.args.startOnJoinener(new MethodArgJoiner(spanned));
			spanned.addText(")");
			if(o.error.length>0){
				spanned.addColorText(" throws ",0XFF338EFF);
				o.error.startOnJoinener(new MethodErrorJoiner(spanned));
			}
			// type here is the enclosing JvClass's header word, not Entity's int code: members of
			// an interface and methods marked abstract end with ";", and all others end with "{}".
			if(type.indexOf("interface")==-1&&str.indexOf("abstract")==-1){
				spanned.addText("{}");
			}else{
				spanned.addText(";");
			}
			return null;
		}
	}

	class HtmlNestedClassJoiner extends JoArray.OnIterator<String>{
		private final JvSpanned spanned;

		public HtmlNestedClassJoiner(JvSpanned span){
			spanned=span;
		}
		@Override
		public String onJoin(String s, int i){
			if(i>0)spanned.addLine();
			try{
				JvClass clas=new JvClass(s,true);
				// The child's indent is its default plus this one, e.g. "  " + "  " gives four
				// spaces for a first-level nested type, so each deeper level shifts further right.
				clas.indent+=indent;
				spanned.concat(clas.toHtml()); 
			}catch(Exception e){
				e.printStackTrace();
			}
			return null;
		}
	}

	class HtmlNestedInterfaceJoiner extends JoArray.OnIterator<String>{
		private final JvSpanned spanned;

		public HtmlNestedInterfaceJoiner(JvSpanned span){
			spanned=span;
		}
		@Override
		public String onJoin(String s, int i){
			if(i>0)spanned.addLine();
			try{
				JvClass clas=new JvClass(s,true);
				clas.indent+=indent;
				spanned.concat(clas.toHtml()); 
			}catch(Exception e){
				e.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * Same as the Class constructor, but it declares only ClassNotFoundException.
	 */
	public static JvClass forName(String name)throws ClassNotFoundException{
		return new JvClass(Class.forName(name));
	}
	
	/**
	 * Decides whether a static final value is read for display: primitives and String qualify,
	 * while arrays and all other types are skipped.
	 */
	private static boolean isShowable(Class clas){
		boolean can=false;
		if(clas.isArray()){
			can=false;
		}else if(clas.isPrimitive()){
			can=true;
		}else{
			try{
				can=clas.equals(Class.forName("java.lang.String"));
			}catch(Throwable e){
				can=false;
			}
		}
		return can;
	}
	
	/**
	 * Keeps the text after the last dot and turns "$" into "."; "java.util.Map$Entry" gives
	 * "Map.Entry", and a name without dots such as "int" is returned unchanged.
	 */
	public static String ends(String clspc){
		return clspc.substring(clspc.lastIndexOf(".")+1).replaceAll("\\$",".");
	}
	
	//导入类的包名
	public String put(Class clas){
		// Normalizes a Class.getName result: the 'L' of an object array, ';' and '[' are dropped
		// and '$' becomes '.'.
		// "a.b.Outer$Inner" gives "a.b.Outer.Inner", and a primitive array "[I" gives "I".
		String clasName=clas.getName().replaceAll("^\\[+L","").replaceAll(";","").replaceAll("\\[","").replaceAll("\\$","\\."); 
		// Registration is skipped for names already present, for primitives, and for one-character
		// names such as the "I" left over from "[I".
		if(imports.indexOf(clasName)==-1&&!clas.isPrimitive()&&clasName.length()>1){ 
			imports.push(clasName);
		}
		return clasName;
	}
	
	/*
	 * 获取缺省成员信息
	 */
	public static class Entity{
		/**
		 * Type codes: 0 for methods and constructors, 1 for fields; getText and toString print
		 * nothing for any other value.
		 */
		public static final int TYPE_METHOD=0;
		public static final int TYPE_FIELD=TYPE_METHOD+1;
		/**
		 * Defaults to the method code, so the no-argument constructor builds method and
		 * constructor records.
		 */
		int type=TYPE_METHOD;
		String name="";
		/**
		 * Set only for static final primitive or String fields whose read succeeded; null means
		 * nothing is printed after the name.
		 */
		Object value=null;
		/**
		 * Field type or method return type; it stays empty for constructors, which leaves out the
		 * type slot when printing.
		 */
		String returns="";
		String permission="";
		/**
		 * as holds annotation type names, keys holds modifier words, args holds parameter type
		 * names and error holds declared exception names, all filled by the reflection scanners in
		 * JvClass.
		 */
		JvArray<String> as=new JvArray<String>();
		JvArray<String> keys=new JvArray<String>();
		JvArray<String> args=new JvArray<String>();
		JvArray<String> error=new JvArray<String>();
		
		public void setType(int type){
			this.type=type;
		}
		
		public int getType(){
			return type;
		}

		/**
		 * The field and method setters write the same permission, keys, returns and name slots, so
		 * either family works on any record.
		 */
		void setFieldPermission(String permission){
			this.permission=permission;
		}
		
		void addFieldKeyword(String str){
			keys.push(str);
		}
		void setFieldValueClass(String returns){
			this.returns=returns;
		}
		void setFieldName(String name){
			this.name=name;
		}
		void setFieldValue(Object obj){
			value=obj;
		}
		
		public String getFieldPermission(){
			return permission;
		}
		public JvArray<String> getFieldKeywords(){
			return keys;
		}
		public String getFieldValueClass(){
			return returns;
		}
		public String getFieldName(){
			return name;
		}
		public Object getFieldValue(){
			return value;
		}
		
		void addMethodAnnotation(String str){
			as.push(str);
		}
		void setMethodPermission(String permission){
			this.permission=permission;
		}
		void addMethodKeyword(String str){
			keys.push(str);
		}
		void setMethodReturnClass(String returns){
			this.returns=returns;
		}
		void setMethodName(String name){
			this.name=name;
		}
		void addMethodArgument(String str){
			args.push(str);
		}
		void addMethodError(String str){
			error.push(str);
		}
		
		public JvArray<String> getMethodAnnotation(){
			return as;
		}
		public String getMethodPermission(){
			return permission;
		}
		public JvArray<String> getMethodKeywords(){
			return keys;
		}
		/**
		 * Returns the shared returns slot, the same value as getFieldValueClass.
		 */
		public String getFieldReturnClass(){
			return returns;
		}
		public String getMethodName(){
			return name;
		}
		public JvArray<String> getMethodArguments(){
			return args;
		}
		public JvArray<String> getMethodErrors(){
			return error;
		}
		
		public Entity(){}
		
		public Entity(int type){
			this.type=type;
		}
		
		/**
		 * Tab-indented form: a method record gets an optional annotation line and a signature
		 * without a body; a field record prints permission, keywords, simple type, name and
		 * "=value" when a value is set.
		 */
		public String getText(){
			StringBuilder out=new StringBuilder();
			if(type==TYPE_METHOD){
				if(as.length>0){
					// A single "@" precedes the whole comma list, e.g. Deprecated and Override
					// give "@Deprecated,Override".
					out.append("\t\t@");
					out.append(as.startOnJoinener(new EntityAnnotationJoiner()));
					out.append("\n");
				}
				out.append("\t\t");
				if(!permission.isEmpty()){
					out.append(permission);
					out.append(" ");
				}
				if(keys.length>0){
					out.append(keys.join(" "));
					out.append(" ");
				}
				if(!returns.isEmpty()){
					out.append(ends(returns));
					out.append(" ");
				}
				out.append(ends(name));
				out.append("(");
				out.append(args.startOnJoinener(new EntityArgJoiner()));
				out.append(")");
				if(error.length>0){
					out.append(" throws ");
					out.append(error.startOnJoinener(new EntityErrorJoiner()));
				}
			}else if(type==TYPE_FIELD){
				if(!permission.isEmpty()){
					out.append(permission);
					out.append(" ");
				}
				if(keys.length>0){
					out.append(keys.join(" "));
					out.append(" ");
				}
				if(!returns.isEmpty()){
					out.append(ends(returns));
					out.append(" ");
				}
				// Field names are printed as stored, while method names pass through ends because
				// constructor names are full binary class names.
				out.append(name);
				if(value!=null){
					out.append("=");
					out.append(value+"");
				}
			}
			return out.toString();
		}
		
		/**
		 * Single-line form used by the JvClass listing: annotations sit on the same line as the
		 * signature, followed by two spaces, and their full names are joined without shortening.
		 */
		@Override
		public String toString(){
			StringBuilder out=new StringBuilder();
			if(type==TYPE_METHOD){
				if(as.length>0){
					out.append("@");
					out.append(as.join(","));
					out.append("  ");
				}
				if(!permission.isEmpty()){
					out.append(permission);
					out.append(" ");
				}
				if(keys.length>0){
					out.append(keys.join(" "));
					out.append(" ");
				}
				if(!returns.isEmpty()){
					out.append(ends(returns));
					out.append(" ");
				}
				out.append(ends(name));
				out.append("(");
				out.append(args.startOnJoinener(new EntityToStringArgJoiner()));
				out.append(")");
				if(error.length>0){
					out.append(" throws ");
					out.append(error.startOnJoinener(new EntityToStringErrorJoiner()));
				}
			}else if(type==TYPE_FIELD){
				if(!permission.isEmpty()){
					out.append(permission);
					out.append(" ");
				}
				if(keys.length>0){
					out.append(keys.join(" "));
					out.append(" ");
				}
				if(!returns.isEmpty()){
					out.append(ends(returns));
					out.append(" ");
				}
				out.append(name);
				if(value!=null){
					out.append("=");
					out.append(value+"");
				}
			}
			return out.toString();
		}
		
		class EntityAnnotationJoiner extends JoArray.OnIterator<String>{
			@Override
			public String onJoin(String s, int i){
				String out="";
				out+=i==0?"":",";
				out+=ends(s);
				return out;
			}
		}
		
		/**
		 * Adds positional parameter names, e.g. "int p0,String p1".
		 */
		class EntityArgJoiner extends JoArray.OnIterator<String>{
			@Override
			public String onJoin(String s, int i){
				String out="";
				out+=i==0?"":",";
				out+=ends(s);
				out+=" p"+i;
				return out;
			}
		}
		
		class EntityErrorJoiner extends JoArray.OnIterator<String>{
			@Override
			public String onJoin(String s, int i){
				String out="";
				out+=i==0?"":",";
				out+=ends(s);
				return out;
			}
		}
		
		class EntityToStringArgJoiner extends JoArray.OnIterator<String>{
			@Override
			public String onJoin(String s, int i){
				String out="";
				out+=i==0?"":",";
				out+=ends(s);
				out+=" p"+i;
				return out;
			}
		}
		
		class EntityToStringErrorJoiner extends JoArray.OnIterator<String>{
			@Override
			public String onJoin(String s, int i){
				String out="";
				out+=i==0?"":",";
				out+=ends(s);
				return out;
			}
		}
	}
	
	/**
	 * Covers declared constructors of any access; only the access word is recorded, and each
	 * parameter and exception type goes through put, so it also lands in imports.
	 */
	public JvArray<Entity> getConstructors(){
		JvArray<Entity> out=new JvArray<Entity>();
		Constructor[] cs=mClass.getDeclaredConstructors(); 
		if(cs.length==0) return out;
		for(int i=0;i<cs.length;i++){
			Constructor c=cs[i];
			Entity m=new Entity();
			// Constructor.getName returns the binary class name, which ends shortens when it is
			// printed.
			m.name=c.getName();
			int mod=c.getModifiers();
			if(Modifier.isPublic(mod)){
				m.permission="public";
			}else if(Modifier.isProtected(mod)){
				m.permission="protected";
			}else if(Modifier.isPrivate(mod)){
				m.permission="private";
			}
			Class[] arg=c.getParameterTypes();
			for(int j=0;j<arg.length;j++){
				Class arging=arg[j];
				m.args.push(put(arging));
			}
			arg=c.getExceptionTypes();
			for(int j=0;j<arg.length;j++){
				Class arging=arg[j];
				m.error.push(put(arging));
			}
			out.push(m);
		}
		return out;
	}
	
	
	/**
	 * Covers declared fields of any access; it records the access word plus static, final and
	 * transient, and does not record volatile.
	 */
	public JvArray<Entity> getFields(){
		JvArray<Entity> out=new JvArray<Entity>();
		Field[] fs=mClass.getDeclaredFields(); 
		if(fs.length==0) return out;
		for(int i=0;i<fs.length;i++){
			Field f=fs[i];
			Entity m=new Entity(Entity.TYPE_FIELD);
			m.name=f.getName();
			int mod=f.getModifiers();
			if(Modifier.isPublic(mod)){
				m.permission="public";
			}else if(Modifier.isProtected(mod)){
				m.permission="protected";
			}else if(Modifier.isPrivate(mod)){
				m.permission="private";
			}
			Class tmp=f.getType();
			m.returns=put(tmp);
			if(Modifier.isStatic(mod)){
				m.keys.push("static");
			}
			if(Modifier.isFinal(mod)){
				m.keys.push("final");
			}
			if(Modifier.isTransient(mod)){
				m.keys.push("transient");
			}
			// Only static final fields of a showable type are read: f.get(null) needs no instance
			// because the field is static, and setAccessible allows private ones. A failure is
			// printed and leaves value null.
			if(Modifier.isStatic(mod)&&Modifier.isFinal(mod)){
				if(isShowable(f.getType())){
					f.setAccessible(true);
					try{
						m.value=f.get(null);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
			out.push(m);
		}
		return out;
	}
	
	/**
	 * Covers declared methods of any access, not inherited ones; it records the access word plus
	 * static, abstract, synchronized and native, and passes parameter, exception and annotation
	 * types through put.
	 */
	public JvArray<Entity> getMethods(){
		JvArray<Entity> out=new JvArray<Entity>();
		Method[] ms=mClass.getDeclaredMethods();
		if(ms.length==0) return out;
		for(int i=0;i<ms.length;i++){
			Method tmp=ms[i];
			Entity m=new Entity();
			m.name=tmp.getName();
			int mod=tmp.getModifiers();
			if(Modifier.isPublic(mod)){
				m.permission="public";
			}else if(Modifier.isProtected(mod)){
				m.permission="protected";
			}else if(Modifier.isPrivate(mod)){
				m.permission="private";
			}
			if(Modifier.isStatic(mod)) m.keys.push("static");
			if(Modifier.isAbstract(mod)) m.keys.push("abstract");
			if(Modifier.isSynchronized(mod)) m.keys.push("synchronized");
			if(Modifier.isNative(mod)) m.keys.push("native");
			Class[] arg=tmp.getParameterTypes();
			for(int j=0;j<arg.length;j++){
				Class arging=arg[j];
				m.args.push(put(arging));
			}
			arg=tmp.getExceptionTypes();
			for(int j=0;j<arg.length;j++){
				Class arging=arg[j];
				m.error.push(put(arging));
			}
			// The return type bypasses put, so it adds no import; dropping ";" turns
			// "[Ljava.lang.String;" into "[Ljava.lang.String", which ends later shortens to
			// "String".
			m.returns=tmp.getReturnType().getName().replaceAll(";","");
			// getAnnotations sees only annotations retained at runtime; each annotation type name
			// is normalized by put.
			Annotation[] anns=tmp.getAnnotations();
			for(int j=0;j<anns.length;j++){
				Annotation ann=anns[j];
				m.as.push(put(ann.annotationType()));
			}
			out.push(m);
		}
		return out;
	}
}
