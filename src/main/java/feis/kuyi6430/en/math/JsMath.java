/*
 * Ranged random integers from one shared Random, and fixed-point decimal strings.
 */
package feis.kuyi6430.en.math;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Random;

public class JsMath{
	private static Random random=new Random();

	/**
	 * min到max之间的随机整数（含两端）。
	 */
	public static int random(int min,int max){
		return min+random.nextInt(max-min+1);
	}

	/**
	 * 保留digits位小数（四舍五入），如 toFixedString(3.456,1) 为 "3.5"，digits为0时不带小数点。
	 */
	public static String toFixedString(double value,int digits){
		// BigDecimal(double) keeps the exact binary value, so an exactly representable 0.125
		// rounds to "0.13" at two digits.
		return new BigDecimal(value).setScale(digits,RoundingMode.HALF_UP).toPlainString();
	}
}
