package unnamed;

/**
 * A request or response message: numbered text fields, sent as one "n=value" line a field.
 */
public final class TransactionData {
	private static final int FIELD_COUNT = 129;
	
	private String[] fields = new String[FIELD_COUNT];
	
	/**
	 * Sets field 2 (the message kind) and field 3 (the processing code).
	 */
	public void setPrimaryFields(String messageKind, String processingCode) {
		setField(2, messageKind);
		setField(3, processingCode);
	}
	
	public void setField(int number, String value) {
		fields[number] = value;
	}
	
	/**
	 * The field's value, "" when it is not set.
	 */
	public String getField(int number) {
		return fields[number] == null ? "" : fields[number];
	}
	
	/**
	 * The index-th '|'-separated part of field 47, "" past its end.
	 */
	public String getSubField(int index) {
		String data = getField(47);
		int start = 0;
		
		for (int i = 0; i < index; i++) {
			start = data.indexOf('|', start) + 1;
			if (start == 0) {
				return "";
			}
		}
		
		int end = data.indexOf('|', start);
		
		return end == -1 ? data.substring(start) : data.substring(start, end);
	}
	
	public String buildRequest() {
		StringBuffer request = new StringBuffer(256);
		
		for (int i = 0; i < FIELD_COUNT; i++) {
			if (fields[i] != null) {
				request.append(i).append('=').append(fields[i]).append('\n');
			}
		}
		
		return request.toString();
	}
	
	public void parseResponse(StringBuffer response) {
		String data = response.toString();
		int lineStart = 0;
		
		while (lineStart < data.length()) {
			int lineEnd = data.indexOf('\n', lineStart);
			if (lineEnd == -1) {
				lineEnd = data.length();
			}
			
			int separator = data.indexOf('=', lineStart);
			if (separator != -1 && separator < lineEnd) {
				try {
					int number = Integer.parseInt(data.substring(lineStart, separator).trim());
					if (number >= 0 && number < FIELD_COUNT) {
						fields[number] = data.substring(separator + 1, lineEnd);
					}
				} catch (NumberFormatException e) {
				}
			}
			
			lineStart = lineEnd + 1;
		}
	}
}
