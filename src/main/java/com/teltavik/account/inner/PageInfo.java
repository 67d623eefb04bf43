package com.teltavik.account.inner;

public class PageInfo {
	private int pageNo;
	private int pageSize;
	private int total;
	private int filtered;
	
	public PageInfo(int pageNo, int pageSize, int total) {
		super();
		this.pageNo = pageNo;
		this.pageSize = pageSize;
		this.total = total;
	}

	public int getFiltered() {
		return filtered;
	}

	public void setFiltered(int filtered) {
		this.filtered = filtered;
	}

	@Override
	public String toString() {
		return String.format("{pageNo(%d), pageSize(%d), total(%d), filtered(%d)}", pageNo, pageSize, total, filtered);
	}
}
