package feis.kuyi6430.en.action;

public class JvMessage
{
	/**
	 * Each state has a numbered name, a descriptive name and a Chinese alias with the same value,
	 * so they can be used interchangeably.
	 */
	public static final int ACTION_ZERO = 0;
	public static final int ACTION_PREPARE=0;     //清除状态
	public static final int 准备=0;
	public static final int ACTION_ONE = 1;
	public static final int ACTION_START=1;     //开始状态
	public static final int 开始=1;
	public static final int ACTION_TWO = 2;
	public static final int ACTION_PROCESS=2;   //过程状态
	public static final int 过程=2;
	public static final int ACTION_THREE = 3;
	public static final int ACTION_OVER=3;  //结束状态
	public static final int 结束=3;
	
	public static final int ACTION_FOUR = 4;
	public static final int ACTION_FIVE = 5;
	public static final int ACTION_SIX = 6;
	public static final int ACTION_SEVEN = 7;
	
	public static final int ACTION_EIGHT = 8;
	public static final int ACTION_NINE = 9;
	public static final int ACTION_TEN = 10;
	
	public static final int ACTION_RELEASE = -1;    //释放资源
	public static final int 释放=-1;
	/**
	 * Starts at -1, the release state, so getAction returns -1 before any setAction call.
	 */
	private int state = -1;
	/**
	 * <b>0</b>: Clear status
     * <b>1</b>: Start status
     * <b>2</b>: Process status
     * <b>3</b>: End status
	*/
	public void setAction(int action)
	{
		if (action <= 3 || action >= -1) state = action;
	}
	/**
	 * <b>0</b>: Clear status
     * <b>1</b>: Start status
     * <b>2</b>: Process status
     * <b>3</b>: End status
	*/
	public int getAction()
	{
		return state;
	}
}
