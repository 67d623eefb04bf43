package com.teltavik.account.inner;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ProductRecord implements AccountRecord {
	private String id = "";
	private String subtitle;
	private String title;
	private String note = "";
	private Date date;
	private int start;
	private int end;
	private int count;
	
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
		}
		return date;
	}
	
	public void setId(String id) {
		this.id = (id == null) ? "" : id;
	}
	public void setSubtitle(String subtitle) {
		this.subtitle = (subtitle == null) ? "" : subtitle;
	}
	public void setTitle(String name) {
		this.title = (name == null) ? "" : name;
	}
	public void setNote(String note) {
		this.note = (note == null) ? "" : note;
	}
	public void setDate(String value) {
		this.date = parseDate(value);
	}
	public void setStart(String value) {
		this.start = parseIntOrDefault(value, -1234567);
	}
	public void setEnd(String value) {
		this.end = parseIntOrDefault(value, -1234567);
	}
	public void setCount(String value) {
		this.count = parseIntOrDefault(value, -1234567);
	}
	
	public boolean isAvailable()
	{
		return (id != null && !"".equals(id) && end != -1234567 && start != -1234567 && date != null);
	}

	@Override
	public String getLabel()
	{
		return "";
	}

	@Override
	public Date getDate()
	{
		return date;
	}

	@Override
	public int getValue()
	{
		return end - start;
	}
	
	public String getTitle() {
		return title;
	}
	
	public String getSubtitle() {
		return subtitle;
	}
	
	public String getNote() {
		return note;
	}

}
