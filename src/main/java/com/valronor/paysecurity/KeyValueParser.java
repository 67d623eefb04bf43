package com.valronor.paysecurity;

public abstract class KeyValueParser {
	public KeyValueParser() {
	}

	public KeyValueParser(String data) {
		start(data);
	}

	private int findEnd(String data, int offset, String delimeter) {
		int nEnd = data.indexOf(delimeter, offset);
		if (nEnd == -1) {
			nEnd = data.indexOf(")", offset);
		}
		return nEnd;
	}

	private String extractValue(String data, String key, String delimeter) {
		String value = null;
		int nStart = data.indexOf(key);
		if (nStart > -1) {
			nStart = nStart + key.length() + 1;
			int nEnd = findEnd(data, nStart, delimeter);
			if (nEnd > -1) {
				value = data.substring(nStart, nEnd);
			}
		}
		return value;
	}

	protected String getValue(String data, String key) {
		return extractValue(data, key, ";");
	}
	
	protected abstract void start(String data);
}
