/*
 * Checks how TransactionData splits field 47 at its bars, and that a request written by
 * buildRequest parses back field by field.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TransactionDataTest {
	@Test
	public void subFieldsAreThePartsOfField47AndEmptyPastItsEnd() {
		TransactionData message = new TransactionData();
		// With no field 47 set, every sub-field is empty.
		assertEquals("", message.getSubField(0));
		// Splits into PLN, "", 000123 and "". Empty parts between bars and after the last bar are
		// kept, and any index past them, such as 9, gives "".
		message.setField(47, "PLN||000123|");
		assertEquals("PLN", message.getSubField(0));
		assertEquals("", message.getSubField(1));
		assertEquals("000123", message.getSubField(2));
		assertEquals("", message.getSubField(3));
		assertEquals("", message.getSubField(9));
	}
	
	@Test
	public void aResponseReadsBackWhatARequestWrote() {
		TransactionData request = new TransactionData();
		request.setPrimaryFields("10", "7300");
		// An '=' and a '|' in a value must survive the round trip.
		request.setField(47, "a=b|c");
		request.setField(11, "");
		TransactionData response = new TransactionData();
		response.parseResponse(new StringBuffer(request.buildRequest()));
		assertEquals("10", response.getField(2));
		assertEquals("7300", response.getField(3));
		assertEquals("a=b|c", response.getField(47));
		assertEquals("", response.getField(11));
		// A field set to "" reads back the same as field 39, which was never set.
		assertEquals("", response.getField(39));
	}
}
