/*
 * Packs, unpacks and converts 32-bit ARGB colour ints. The outer class wraps one mutable color
 * field: its getters slice channel bytes out of it, and its channel setters, HSV setters and hex
 * parser all overwrite it and return the new value. The nested HSV and RGB classes hold a colour
 * as separate components and convert to each other through a packed int, using the static helpers
 * in Utils. Utils works only on packed ints and adds hex parsing, HSV conversion (its own formulas
 * and Android's Color), blending, gradients, grayscale and several colour-distance measures.
 */
package feis.kuyi6430.en.gui.grap.color;

import android.graphics.Color;

public class JvColor{
	/**
	 * Packed as 0xAARRGGBB; every getter below reads it and every int-returning setter rewrites
	 * it, so a getter called after a setter sees the new colour.
	 */
	public int color=0xffffffff;

	/**
	 * 空构造，颜色默认为0xFFFFFFFF
	 */
	public JvColor(){
	}
	/**
	 * @param color	ARGB颜色
	 */
	public JvColor(int color){
		this.color=color;
	}

	/**
	 * Despite the name, this overload writes the field: it rebuilds color with the new alpha and
	 * the current red, green and blue, and returns the result.
	 */
	public int alpha(int a){
		return argb(a,red(),green(),blue());
	}
    public int red(int r){
		return argb(alpha(),r,green(),blue());
	}
    public int green(int g){
		return argb(alpha(),red(),g,blue());
	}
    public int blue(int b){
		return argb(alpha(),red(),green(),b);
	}
	/**
	 * Keeps the current alpha byte and replaces only the three colour bytes; each argument is
	 * masked to its low 8 bits, so 256 becomes 0.
	 */
	public int rgb(int r,int g,int b){
		color=(alpha()&0xFF)<<24 |
			  (r&0xFF)<<16 |
			  (g&0xFF)<<8 |
			  b&0xFF;
		return color;
	}
	public int argb(int a,int r,int g,int b){
		color=(a&0xFF)<<24 |
			  (r&0xFF)<<16 |
			  (g&0xFF)<<8 |
			  b&0xFF;
		return color;
	}
	/**
	 * 获取透明通道
	 * @return	透明度
	 */
	public int alpha(){
		// The mask after the shift strips the sign bits that an arithmetic shift copies in when
		// alpha is 0x80 or more.
		return color>>24&0xFF;
	}
	/**
	 * 获取红色通道
	 * @return	红色的值
	 */
	public int red(){
		return color>>16&0xFF;
	}
	/**
	 * 获取绿色通道
	 * @return	绿色通道
	 */
	public int green(){
		return color>>8&0xFF;
	}
	/**
	 * 获取蓝色通道
	 * @return	蓝色的值
	 */
	public int blue(){
		return color&0xFF;
	}
	/**
	 * 获取三原色的值
	 * @return	红，绿，蓝三种颜色的值
	 */
	public int[] rgb(){
		return new int[]{red(),green(),blue()};
	}
	/**
	 * 获取四个通道的值
	 * @return	透明度，红，绿，蓝
	 */
	public int[] argb(){
		return new int[]{alpha(),red(),green(),blue()};
	}



	/**
	 * Returns hue in degrees in [0,360); greys (max equal to min) give 0. Example: r=255, g=128,
	 * b=0 gives bd=1, gd≈0.498, h≈0.502/6≈0.084, so about 30 degrees.
	 */
	public float hue(){
		int r=red();
		int g=green();
		int b=blue();
		int max =Math.max(b,Math.max(r,g));
		int min =Math.min(b,Math.min(r,g));
		float h = 0;

		if(max!=min){
			float	rd= (max-r)/(float)(max-min);
			float	gd= (max-g)/(float)(max-min);
			float   bd= (max-b)/(float)(max-min);
			// Each branch picks a sixth of the colour wheel by which channel is largest; the +1
			// below wraps negative red-sector results into [0,1).
			h=r==max ?bd-gd : g==max ?2+rd-bd : 4+gd-rd;
			h /= 6;
			if(h<0)h++;
		}
		return h*360;
	}
	/**
	 * Returns (max-min)/max in [0,1]; the max!=min test also keeps black from dividing by zero.
	 */
	public float saturation(){
		int r=red();
		int g=green();
		int b=blue();
		int max =Math.max(b,Math.max(r,g));
		int min =Math.min(b,Math.min(r,g));
		float s=max!=min ?(max-min)/(float)max:0;
		return s;
	}
	public float value(){
	  return brightness();
	}
	/**
	 * Value is the largest channel scaled to [0,1], so pure red and white both give 1.
	 */
	public float brightness(){
		int r=red();
		int g=green();
		int b=blue();
		int	max=Math.max(b,Math.max(r,g));
		return (float)max/0xff;
	}
	/**
	 * Each of these setters first derives the two unchanged components from the current channels,
	 * then rebuilds through hsv(h,s,v), which keeps alpha. For a grey the derived hue is 0, so
	 * raising its saturation turns it red.
	 */
	public int hue(float h){
		return hsv(h,saturation(),value());
	}
	public int saturation(float s){
		return hsv(hue(),s,value());
	}
	public int value(float v){
		return hsv(hue(),saturation(),v);
	}
	public int brightness(float v){
		return value(v);
	}
	/**
	 * Same result as hue(), saturation() and brightness() combined, returned as {degrees, 0..1,
	 * 0..1}; the channels are held as floats so the divisions here are not integer divisions.
	 */
	public float[] hsv(){
		int	r=red();
		int g=green();
		int b=blue();
		float max = Math.max(r,Math.max(g,b));
		float min = Math.min(r,Math.min(g,b));
		float h;
		if(max!=min){
			h= r==max ? (g-b)/(max-min) : g==max ? (b-r)/(max-min) + 2 : (r-g)/(max-min) + 4;
			h /= 6;
			if(h < 0)
				h++;
		}else h=0;
		return new float[]{h*360,max!=min ?(max-min)/max:0,max/0xff};
	}
    /**
     * Clamps each input, converts with the six-sector HSV formula, and writes the result into
     * color with the current alpha.
     */
    public int hsv(float h,float s,float v){
        if(h < 0.0f){
			h=0.0f;
		} else if (h > 365.0f){
			h=365.0f;
		}
		if(s < 0.0f){
			s=0.0f;
		} else if (s > 1.0f){
			s=1.0f;
		}
		if(v < 0.0f){
			v=0.0f;
		} else if (v > 1.0f){
			v=1.0f;
		}
		// Example: h=200, s=1, v=1 gives hf≈3.33, sector 3, f≈0.33, p=0, q≈0.67, so r=0, g=170,
		// b=255.
		float hf = (h%360.0f)/60.0f;
		int ihf=(int)hf;
		float f = hf-ihf;
		float p = v*(1.0f-s);
		float q = v*(1.0f-s*f);
		float t = v*(1.0f-(1.0f-f)*s);
		float r,g,b;
		switch(ihf){
			case 0:r=v;g=t;b=p;break;
			case 1:r=q;g=v;b=p;break;
			case 2:r=p;g=v;b=t;break;
			case 3:r=p;g=q;b=v;break;
			case 4:r=t;g=p;b=v;break;
			case 5:r=v;g=p;b=q;break;
			default:r=0;g=0;b=0;break;
		}
		// Channels are truncated, not rounded, so 0.999 times 255 gives 254.
		return argb(alpha(),(int)(r*255),(int)(g*255),(int)(b*255));
    }
	/**
	 * 解析16进制颜色，以"#"或"0x"开头；只有RGB时透明度设为0xFF
	 * @param s	16进制颜色字符串
	 * @return	此颜色
	 */
	public int hex(String s){
		// Accepts "#" or "0x" prefixes; any other first character leaves cx with all bits set, so
		// the colour becomes opaque white.
		long cx=0xFFFFFFFF;
		switch(s.charAt(0)){
			//[RR GG BB]
			case '#':
				cx=Long.parseLong(s.substring(1),16);
				// Seven characters means "#RRGGBB" with no alpha byte, so full opacity is ORed in;
				// "#AARRGGBB" keeps its own alpha.
				if(s.length()==7)
					cx=cx|0xFF000000;
				break;
			//[0xRR GG BB]
			case '0':
				if(s.charAt(1)=='x')
					cx=Long.parseLong(s.substring(2),16);
				// Eight characters is "0xRRGGBB"; the cast to int below drops the sign-extended
				// high bits the OR puts into the long.
				if(s.length()==8)
					cx=cx|0xFF000000;
				break;
		}

		color=(int)cx;
		return color;
	}
	/**
	 * Integer.toHexString omits leading zeros, so a colour with alpha below 0x10 yields fewer than
	 * eight digits.
	 */
	public String hex(){
		return "#"+Integer.toHexString(color);
	}
	public double difference(int c){
		return difference(new JvColor(c));
	}
	/**
	 * 获取两色差异度
	 * @param c 对比颜色
	 *
	 * @return	差异度
	 */
	public double difference(JvColor c){
		// Euclidean distance over all four channels, from 0 for equal colours up to 510 for
		// transparent black against opaque white.
		return Math.sqrt(
			   Math.pow(alpha()-c.alpha(),2)
			  +Math.pow(red()-c.red(),2)
			  +Math.pow(green()-c.green(),2)
			  +Math.pow(blue()-c.blue(),2));
	}
	/**
	 * 获取渐变颜色集合
	 * @param color		渐变颜色
	 * @param count		分割数
	 * @param index		当前分割位置
	 *
	 * @return	在渐变集合中取色
	 */
	public int inColor(int color,int count,int index){
		return inColor(new JvColor(color),count,index);
	}
	/**
	 * 获取渐变颜色集合
	 * @param color		渐变颜色
	 * @param count		分割数
	 * @param index		当前分割位置
	 *
	 * @return	在渐变集合中取色
	 */
	public int inColor(JvColor color,int count,int index){
		int a1=alpha(),
			r1=red(),
			g1=green(),
			b1=blue();
			// Integer maths: the product is formed before dividing, so red 0 to 255 over count 4
			// at index 1 gives 255*1/4=63.
			int	a=a1+(color.alpha()-a1)*index/count,
				red=r1+(color.red()-r1)*index/count,
				green=g1+(color.green()-g1)*index/count,
				blue=b1+(color.blue()-b1)*index/count;
		return (a&0xFF)<<24 |
			   (red&0xFF)<<16 |
			   (green&0xFF)<<8 |
			   blue&0xFF;
	}
	/**
	 * 获取渐变颜色集合
	 * @param color		渐变颜色
	 * @param count		分割数
	 *
	 * @return	渐变集合
	 */
	public int[] gradient(int color,int count){
		return gradient(new JvColor(color),count);
	}
	/**
	 * 获取渐变颜色集合
	 * @param color		渐变颜色
	 * @param count		分割数
	 *
	 * @return	渐变集合
	 */
	public int[] gradient(JvColor color,int count){
		// Entries run from index 0 to count-1, so the first entry is this colour and the target
		// colour itself is never reached; count 0 gives an empty array.
		int[]gradient=new int[count];
		for(int i=0;i<gradient.length;i++)
			gradient[i]=inColor(color,count,i);

		return gradient;
	}
	public int gray(){
		// Weights 38+75+15 sum to 128, so the shift by 7 divides by 128 and white maps to 255.
		int result=blue()*15+green()*75+red()*38;
		return result>>7;
	}
	/**
	 * 根据透明度混合颜色
	 * @param c	底色
	 *
	 * @return	混合后的颜色
	 */
	public int combine(JvColor c){
		// Treats this colour as the foreground over c using this alpha; alpha 128 gives t≈0.502.
		// The result is always made opaque.
		float t=alpha()/255.0f;
		float b=1.0f-t;

		int cr=(int)(red()*t+c.red()*b);
		int cg=(int)(green()*t+c.green()*b);
		int cb=(int)(blue()*t+c.blue()*b);

		return 0xFF000000
			|((cr&0xFF)<<16)
			|((cg&0xFF)<<8)
			|(cb&0xFF);
	}

	/**
	 * HSV颜色模式
	 * */
	public static class HSV{
		/**
		 * All four components are floats: h in degrees, s, v and a on a 0 to 1 scale; defaults
		 * describe opaque white.
		 */
		public float h=360,
					 s=1,
					 v=1,
					 a=1;
		public HSV(){}
		public HSV(int c){
			set(c);
		}
		/**
		 * The ints widen to floats and go to set(float,float,float), so s and v are still read on
		 * the 0 to 1 scale.
		 */
		public HSV(int h,int s,int v){
			set(h,s,v);
		}
		public HSV(int a,int r,int g,int b){
			set(a,r,g,b);
		}
		/**
		 * @param h	色相 0~360
		 * @param s	饱和度 0~1
		 * @param v 亮度 0~1
		 * */
		public HSV(float h,float s,float v){
		    set(h,s,v);
		}
		public HSV(RGB rgb){
			set(rgb);
		}
		public void set(RGB rgb){
			set(rgb.toColor());
		}
		public void set(int c){
			// Alpha is stored separately because hsvArray reads only red, green and blue.
			float[] h=Utils.hsvArray(c);
			setAlpha(Utils.a(c)); //保存透明度
			set(h[0],h[1],h[2]);
		}
		public void set(int a,int r,int g,int b){
			float[] h=Utils.hsvArray(r,g,b);
			setAlpha(a); //保存透明度
			set(h[0],h[1],h[2]);
		}
		/**
		 * @param h	色相 0~360
		 * @param s	饱和度 0~1
		 * @param v 亮度 0~1
		 * */
		public void set(float h,float s,float v){
			this.h=h; this.s=s; this.v=v;
		}
		public void set(String hex){
			set(Utils.hex(hex));
		}
		public void setAlpha(int a){
			// Converts a 0 to 255 byte into the 0 to 1 scale that field a uses.
			this.a=a/255f;
		}
		public void setAlpha(float a){
			this.a=a;
		}
		public int aInt(){
			return (int)(a*255);
		}
		/**
		 * 获取色相
		 * */
		public int hInt(){
			return (int)h;
		}
		/**
		 * 获取饱和度, 数组排列[h,s,v]
		 * @return	0-100%
		 * */
		public int sInt(){
			return (int)(s*100);
		}
		/**
		 * 获取亮度, 数组排列[h,s,v]
		 * @return	0-100%
		 * */
		public int vInt(){
			return (int)(v*100);
		}
		public HSV alpha(float a){
			this.a=a;
			return this;
		}
		public HSV hue(float h){
			this.h=h;
			return this;
		}
		public HSV saturation(float s){
			this.s=s;
			return this;
		}
		public HSV value(float v){
			this.v=v;
			return this;
		}
		public float[] toArray(){
			return new float[]{h,s,v};
		}
		/**
		 * Utils.hsv always returns an opaque colour, so field a does not enter the result.
		 */
		public int toColor(){
			return Utils.hsv(h, s, v);
		}
		public RGB toARGB(){
			return new RGB(toColor());
		}
		public String toHexString(){
			return "#"+Integer.toHexString(toColor());
		}
		public static HSV random(){
		   return new HSV((float)(Math.random()*360),(float)Math.random(),(float)Math.random());
		}
	}
	/**
	 * RGB颜色模式
	 * */
	public static class RGB{
		/**
		 * Each component is one 0 to 255 byte; every setter masks its argument to 8 bits.
		 */
		public int a=255,
			   r=255,
			   g=255,
			   b=255;
		public RGB(){}
		public RGB(int c){
			set(c);
		}
		public RGB(int[] c){
			set(c);
		}
		public RGB(int a,int r,int g,int b){
			set(a,r,g,b);
		}
		public RGB(float h,float s,float v){
			set(new HSV(h,s,v).toColor());
		}
		public RGB(HSV hsv){
			set(hsv.toColor());
		}
		public RGB(String hex){
			set(hex);
		}
		public RGB set(int[] c){
			// Three entries mean opaque RGB, four or more are read as {a,r,g,b}; shorter arrays
			// leave the fields unchanged.
			if(c.length==3)set(255,c[0],c[1],c[2]);
			else if(c.length>3) set(c[0],c[1],c[2],c[3]);
			return this;
		}
		public RGB set(int c){
			// The unsigned shift and the mask both yield the top byte without sign bits.
			a=(c>>>24)&0xFF;
			r=(c>>16)&0xFF;
			g=(c>>8)&0xFF;
			b=c&0xFF;
			return this;
		}
		public RGB set(int a,int r,int g,int b){
			this.a=a&0xFF;
			this.r=r&0xFF;
			this.g=g&0xFF;
			this.b=b&0xFF;
			return this;
		}
		public RGB set(String hex){
			set(Utils.hex(hex));
			return this;
		}
		public RGB alpha(int a){
			this.a=a&0xFF; return this;
		}
		public RGB red(int r){
			this.r=r&0xFF; return this;
		}
		public RGB green(int g){
			this.g=g&0xFF; return this;
		}
		public RGB blue(int b){
			this.b=b&0xFF; return this;
		}
		public int toColor(){
			return (a&0xFF)<<24 |
				  (r&0xFF)<<16 |
				  (g&0xFF)<<8 |
				  b&0xFF;
		}
		public HSV toHsv(){
			return new HSV(a,r,g,b);
		}
		public int[] toArray(){
			return new int[]{a,r,g,b};
		}
		public String toHexString(){
			return "#"+Integer.toHexString(toColor());
		}
		public RGB random(){
			// Math.random()*255 truncated gives channels 0 to 254; alpha is fixed at 255.
			return new RGB(255,(int)(Math.random()*255),
									(int)(Math.random()*255),
									(int)(Math.random()*255));
		}
		public float a(){
			return a/255f;
		}
		public float r(){
			return r/255f;
		}
		public float g(){
			return g/255f;
		}
		public float b(){
			return b/255f;
		}
	}

	public static class Utils{
		public static int setAlpha(int color,int alpha){
			return JvColor.Utils.argb(alpha, JvColor.Utils.r(color),
					JvColor.Utils.g(color),
					JvColor.Utils.b(color));
		}
		public static int setRed(int color,int red){
			return JvColor.Utils.argb(JvColor.Utils.a(color),red,
					JvColor.Utils.g(color),
					JvColor.Utils.b(color));
		}
		public static int setGreen(int color,int green){
			return JvColor.Utils.argb(JvColor.Utils.a(color),
					JvColor.Utils.r(color),
					green,
					JvColor.Utils.b(color));
		}
		public static int setBlue(int color,int blue){
			return JvColor.Utils.argb(JvColor.Utils.a(color),
					JvColor.Utils.r(color),
					JvColor.Utils.g(color),
					blue);
		}
		public static int a(int c){
			return (c >> 24)&0xFF;
		}
		public static int r(int c){
			return (c >> 16)&0xFF;
		}
		public static int g(int c){
			return (c >> 8)&0xFF;
		}
		public static int b(int c){
			return c&0xFF;
		}
		public static String toHexString(int color){
			return "#"+Integer.toHexString(color);
		}
		public static String toHexString(int color, String s){
			return s+Integer.toHexString(color);
		}
		public static String toRGBHexString(int color){
			String c=Integer.toHexString(color);
			// Keeps only the last six hex digits to drop alpha; leading zeros are already gone, so
			// 0x000000FF yields "#ff".
			return ("#"+(c.length()>6 ? c.substring(c.length()-6) : c));
		}
		public static HSV toHSV(int c){
			return new HSV(c);
		}
		public static RGB toRGB(int c){
			return new RGB(c);
		}
		/**
		 * 0~1转0~255
		 * @param r	0-1
		 * @param g	0-1
		 * @param b	0-1
		 *
		 * @return	0-255的颜色值
		 */
		public static int rgb(float r,float g,float b){
			return rgb((int)(255*r),(int)(255*g),(int)(255*b));
		}
		public static int argb(float a,float r,float g,float b){
			return argb((int)(255*a),(int)(255*r),(int)(255*g),(int)(255*b));
		}
		public static int rgb(int r,int g,int b){
			// Always opaque; compare argb just below, which takes alpha as a parameter.
			return 0xFF<<24 | (r&0xFF)<<16 | (g&0xFF)<<8 | b&0xFF;
		}
		public static int argb(int a,int r,int g,int b){
			return (a&0xFF)<<24 | (r&0xFF)<<16 | (g&0xFF)<<8 | b&0xFF;
		}

		public static int hsv(float h,float s,float v){
			float r,g,b,i,f,p,q,t;
		  
			// Inputs are clamped from above and then made positive, so a hue of -30 acts as 30
			// rather than 330.
			if(h>365.99F) h=365.99F;
			h=Math.abs(h);
			if(s>1) s=1; s=Math.abs(s);
			if(v>1) v=1; v=Math.abs(v);

			// h%360 first maps 360 to 0; the sector index i is 0 to 5 and f is the position within
			// that sector.
			h=h%360/60;
			i=(int)h;
			f=h-i;
			p=v*(1-s);
			q=v*(1-s*f);
			t=v*(1-s*(1-f));

			switch((int)i){
				case 0: r=v; g=t; b=p; break;
				case 1: r=q; g=v; b=p; break;
				case 2: r=p; g=v; b=t; break;
				case 3: r=p; g=q; b=v; break;
				case 4: r=t; g=p; b=v; break;
				case 5: r=v; g=p; b=q; break;
				default: r=0; g=0; b=0;
			}  

			return rgb(r,g,b);
		}

		public static int hsv3(float h,float s,float v){
			float r=0,g=0,b=0,i,f,p,q,t;
			if(h>366) h=366;
			h=Math.abs(h);
			if(s>1) s=1; s=Math.abs(s);
			if(v>1) v=1; v=Math.abs(v);

			// Near-zero saturation is treated as grey so every channel equals v and the sector
			// switch is skipped.
			if(s<=0.0000001){
				r=g=b=v;
			} else {
				h=h%360/60;
				i=(int)h;
				f=h-i;
				p=v*(1-s);
				q=v*(1-s*f);
				t=v*(1-s*(1-f));

				switch((int)i){
					case 0: r=v; g=t; b=p; break;
					case 1: r=q; g=v; b=p; break;
					case 2: r=p; g=v; b=t; break;
					case 3: r=p; g=q; b=v; break;
					case 4: r=t; g=p; b=v; break;
					case 5: r=v; g=p; b=q; break;
				}
			}

			return rgb(r,g,b);
	   }
	   /**
	    * Unlike the instance hex(String), no alpha is added, so six digits give a zero alpha byte;
	    * an unprefixed string of odd length returns 0.
	    */
	   public static int hex(String hex){
			int result=0;
			if(hex.charAt(0)=='0' && hex.charAt(1)=='x')
				result=(int)Long.parseLong(hex.substring(2),16);
			else if(hex.charAt(0)=='#')
				result=(int)Long.parseLong(hex.substring(1),16);
			else if(hex.length()%2==0)
				result=(int)Long.parseLong(hex, 16);
			return result;
	   }

		public static int setHue(int c,float hue){
			float[] hsv=new float[3];
			// Android's Color.HSVToColor(float[]) produces an opaque colour, so these setters drop
			// the input's alpha.
			Color.colorToHSV(c,hsv);
			hsv[0]=hue%360;
			return Color.HSVToColor(hsv);
		}
		public static int setSaturation(int c,float saturation){
			float[] hsv=new float[3];
			Color.colorToHSV(c,hsv);
			hsv[1]=saturation;
			return Color.HSVToColor(hsv);
		}
		public static int setValue(int c,float value){
			float[] hsv=new float[3];
			Color.colorToHSV(c,hsv);
			hsv[2]=value;
			return Color.HSVToColor(hsv);
		}
		public static int hsvColor(float h,float s,float v){
			return Color.HSVToColor(new float[]{h,s,v});
		}
		public static float[] hsvFromColor(int c){
			float[] hsv = new float[3];
			Color.colorToHSV(c,hsv);
			return hsv;
		}

		public static RGB toRGB(float h,float s,float v){
			int[] a=new int[3];
			// j is 240, 120, 0 for red, green, blue, rotating the hue so each channel measures its
			// angle from its own peak.
			for(int i=0,j=240;i<3;i++,j-=120){
				// Example hue 0: red gets 0 (full 255), green gets 120 and blue 240, both zero.
				float h_n=Math.abs((h+j)%360-240);           //推算计算色相角
				if(h_n<=60) a[i]=255;                        //若在控制区内,设定分值
				else if(60<h_n && h_n<120)                   //若在渐变区内,计算值
					a[i]=Math.round((1-(h_n-60)/60)*255);
				else                                        //若在抑制区内,设定零值
					a[i]=0;
			}

			for(int i=0;i<3;i++)                            //应用饱和度
				a[i]=(int)(a[i]+(255-a[i])*(1-s));

			for(int i=0;i<3;i++)                            //应用亮度
				a[i]=(int)(a[i]*v);

			return new RGB(a);
		}

		public static HSV toHSV(float r,float g,float b){
			HSV result=null;
			float max=Math.max(r,Math.max(g,b));
			float min=Math.min(r,Math.min(g,b));

			if(max==min){
				result=new HSV(0,0,max/255);
			} else {
				float dif = max-min;
				//RGB对应值距离最大值的位置
				float rd=(max-r)/dif,
					  gd=(max-g)/dif,
					  bd=(max-b)/dif; //[blue difference]
				float h;
				if(r==max){ //red
					// When the maximum is red, green at the minimum means the hue lies past
					// magenta, giving 5+bd; otherwise it is 1-gd. Example r=255, g=0, b=128:
					// bd≈0.498, h≈329.9 degrees.
					h= (g==min) ? 5+bd : 1-gd;
				} else if(g==max){
					h= (b==min) ? 1+rd : 3-bd;
				} else { //blue
					h= (r==min) ? 3+gd : 5-rd;
				}
				h*=60;
				if(h<0) h=0;

				result=new HSV(h%360,dif/max,max/255);
			}

			return result;
		}

		public static float[] hsvArray(int r,int g,int b){
		    int max=Math.max(r,Math.max(g,b));
			int min=Math.min(r,Math.min(g,b));
			//灰色没有色相和饱和度
			if(max==min)
				return new float[] {0,0,max/255f};
			float dif = max-min;
		   //RGB对应值距离最大值的位置
			float rd=(max-r)/dif,
			      gd=(max-g)/dif,
				  bd=(max-b)/dif; //[blue difference]
			float h;
			if(r==max){ //red
				// Same sector logic as toHSV(float,float,float), on ints. Example r=255, g=128,
				// b=0: gd≈0.498, h=1-gd, so about 30.1 degrees.
				h= (g==min) ? 5+bd : 1-gd;
			} else if(g==max){
				h= (b==min) ? 1+rd : 3-bd;
			} else { //blue
				h= (r==min) ? 3+gd : 5-rd;
			}
			h*=60;
			if(h<0) h=0;
			// Returns {degrees, saturation 0..1, value 0..1}; h%360 turns a result of exactly 360
			// into 0.
			return new float[] {h%360,dif/max,max/255f};
		}

		public static float[] hsvArray(int c){
			return hsvArray(r(c),g(c),b(c));
		}

		public static float hue(int color){
		  	int r=r(color);
			int g=g(color);
			int b=b(color);
			int max =Math.max(b,Math.max(r,g));
			int min =Math.min(b,Math.min(r,g));
			float h = 0;
			if(max!=min){
				float   dif=max-min,
						rd=(max-r)/dif,
						gd=(max-g)/dif,
						bd=(max-b)/dif; //[blue difference]
				h=r==max ? bd-gd : g==max ?2+rd-bd : 4+gd-rd;
				h/=6;
				if(h<0) h++;
			}
				
			// Unlike the instance hue(), this returns a fraction of a full turn in [0,1), which
			// distance() multiplies by 2π.
			return h;
		}

		public static float saturation(int color){
			int r=r(color);
			int g=g(color);
			int b=b(color);
			int max =Math.max(b,Math.max(r,g));
			int min =Math.min(b,Math.min(r,g));
			return max==min ? 0 : (max-min)/(float)max;
		}

		public static float value(int color){
			return Math.max(r(color),Math.max(g(color),b(color)))/255f;
		}

		public static int random(){
			return HSV.random().toColor();
		}

		/**
		 * 查找接近的颜色(差异度量)
		 * @param palette	调色板
		 * @param color		要比较的颜色
		 *
		 * @return			相近颜色的索引
		 */
		public static int getColorAlmost(int[] palette,int color){
			int index=0;
			// An empty palette throws at palette[0]. The <= test below means ties go to the later
			// index.
			double first=difference(palette[0],color);
			double diff=0;
			for(int i=1;i<palette.length;i++){
				if((diff=difference(palette[i],color))<=first){
					index=i; first=diff;
				}
			}

			return index;
		}
		
		public static double difference(int rgba1,int rgba2){
			return Math.sqrt(
				   Math.pow(Utils.a(rgba1)-Utils.a(rgba2),2)
                  +Math.pow(Utils.r(rgba1)-Utils.r(rgba2),2)
                  +Math.pow(Utils.g(rgba1)-Utils.g(rgba2),2)
                  +Math.pow(Utils.b(rgba1)-Utils.b(rgba2),2
			));
		}

		public static double difference(int a1,int r1,int g1,int b1,int a2,int r2,int g2,int b2){
			return Math.sqrt(
				   Math.pow(a1-a2,2)
                  +Math.pow(r1-r2,2)
                  +Math.pow(g1-g2,2)
                  +Math.pow(b1-b2,2)
			);
		}

		//颜色差异度量(适用RGB)
		public static double difference2(int a1,int r1,int g1,int b1,int a2,int r2,int g2,int b2){
			// Cosine of the angle between the two RGB vectors: 1 when one is a brightness multiple
			// of the other; alpha is not used.
			return (r1*r2+g1*g2+b1*b2)/(
				Math.sqrt(r1*r1+g1*g1+b1*b1)*
				Math.sqrt(r2*r2+g2*g2+b2*b2)
			); //cos a
		}

		public static double distance(int rgba1,int rgba2){
			double absOfHsl1,absOfHsl2,
		       z1,x1,y1,z2,x2,y2;
			// A cone of height 100*cos(30°) and radius 100*sin(30°); hue() is a fraction of a turn.
			absOfHsl1=100*Math.cos(30/180.0*Math.PI);
			absOfHsl2=100*Math.sin(30/180.0*Math.PI);
			// Saturation scaled by value is the radius from the cone's axis, hue the angle, and
			// darkness the height.
			x1=absOfHsl2*value(rgba1)*saturation(rgba1)*Math.cos(hue(rgba1)*2*Math.PI);
			y1=absOfHsl2*value(rgba1)*saturation(rgba1)*Math.sin(hue(rgba1)*2*Math.PI);
			z1=absOfHsl1*(1-value(rgba1));
			x2=absOfHsl2*value(rgba2)*saturation(rgba2)*Math.cos(hue(rgba2)*2*Math.PI);
			y2=absOfHsl2*value(rgba2)*saturation(rgba2)*Math.sin(hue(rgba2)*2*Math.PI);
			z2=absOfHsl1*(1-value(rgba2));
			return Math.sqrt(Math.pow(x1-x2,2)+Math.pow(y1-y2,2)+Math.pow(z1-z2,2));
		}

		public static double distance2(int a1,int r1,int g1,int b1,int a2,int r2,int g2,int b2){
			// Weighted distance: red's weight rises and blue's falls with the mean red level,
			// green is weighted 4, and alpha is not used.
			int r=(r1+r2)/2;
			return Math.sqrt(
			  (2+r/256.0)*Math.pow(r1-r2,2)
			  +4*Math.pow(g1-g2,2)
			  +(2+(255-r)/256.0)*Math.pow(b1-b2,2)
			);
		}

		public static int inColors(float count,float n,int ...color){
			// Example: count 30 over three colours gives size 10; n=15 blends colour[1] into
			// colour[2] at 5/10. Past the last colour, end wraps to 0, so n=25 blends the last
			// colour back into the first.
			float size=count/color.length;
			int	start=(int)Math.floor(n/size),
				end=(int)Math.ceil(n/size);
			if(end>=color.length)
				end=0;
			return inColor(color[start],color[end],size,n%size);
		}

		/**
        * 获取渐变颜色集合
        * @param color1		起始颜色
        * @param color2		渐变颜色
        * @param count		分割数
        * @param index		当前分割位置
        *
        * @return	在渐变集合中取色
        */
		public static int inColor(int color1,int color2,float count,float index){
			int a1=a(color1),
				r1=r(color1),
				g1=g(color1),
				b1=b(color1);
			// Float maths, truncated per channel; index equal to count yields color2 exactly.
			int	a=(int)(a1+(a(color2)-a1)*index/count),
				red=(int)(r1+(r(color2)-r1)*index/count),
				green=(int)(g1+(g(color2)-g1)*index/count),
				blue=(int)(b1+(b(color2)-b1)*index/count);
			return (a&0xFF)<<24 |
				   (red&0xFF)<<16 |
				   (green&0xFF)<<8 |
				   blue&0xFF;
		}

		//按index/count的比例混合两种颜色
		public static int inColor2(int color1,int color2,float count,float index){
			int a1=a(color1),
				r1=r(color1),
				g1=g(color1),
				b1=b(color1);
			// Same blend as inColor, with the ratio computed once before the channel loop.
			float r=index/count;
			int	a=(int)(a1+(a(color2)-a1)*r),
				red=(int)(r1+(r(color2)-r1)*r),
				green=(int)(g1+(g(color2)-g1)*r),
				blue=(int)(b1+(b(color2)-b1)*r);
			return (a&0xFF)<<24 |
				   (red&0xFF)<<16 |
				   (green&0xFF)<<8 |
				   blue&0xFF;
		}

		/**
		 * An instance method, so it needs a Utils object; like the outer gradient, the last entry
		 * stops one step before color2.
		 */
		public  int[] gradient(int color1,int color2,int count){
			int[]gradient=new int[count];
			for(int i=0;i<gradient.length;i++)
				gradient[i]=inColor(color1,color2,count,i);
			return gradient;
		}

		/**
        * 按比例混合两种颜色
        * @param r		混合比率
        * @param color1	起始颜色
        * @param color2	目标颜色
        *
        * @return	混合后的颜色
        */
		public static int inColor(float r,int color1,int color2){
			int red=r(color1),
				blue=b(color1),
				green=g(color1),
				alpha=a(color1);
			// r=0 gives color1 and r=1 gives color2; values outside 0 to 1 extrapolate and are
			// then masked to 8 bits.
			return argb((int)(alpha+(a(color2)-alpha)*r),
						(int)(red  +(r(color2)-red  )*r),
						(int)(green+(g(color2)-green)*r),
						(int)(blue +(b(color2)-blue)*r)
			);
		}

		public static int gray(int rgb){
			// Same 38/75/15 weighting and divide-by-128 as the instance gray().
			int result=(b(rgb)*15+g(rgb)*75+r(rgb)*38);
			return result>>7;
		}

		public static int gray(int rgb1,int rgb2,int rgb3){
			// Arguments are taken in red, green, blue order to match the weights.
			int result=(rgb1*38+rgb2*75+rgb3*15);
			return result>>7;
		}

		/**
        * 乘法混合模式
        * @param color1		混合颜色
        * @param color2		混合颜色
        *
        * @return	结果颜色
        */
		public static int multiply(int color1,int color2){
			// Each channel is multiplied and divided by 255, so a channel of 255 leaves the other
			// unchanged and 0 gives 0; for example 255*128/255 is 128.
			return argb(a(color1) * a(color2)/255,
					r(color1) * r(color2)/255,
					g(color1) * g(color2)/255,
					b(color1) * b(color2)/255);
		}
		
		/**
		* 反色，透明度设为0xFF
        * @param color		颜色
        *
        * @return	反色后的颜色
        */
		public static int invert(int color){
			// Only red, green and blue are inverted; rgb forces alpha to 0xFF.
			return rgb(255 - r(color), 255 - g(color), 255 - b(color));
		}

		public static int setDifferHue(int c,float hue){
			float[] hsv=new float[3];
			Color.colorToHSV(c,hsv);
			// Shifts the hue by an offset instead of replacing it; 350 plus 20 wraps to 10.
			hsv[0]=(hsv[0]+hue)%360;
			return Color.HSVToColor(hsv);
		}
	}
}
