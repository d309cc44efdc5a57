/*
 * Generates a random hex code, derives a check string from it, and packs that check string
 * together with an hour count or unpacks it again. createEncoder, or parseEncoder on an existing
 * code, must run first because it sets sourceDecode. createDecoder embeds sourceDecode, and
 * checkDecoder compares against it. The public fields hold the state these calls share.
 */
package feis.kuyi6430.en.parse;

import java.security.SecureRandom;

public class JvEncoder
{
	private static final SecureRandom RANDOM=new SecureRandom();
	public String encodeText="",sourceDecode="";
	public String fullDecode="",checkDecode="";
	public int length=0,infoPostion=1;
	public int type=0,number=1;
	public int testHour=0;
	StringBuilder main=new StringBuilder();
	StringBuilder more=new StringBuilder();
	StringBuilder code=new StringBuilder();

	public void createEncoder(){
		main=new StringBuilder();code=new StringBuilder();
        // The ranges are inclusive: position 1–12, length 6–12, type 0–5 and number 1–15, so each
        // value fits in one hex digit.
        infoPostion=random(1,12);length=random(6,12);
		type=random(0,5);number=random(1,15);
		for(int i=0;i<12;i++){
			code.append(rdoHex(0,15));
		}
		main.append(Integer.toHexString(infoPostion));
		main.append(code);
		// The 13-character string keeps the position in its first character. The three inserts
		// place length, type and number at that position, giving 16 characters.
		main.insert(infoPostion,Integer.toHexString(length));
		main.insert(infoPostion+1,Integer.toHexString(type));
		main.insert(infoPostion+2,Integer.toHexString(number));
		parseEncoder(main.toString());
	}
	
	public String parseEncoder(String s){
		int x=0;
		infoPostion=deHex(s,x);x++;
		length=deHex(s,infoPostion);
		type=deHex(s,infoPostion+1);
		number=deHex(s,infoPostion+2);
		// Drops the leading position digit and the three parameter digits, leaving the payload
		// (the 12 random digits for a code from createEncoder), which must hold at least length
		// digits.
		String s1=new StringBuffer().append(s.substring(1,infoPostion)).append(s.substring(infoPostion+3)).toString();
		more=new StringBuilder();
		for(int i=0;i<length;i++){
			x=deHex(s1,i);
			if(x==0)x=8;//值为0的位用8替代
			// Each payload digit maps to exactly one hex digit; e.g. with type 0 and number 5,
			// digit c (12) gives (12+5)%16 = 1.
			switch(type)
			{
				case 1:
					//减
					more.append(Integer.toHexString(Math.abs(x-number)%16));
					break;
				case 2:
					//乘
					more.append(Integer.toHexString(Math.abs(x*number)%16));
					break;
				case 3:
					//除
					more.append(Integer.toHexString(Math.abs(x/number)%16));
					break;
				case 4:
					//或
					more.append(Integer.toHexString(Math.abs(x|number)%16));
					break;
				case 5:
					//与
					more.append(Integer.toHexString(Math.abs(x&number)%16));
					break;
				default:
					//加
					more.append(Integer.toHexString(Math.abs(x+number)%16));
			}
		}
		
		encodeText=s;
		sourceDecode=more.toString();
		return sourceDecode;
	}

	public String createDecoder(int hour){
		// The hour is kept below 255 so it always fits the two hex digits inserted below.
		int index=hour%255;
		more=new StringBuilder();
		// Example: sourceDecode 1a2b3c, x 2 and hour 24 give 2 + 1a2b3c = 21a2b3c. Inserting 18 at
		// index 2 then yields 2118a2b3c, which is three characters longer than sourceDecode.
		int x=random(1,length);
		more.append(Integer.toHexString(x));
		more.append(sourceDecode);
		String s=Integer.toHexString(index);
		if(s.length()<2)s=new StringBuffer().append("0").append(s).toString();
		more.insert(x,s);
		this.fullDecode=more.toString();
		return fullDecode;
	}
	
	public int checkDecoder(String decoder){
		// Only strings exactly three characters longer than sourceDecode can be unpacked; any
		// other length returns -1 before a field is read.
		if(decoder.length()<sourceDecode.length()+3||decoder.length()>sourceDecode.length()+3)
			return -1;
		int x=deHex(decoder,0);
		testHour=Integer.parseInt(decoder.substring(x,x+2),16);
		// Reverses createDecoder. For 2118a2b3c, x is 2 and testHour is 0x18 = 24; removing the
		// first character and the two hour digits leaves 1a2b3c.
		checkDecode=new StringBuffer().append(decoder.substring(1,x)).append(decoder.substring(x+2)).toString();
		return sourceDecode.equals(checkDecode)?1:0;
	}
	
	public boolean isCheck(){
		return sourceDecode.equals(checkDecode);
	}
	
	@Override
	public String toString(){
		more=new StringBuilder();
		more.append(new StringBuffer().append(new StringBuffer().append(new StringBuffer().append("编码(").append(encodeText.length()).toString()).append(")：").toString()).append(encodeText.toString()).toString());
		more.append(new StringBuffer().append(new StringBuffer().append(new StringBuffer().append("\n随机码(").append(code.length()).toString()).append(")：").toString()).append(code.toString()).toString());
		more.append(new StringBuffer().append(new StringBuffer().append(new StringBuffer().append("\n初始验证码(").append(sourceDecode.length()).toString()).append(")：").toString()).append(sourceDecode).toString());
		more.append(new StringBuffer().append(new StringBuffer().append(new StringBuffer().append("\n核对验证码(").append(checkDecode.length()).toString()).append(")：").toString()).append(checkDecode).toString());
		more.append(new StringBuffer().append(new StringBuffer().append(new StringBuffer().append("\n完整验证码(").append(fullDecode.length()).toString()).append(")：").toString()).append(fullDecode).toString());
		
		more.append(new StringBuffer().append("\n\n位置：").append(infoPostion).toString());
		more.append(new StringBuffer().append("\n长度：").append(length).toString());
		more.append(new StringBuffer().append("\n类型：").append(type).toString());
		more.append(new StringBuffer().append("\n数值：").append(number).toString());
		more.append(new StringBuffer().append("\n时间：").append(testHour).toString());
		more.append(new StringBuffer().append("\n通过：").append(sourceDecode.equals(checkDecode)? "是":"否").toString());
		
		return more.toString();
	}
	
	public long getTimeMillis(){
		// testHour is at most 255, so the hour-to-millisecond product stays within int range
		// before it is widened to long.
		return testHour==0?0:testHour*60*60*1000;
	}
	
	/**
	 * Gives the milliseconds left until time plus the decoded hours; the result is negative once
	 * that moment has passed.
	 */
	public long getLeftTime(long time){
		return getTimeMillis()+time-System.currentTimeMillis();
	}
	
	private int random(int x,int y){
		// Rounding makes both ends reachable; e.g. random(1,12) yields 1 through 12, with each end
		// half as likely as an inner value.
		return (int)Math.round(RANDOM.nextDouble()*(y-x)+x);
	}
	private String rdoHex(int n,int l){
		return Integer.toHexString(random(1,15));
	}
	private int deHex(String s,int x){
		return Integer.parseInt(String.valueOf(s.charAt(x)),16);
	}
	
}
