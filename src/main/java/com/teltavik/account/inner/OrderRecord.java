package com.teltavik.account.inner;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class OrderRecord implements AccountRecord {
	private String name = "";
	private String label = "";
	private Date startDate;
	private Date endDate;
	private int count;
	private int amount;
	private int state;
	
	private int parseIntOrDefault(String str, int defaultVal)
	{
		int value = defaultVal;
		if(str!=null && !"".equals(str))
		{
			try
			{
			value = Integer.parseInt(str);
			}
			catch(NumberFormatException nfe) {}
		}
		return value;
	}
	
	private Date parseDate(String str)
	{
		Date date = null;
		if(str!=null && !"".equals(str))
		{
			DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			
			try
			{
				date = format.parse(str);
			}
			catch(ParseException e)
			{
				e.printStackTrace();
			}
			
			if(date == null)
			{
				format = new SimpleDateFormat("yyyy-MM-dd");
				try
				{
					date = format.parse(str);
				}
				catch(ParseException e)
				{
					e.printStackTrace();
				}
			}
		}
		return date;
	}
	
	public void setName(String name) {
		this.name = (name == null) ? "" : name;
	}
	public void setLabel(String label) {
		this.label = (label == null) ? "" : label;
	}
	public void setStartDate(String value) {
		this.startDate = parseDate(value);
	}
	public void setEndDate(String value) {
		this.endDate = parseDate(value);
	}
	public void setCount(String value) {
		this.count = parseIntOrDefault(value, -1234567);
	}
	public void setAmount(String value) {
		this.amount = parseIntOrDefault(value, -1234567);
	}
	public void setState(String value) {
		this.state = parseIntOrDefault(value, -1234567);
	}
	
	public boolean isAvailable() {
		return true;
	}
	
	public String getName()	{
		return name;
	}

	@Override
	public String getLabel()
	{
		return label;
	}

	@Override
	public Date getDate()
	{
		return startDate;
	}

	@Override
	public int getValue()
	{
		return amount;
	}
}
