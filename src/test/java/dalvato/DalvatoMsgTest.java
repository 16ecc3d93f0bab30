/*
 * Round-trips DalvatoMsg: a message is filled through setters, rendered by an
 * mk...MsgToTransactionManager builder and parsed with splitMsg into a fresh instance, whose
 * fields are checked along with the defaults and zero padding the builders add. Request and reply
 * pairs are matched with isValid in both directions. Other tests parse hand-built frames, reuse
 * one instance for two frames, expect an empty frame when a required field is missing, and capture
 * the masked log that printMsg writes.
 */
package dalvato;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringWriter;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.jupiter.api.Test;

public class DalvatoMsgTest implements DalvatoConstants {

	/**
	 * Each frame gets a fresh instance, so no field left by an earlier parse can make a check
	 * pass; reuse of one instance is tested on its own in nextFrameKeepsNoAmountsNorOriginalNode.
	 */
	private static DalvatoMsg parse(String frame) {
		DalvatoMsg msg = new DalvatoMsg();
		msg.splitMsg(frame);
		return msg;
	}

	/** A 0200 as the caller fills it: card, amount, trace, expiry, acquirer and private fields. */
	private static DalvatoMsg authorization(String type) {
		DalvatoMsg msg = new DalvatoMsg("0200", type);
		msg.setDE_2_PAN("4111111111111111");
		msg.setDE_4_amountTransaction("1500");
		msg.setDE_11_systemTrace("123");
		msg.setDE_14_dateExpiration("2812");
		msg.setDE_32_acquiringInstitutionIdCode("717");
		msg.getPrivateFields().setSwitchKey("42");
		// Routing information is seeded from the trace as this getter returns it;
		// authorizationAndReply expects the sent value to start with 000123000123 and DALVATO,
		// then zeros.
		msg.getPrivateFields().setRoutingInformation(msg.getDE_11_systemTrace());
		msg.getPrivateFields().setCVV2("987");
		return msg;
	}

	/** The switch's answer to a request, with the fields it echoes and response code 00. */
	private static DalvatoMsg reply(DalvatoMsg req, String msgId) {
		// Callers pass the parsed frame, not the original request, so the copied fields include
		// values the builder filled in, such as DE 7 and DE 37.
		DalvatoMsg msg = new DalvatoMsg(msgId, null);
		msg.setDE_2_PAN(req.getDE_2_PAN());
		msg.setDE_3_procesingCode(req.getDE_3_procesingCode());
		msg.setDE_4_amountTransaction(req.getDE_4_amountTransaction());
		msg.setDE_7_transmissionDateTime(req.getDE_7_transmissionDateTime());
		msg.setDE_11_systemTrace(req.getDE_11_systemTrace());
		msg.setDE_12_timeLocalTransaction(req.getDE_12_timeLocalTransaction());
		msg.setDE_13_dateLocalTransaction(req.getDE_13_dateLocalTransaction());
		msg.setDE_22_POSEntryMode(req.getDE_22_POSEntryMode());
		msg.setDE_25_POSConditionCode(req.getDE_25_POSConditionCode());
		msg.setDE_37_retrievalReferenceNumber(req.getDE_37_retrievalReferenceNumber());
		// A code such as 05 makes isValid fail instead, as isValidGivesTheReasons shows.
		msg.setDE_39_responseCode("00");
		msg.setDE_41_cardAcceptorIDTerm(req.getDE_41_cardAcceptorIDTerm());
		msg.setDE_42_cardAcceptorIDCode(req.getDE_42_cardAcceptorIDCode());
		msg.setDE_43_cardAcceptorNameLocation(req.getDE_43_cardAcceptorNameLocation());
		msg.setDE_49_currencyCode(req.getDE_49_currencyCode());
		msg.setDE_123_posInvoiceData(req.getDE_123_posInvoiceData());
		msg.getPrivateFields().setSwitchKey(req.getPrivateFields().getSwitchKey());
		return msg;
	}

	/**
	 * Nothing is set on the 0800, so the builder supplies trace 000000 and network code 301. The
	 * request's own DE 7 must equal the one sent, and isValid must pair the 0810 with the request
	 * in both directions.
	 */
	@Test
	public void echoTest() {
		DalvatoMsg request = new DalvatoMsg("0800", null);
		DalvatoMsg sent = parse(request.mk0800MsgToTransactionManager());
		assertEquals("0800", sent.getDE_0_msgId());
		assertEquals("000000", sent.getDE_11_systemTrace());
		assertEquals("301", sent.getDE_70_networkManagementInformationCode());
		assertEquals(request.getDE_7_transmissionDateTime(), sent.getDE_7_transmissionDateTime());

		DalvatoMsg reply = parse(new DalvatoMsg("0810", null).mk0810MsgToTransactionManager());
		assertEquals("0810", reply.getDE_0_msgId());
		assertEquals("00", reply.getDE_39_responseCode());
		assertTrue(request.isValid(reply), request.getMsg());
		assertTrue(reply.isValid(request), reply.getMsg());
	}

	@Test
	public void authorizationAndReply() {
		DalvatoMsg request = authorization(RETIRO);
		request.getPrivateFields().setCardVerificationResult("M");
		DalvatoMsg sent = parse(request.mk0200MsgToTransactionManager());
		assertEquals("4111111111111111", sent.getDE_2_PAN());
		// Fields never set on a RETIRO come from the builder: processing code 010000, merchant
		// type 5999, capture code 12, and the name and invoice texts.
		assertEquals("010000", sent.getDE_3_procesingCode());
		// Numeric fields go out left-padded with zeros: amount 1500 fills 12 digits as
		// 000000001500, and trace 123 fills six as 000123.
		assertEquals("000000001500", sent.getDE_4_amountTransaction());
		assertEquals("000123", sent.getDE_11_systemTrace());
		assertEquals("2812", sent.getDE_14_dateExpiration());
		assertEquals("5999", sent.getDE_18_merchantType());
		assertEquals("12", sent.getDE_26_POSCaptureCode());
		assertEquals("717", sent.getDE_32_acquiringInstitutionIdCode());
		assertEquals("DALVATO RETIRO", sent.getDE_43_cardAcceptorNameLocation().trim());
		assertEquals("FACTURA RETIRO", sent.getDE_123_posInvoiceData());
		assertEquals("42", sent.getPrivateFields().getSwitchKey());
		assertEquals("000123000123DALVATO00000000000000000000000000000", sent.getPrivateFields().getRoutingInformation());
		assertEquals("987", sent.getPrivateFields().getCVV2());
		assertEquals("M", sent.getPrivateFields().getCardVerificationResult());

		// The 0210 copies DE 37 from the parsed frame, so the reference the request holds must
		// survive both parses.
		DalvatoMsg reply = parse(reply(sent, "0210").mk0210MsgToTransactionManager());
		assertEquals("0210", reply.getDE_0_msgId());
		assertEquals(request.getDE_37_retrievalReferenceNumber(), reply.getDE_37_retrievalReferenceNumber());
		assertTrue(request.isValid(reply));
		assertTrue(reply.isValid(request), reply.getMsg());
	}

	@Test
	public void reversalAdviceAndReply() {
		DalvatoMsg request = new DalvatoMsg("0420", COMPRA_MANUAL);
		request.setDE_2_PAN("4111111111111111");
		request.setDE_4_amountTransaction("1500");
		request.setDE_7_transmissionDateTime(request.getTransmissionDateTime());
		request.setDE_11_systemTrace("124");
		request.setDE_12_timeLocalTransaction(request.getTimeLocalTransaction());
		request.setDE_13_dateLocalTransaction(request.getDateLocalTransaction());
		request.setDE_18_merchantType("5999");
		request.setDE_32_acquiringInstitutionIdCode("717");
		request.setDE_39_responseCode("68");
		request.setDE_90_originalDataElements("0200", "000123", "1217103000", "717", "4455");
		request.getPrivateFields().setSwitchKey("42");

		DalvatoMsg sent = parse(request.mk0420MsgToTransactionManager());
		assertEquals("0420", sent.getDE_0_msgId());
		assertEquals("000000", sent.getDE_3_procesingCode());
		assertEquals("68", sent.getDE_39_responseCode());
		assertEquals("DALVATO REVERSO COMPRA MANUAL", sent.getDE_43_cardAcceptorNameLocation().trim());
		// DE 90 is the five parts at fixed widths: 0200, 000123, 1217103000, then 717 and 4455
		// each zero-padded to 11 digits, 42 characters in all. The parts can also be read one by
		// one, as the next line shows.
		assertEquals("020000012312171030000000000071700000004455", sent.getDE_90_originalDataElements());
		assertEquals("000123", sent.getOriginalDataElements().getDE_02_trace());

		DalvatoMsg answer = reply(sent, "0430");
		answer.setOriginalDataElements(new DalvatoOriginalDataElements());
		answer.setDE_90_originalDataElements("0200", "000123", "1217103000", "717", "4455");
		DalvatoMsg reply = parse(answer.mk0430MsgToTransactionManager());
		assertEquals("0430", reply.getDE_0_msgId());
		assertEquals(sent.getDE_90_originalDataElements(), reply.getDE_90_originalDataElements());
		assertTrue(request.isValid(reply));
		assertTrue(reply.isValid(request), reply.getMsg());
	}

	@Test
	public void fileUpdateAdviceAndReply() {
		DalvatoMsg request = new DalvatoMsg("0320", ACTUALIZACION);
		request.setDE_11_systemTrace("125");
		request.setDE_32_acquiringInstitutionIdCode("717");
		DalvatoPrivateFields fields = request.getPrivateFields();
		// Card numbers are joined with ?, and mkStructuredDataBody turns each one into a FileRow
		// of the CARDS file, as the expected text below shows.
		fields.setStructuredData(CARDS, fields.mkStructuredDataBody("4111111111111111?4222222222222222"));

		DalvatoMsg sent = parse(request.mk0320MsgToTransactionManager());
		assertEquals("1", sent.getDE_91_fileUpdateCode());
		// DE 101 carries its length first: 15 is the length of ARCHIVO_TARJETA.
		assertEquals("15ARCHIVO_TARJETA", sent.getDE_101_fileName());
		assertEquals("DALVATO ACTUALIZACION", sent.getDE_43_cardAcceptorNameLocation().trim());
		assertEquals("0000040000000000", sent.getPrivateFields().getBitmap());
		// Each part is prefixed by the count of digits in its length, then the length itself: 1
		// and 8 for FileData, 2 and 96 for the 96-character XML.
		assertEquals("18FileData296<File name=\"CARDS\"><FileRow>4111111111111111</FileRow>"
				+ "<FileRow>4222222222222222</FileRow></File>", sent.getPrivateFields().getStructuredData());

		// A received 0330 built by hand. Variable fields carry their length first, such as 16 for
		// the card and 03 for 717. The closing private block is 000020 followed by 20 characters:
		// a 16-digit bitmap plus 0242, which is switch key 42 after its length 02.
		String frame = "0330" + "C23A00008AC00000" + "0000002008000002"
				+ "164111111111111111" + "1218103718" + "000125" + "103718" + "1218" + "1219"
				+ "03717" + "000125103718" + "00" + "TERM0001" + "000000000000717"
				+ "1" + "15ARCHIVO_TARJETA" + "000020" + "4000000000000000" + "0242";
		DalvatoMsg received = parse(frame);
		DalvatoMsg rebuilt = parse(received.mk0330MsgToTransactionManager());
		assertEquals("1219", rebuilt.getDE_15_dateSettlement());
		assertEquals("717", rebuilt.getDE_33_forwardingInstitutionIdCode());
		assertEquals("000125103718", rebuilt.getDE_37_retrievalReferenceNumber());
		assertEquals("00", rebuilt.getDE_39_responseCode());
		assertEquals("15ARCHIVO_TARJETA", rebuilt.getDE_101_fileName());
		assertEquals("42", rebuilt.getPrivateFields().getSwitchKey());
		assertTrue(request.isValid(rebuilt));
		assertTrue(rebuilt.isValid(request), rebuilt.getMsg());
	}

	@Test
	public void completionAdvice() {
		DalvatoMsg msg = authorization(COMPRA_MANUAL);
		// The frame this returns is dropped; only the state the call leaves on msg is used
		// afterwards, such as DE 7 read below and DE 37 compared later.
		msg.mk0200MsgToTransactionManager();
		msg.setDE_0_msgId(COMPLETITUD);
		msg.setOriginalDataElements(new DalvatoOriginalDataElements());
		msg.setDE_90_originalDataElements("0200", "000123", msg.getDE_7_transmissionDateTime(), "717", "717");

		DalvatoMsg sent = parse(msg.mk0220MsgToTransactionManager());
		assertEquals("0220", sent.getDE_0_msgId());
		assertEquals("2812", sent.getDE_14_dateExpiration());
		assertEquals(msg.getDE_37_retrievalReferenceNumber(), sent.getDE_37_retrievalReferenceNumber());
		assertEquals("0200", sent.getOriginalDataElements().getDE_01_originalMsgType());
		assertEquals("00000000717", sent.getOriginalDataElements().getDE_04_acquiringInstitutionIdCode());
		assertEquals("FACTURA COMPRA", sent.getDE_123_posInvoiceData());
		assertEquals("42", sent.getPrivateFields().getSwitchKey());
	}

	@Test
	public void parseReceivedFrameWithHeaderAndIsoPrefix() {
		String body = "ISO025000017" + "0430" + "F22000000A008400" + "0000004000000002"
				+ "164111111111111111" + "310000" + "000000001500" + "1217103000" + "000123"
				+ "000123103000" + "00" + "840"
				+ "040" + "1002840C000000050000" + "1001840D000000001500"
				+ "020000012312171030000000000071700000004455"
				+ "000020" + "4000000000000000" + "0242";
		// The header is two characters, the high and then the low byte of the body length: this
		// body has 228 characters, so the characters are 0 and 228.
		String header = "" + (char) (body.length() / 256) + (char) (body.length() % 256);
		DalvatoMsg msg = parse(header + body);

		assertEquals(header, msg.getHeaderMsgLength());
		assertEquals("ISO025000017", msg.getProtocolIdentifier());
		assertEquals("0430", msg.getDE_0_msgId());
		assertEquals("840", msg.getDE_49_currencyCode());

		// DE 54 arrives as length 040 and two 20-character entries. 1002840C000000050000 splits
		// into account type 10, amount type 02, currency 840, sign C and a 12-digit amount.
		assertEquals(2, msg.getArrayAdditionalAmounts().size());
		DalvatoAdditionalAmounts available = msg.getArrayAdditionalAmounts().get(0);
		assertEquals("10", available.getDE_01_accountType());
		assertEquals("02", available.getDE_02_amountType());
		assertEquals("840", available.getDE_03_currencyCode());
		assertEquals("C", available.getDE_04_amountSign());
		assertEquals("000000050000", available.getDE_05_amount());
		assertEquals("D", msg.getArrayAdditionalAmounts().get(1).getDE_04_amountSign());

		DalvatoOriginalDataElements original = msg.getOriginalDataElements();
		assertEquals("0200", original.getDE_01_originalMsgType());
		assertEquals("000123", original.getDE_02_trace());
		assertEquals("1217103000", original.getDE_03_transmissionDateTime());
		assertEquals("00000000717", original.getDE_04_acquiringInstitutionIdCode());
		assertEquals("00000004455", original.getDE_05_forwardingInstitutionIdCode());

		assertEquals("4000000000000000", msg.getPrivateFields().getBitmap());
		assertEquals("42", msg.getPrivateFields().getSwitchKey());
	}

	@Test
	public void nextFrameKeepsNoAmountsNorOriginalNode() {
		// The private block is 27 characters: the 16-digit bitmap, 0242 for switch key 42, and
		// 05NODO1 for the original node.
		DalvatoMsg msg = parse("0210" + "8000001000000400" + "0000000000000002" + "D00000100"
				+ "040" + "1002840C000000050000" + "1001840D000000001500"
				+ "000027" + "4000004000000000" + "0242" + "05NODO1");
		assertEquals(2, msg.getArrayAdditionalAmounts().size());
		assertEquals("NODO1", msg.getPrivateFields().getDE_26_originalNode());

		String echo = new DalvatoMsg("0810", null).mk0810MsgToTransactionManager();
		// Parsing an 0810 into the same instance must drop the amounts and the original node of
		// the previous frame, and rebuilding it must give back the same text.
		msg.splitMsg(echo);
		assertEquals("0810", msg.getDE_0_msgId());
		assertTrue(msg.getArrayAdditionalAmounts().isEmpty());
		assertNull(msg.getPrivateFields().getDE_26_originalNode());
		assertEquals(echo, msg.mk0810MsgToTransactionManager());
	}

	@Test
	public void originalNodeAloneIsSent() {
		DalvatoMsg msg = authorization(COMPRA_MANUAL);
		// With every other private field cleared, the original node alone must still reach the
		// frame.
		msg.getPrivateFields().clearData();
		msg.getPrivateFields().setDE_26_originalNode("NODO1");
		DalvatoMsg sent = parse(msg.mk0200MsgToTransactionManager());
		assertEquals("NODO1", sent.getPrivateFields().getDE_26_originalNode());
	}

	@Test
	public void requiredFieldLeftNullDropsTheFrame() {
		DalvatoMsg msg = new DalvatoMsg("0200", COMPRA_MANUAL);
		msg.setDE_4_amountTransaction("1500");
		msg.setDE_11_systemTrace("123");
		msg.setDE_32_acquiringInstitutionIdCode("717");
		// PAN and expiry were never set, so the builder returns an empty string instead of a
		// partial frame.
		assertEquals("", msg.mk0200MsgToTransactionManager());
	}

	@Test
	public void isValidGivesTheReasons() {
		DalvatoMsg request = new DalvatoMsg("0800", null);
		DalvatoMsg answer = new DalvatoMsg("0810", null);
		// Trace 1 against the request's 000000 makes isValid fail with a SYSTEM TRACE reason.
		answer.setDE_11_systemTrace("1");
		assertFalse(request.isValid(parse(answer.mk0810MsgToTransactionManager())));
		assertTrue(request.getMsg().contains("Invalid SYSTEM TRACE"), request.getMsg());

		DalvatoMsg authorization = authorization(COMPRA_MANUAL);
		DalvatoMsg sent = parse(authorization.mk0200MsgToTransactionManager());
		DalvatoMsg refused = reply(sent, "0210");
		refused.setDE_39_responseCode("05");
		DalvatoMsg received = parse(refused.mk0210MsgToTransactionManager());
		assertFalse(received.isValid(authorization));
		// Reasons accumulate in order, each on its own line ending in a newline, with the
		// offending value in brackets.
		assertEquals("Invalid Msg type: [0210]\nInvalid RESPONSE CODE: [05]\n", received.getMsg());
	}

	@Test
	public void printMsgMasksCardData() {
		StringWriter out = new StringWriter();
		// A WriterAppender on the DalvatoMsg logger captures what printMsg writes; removing it in
		// finally keeps it off that logger for later tests.
		WriterAppender appender = new WriterAppender(new PatternLayout("%m%n"), out);
		Logger logger = Logger.getLogger(DalvatoMsg.class.getName());
		logger.addAppender(appender);
		try {
			DalvatoMsg msg = authorization(RETIRO);
			// Only the service code and discretionary data are given, yet the 28 masked characters
			// below match 16 card digits, =, 2812, 101 and 0000.
			msg.setDE_35_track2Data(null, null, "101", "0000");
			parse(msg.mk0200MsgToTransactionManager()).printMsg();
		} finally {
			logger.removeAppender(appender);
		}
		String log = out.toString();
		assertTrue(log.contains("[****************************](28)"), log);
		// [***](3) matches the three-digit CVV2, and neither 987 nor =2812 from track 2 may appear
		// in clear.
		assertTrue(log.contains("[***](3)"), log);
		assertFalse(log.contains("987"), log);
		assertFalse(log.contains("=2812"), log);
	}
}
