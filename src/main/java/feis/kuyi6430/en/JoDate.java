/*
 * Wraps java.util.Date so years and months are read and written as calendar numbers, hiding Date's
 * offset from 1900 and its zero-based months, and adds a parser that takes a date pattern.
 */
package feis.kuyi6430.en;

import java.text.SimpleDateFormat;
import java.util.Date;

public class JoDate extends Date
{
	public JoDate()
	{
	}

	public JoDate(Date date)
	{
		super(date.getYear(), date.getMonth(), date.getDate());
	}

	public JoDate(JoDate date)
	{
		this(date.getYear(), date.getMonth(), date.getDate());
	}
	/**
	 * Month 1 becomes Date month 0, so callers pass months counting from 1.
	 */
	public JoDate(int year,int month,int day)
	{
		super(year - 1900, month - 1, day);
	}
	@Override
	public int getYear()
	{
		return super.getYear() + 1900;
	}
	@Override
	public int getMonth()
	{
		return super.getMonth() + 1;
	}

	@Override
	public void setYear(int year)
	{
		super.setYear(year - 1900);
	}

	@Override
	public void setMonth(int month)
	{
		super.setMonth(month - 1);
	}

	@Override
	public String toString()
	{
		return this.getYear() + "年" + this.getMonth() + "月" + this.getDate() + "日";
	}

	/**
	 * On any parse failure this falls back to a JoDate for the current moment instead of returning
	 * null.
	 */
	public static JoDate format(String format, String date)
	{
		SimpleDateFormat f = new SimpleDateFormat(format);
		JoDate d;
		try
		{
			d = new JoDate(f.parse(date));
		}
		catch (Exception e)
		{
			d = new JoDate();
		}
		return d;
	}
}
