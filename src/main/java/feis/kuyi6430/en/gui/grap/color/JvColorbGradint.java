/*
 * Expands a list of key colors into a longer array whose entries fade linearly from each key color
 * to the next, channel by channel with alpha included.
 */
package feis.kuyi6430.en.gui.grap.color;

import feis.kuyi6430.en.math.array.JoArray;

public class JvColorbGradint {
	public int[] colors;
	public int length;
	//传入颜色数组和长度
	public JvColorbGradint(int[] colors, int length) {
		this.colors = colors;
		this.length = length;
	}
	//通过传入的颜色数组和长度生成
	//所有颜色都共享时长
	public int[] toColors() {
		final int l=colors.length;
		int[] array=new int[0];
		if (length > l) {
			// Integer division already truncates, so each segment except the last gets
			// length/(l-1) entries and the last takes the rest; for example, 3 colors with length
			// 11 give 5 and then 6.
			int step = Math.round(length / (l - 1));

			for (int x = 1; x < l;x++) {
				int a = colors[x - 1];
				int b = colors[x];
				if (x == l - 1) {
					//加入最后的元素
					step = length - array.length;
				}
				array = JoArray.Util.concat(array, toColors(a, b, step));
			}
		} else {
			throw new NumberFormatException("长度必须大于颜色数量");
		}
		return array;
	}
	//返回开始结束和时长组合的数组
	public static int[] toColors(int a, int b, int time) {
		int[] array=new int[time];
		// The index runs from 1 to time, so a segment omits its start color and ends exactly on b.
		for(int i=1;i<=time;i++){
			array[i - 1]=point(a,b,time,i);
		}
		return array;
	}
	//按index/total在两种颜色之间逐通道线性插值
	public static int point(int a, int b, int total, int index) {
		//提取颜色 
		int aA = (a >> 24) & 0xFF;
		int aR = (a >> 16) & 0xFF; 
		int aG = (a >> 8) & 0xFF; 
		int aB = (a ) & 0xFF; 
		int bA = (b >> 24) & 0xFF;
		int bR = (b >> 16) & 0xFF; 
		int bG = (b >> 8) & 0xFF; 
		int bB = (b ) & 0xFF; 
		//计算滑动块
		int pA = (aA + (bA-aA) * index / total) & 0xFF;
		int pR = (aR + (bR-aR) * index / total) & 0xFF;
		int pG = (aG + (bG-aG) * index / total) & 0xFF;
		int pB = (aB + (bB-aB) * index / total) & 0xFF; 
		//放入滑块颜色
		pA = pA << 24;
		pR = pR << 16;
		pG = pG << 8;
		return (pA | pR | pG | pB);
	}
	
}
