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
		while (nStart > -1 && !isKeyStart(data, nStart, delimeter)) {
			nStart = data.indexOf(key, nStart + 1);
		}
		if (nStart > -1) {
			nStart = nStart + key.length() + 1;
			int nEnd = findEnd(data, nStart, delimeter);
			if (nEnd > -1) {
				value = data.substring(nStart, nEnd);
			}
		}
		return value;
	}

	private boolean isKeyStart(String data, int pos, String delimeter) {
		int p = pos;
		while (p > 0 && Character.isWhitespace(data.charAt(p - 1))) {
			p--;
		}
		return p == 0 || data.charAt(p - 1) == '('
				|| data.startsWith(delimeter, p - delimeter.length());
	}

	protected String getValue(String data, String key) {
		return extractValue(data, key, ";");
	}
	
	protected abstract void start(String data);
}
