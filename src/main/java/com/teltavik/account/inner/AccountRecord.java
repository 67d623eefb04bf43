package com.teltavik.account.inner;

import java.util.Date;

public interface AccountRecord {
	int getValue();
	Date getDate();
	String getLabel();
}
