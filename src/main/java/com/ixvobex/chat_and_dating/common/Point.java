package com.ixvobex.chat_and_dating.common;

public class Point
{
	private int historyId;
	private String earnedDate;
	private int earnedAmount;

	public int getHistoryId()
	{
		return historyId;
	}

	public void setHistoryId(int historyId)
	{
		this.historyId = historyId;
	}

	public int getEarnedAmount()
	{
		return earnedAmount;
	}

	public void setEarnedAmount(int earnedAmount)
	{
		this.earnedAmount = earnedAmount;
	}

	public String getEarnedDate()
	{
		return earnedDate;
	}

	public void setEarnedDate(String earnedDate)
	{
		this.earnedDate = earnedDate;
	}
}
