/*
 * Holds one ISO 8583-style message as string fields named by data-element number, and converts it
 * between those fields and a flat text frame. The two-argument constructor seeds an outgoing
 * message of a given type from configuration and the clock. splitMsg parses an incoming frame by
 * reading its hex bitmaps as bits that decide which elements follow and how wide each one is. Each
 * mk...MsgToTransactionManager method recomputes both bitmaps from the non-null fields, appends
 * the fields in element order and prepends a two-character length header. Many setters store the
 * literal text "null" for null input, which each builder detects before returning an empty string,
 * and isValid compares this message with its paired request or response, gathering error text in
 * msg.
 */
package dalvato;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/*
 * Class: MSG
 * Class that stores the necessary fields in the bitmaps.
 * For this, it is needed the pattern that lets to identify
 * each field the information that corresponds.
 */
public class DalvatoMsg implements DalvatoConstants {

	/**
	 * Shared by all instances. printMsg writes each field at info level through it, and isValid
	 * writes accumulated errors at error level.
	 */
	public static Log log = LogFactory.getLog(DalvatoMsg.class.getName());
	
	/**
	 * Read only by the two-argument constructor. An instance made with the no-argument constructor
	 * keeps it null, and no other method reads it.
	 */
	private Properties prop;
	
 	/**
 	 * Return code with no use inside this class beyond its accessors; clearData resets it to zero.
 	 */
 	private  int rc;
	/**
	 * Validation error text built by addMsg. isValid resets it to an empty string before checking,
	 * and addMsg depends on that because it calls isEmpty on it. clearData sets it to null, so
	 * addMsg must not run between clearData and the next setMsg.
	 */
	private  String msg;

 	/**
 	 * Two characters that come before the frame body. They are either the first two characters of
 	 * a parsed frame or, after a build, the length header computed by setHeaderMsgLength.
 	 */
 	private  String headerMsgLength;
	/**
	 * Set to the first 12 characters of a parsed frame that starts with "ISO", to an empty string
	 * for other parsed frames, or to the constructor's constant. The builders never write it into
	 * a frame.
	 */
	private  String protocolIdentifier;

	/**
	 * Each element field holds the element's text as it appears on the wire, without its length
	 * prefix. A null field counts as absent, and the bitmap builders clear its bit. The
	 * four-letter text "null" counts as present and makes a build fail.
	 */
	private  String DE_0_msgId;
	/**
	 * Holds 16 hex digits in normal use. Inside splitMsg it holds 64 characters of '0' and '1'
	 * from hexToBin until the restore at the end of that method, and every builder overwrites it
	 * with a freshly computed value.
	 */
	private  String DE_1_1_primaryBitMap;
	private  String DE_1_2_secondaryBitMap;
	/**
	 * The builders write it with a two-digit length prefix, and most of them append "null" when it
	 * is absent, which makes the build fail.
	 */
	private  String DE_2_PAN;
	private  String DE_3_procesingCode;
	private  String DE_4_amountTransaction;
	private  String DE_7_transmissionDateTime;
	private  String DE_11_systemTrace;
	private  String DE_12_timeLocalTransaction;
	private  String DE_13_dateLocalTransaction;
	private  String DE_14_dateExpiration;
	private  String DE_15_dateSettlement;
	private  String DE_18_merchantType;
	private  String DE_22_POSEntryMode;
	private  String DE_25_POSConditionCode;
	private  String DE_26_POSCaptureCode;
	private  String DE_28_amountTransactionFee;
	private  String DE_30_amountTransactionProcessingFee;
	private  String DE_32_acquiringInstitutionIdCode;
	private  String DE_33_forwardingInstitutionIdCode;
	/**
	 * printMsg logs it only in masked form. It is set either raw or assembled from PAN, expiry and
	 * service code by the four-argument setter.
	 */
	private  String DE_35_track2Data;
	private  String DE_37_retrievalReferenceNumber;
	/**
	 * Whole text of element 54 after its three-digit length prefix. arrayAdditionalAmounts holds
	 * the same text split into 20-character entries.
	 */
	private  String DE_38_authorizationIdResponse;
	private  String DE_39_responseCode;
	private  String DE_40_serviceRestrictionCode;
	private  String DE_41_cardAcceptorIDTerm;
	private  String DE_42_cardAcceptorIDCode;
	private  String DE_43_cardAcceptorNameLocation;
	private  String DE_49_currencyCode;
	private  String DE_52_pinData;
	private  String DE_53_securityRelatedControlInfo;
	private  String DE_54_additionalAmounts;
	/**
	 * Receives one parsed entry per 20-character chunk of element 54. clearData empties this list
	 * in place rather than replacing it.
	 */
	private  ArrayList<DalvatoAdditionalAmounts> arrayAdditionalAmounts;
	/**
	 * Points to the last entry added to arrayAdditionalAmounts during parsing. clearData clears
	 * that object's own fields but keeps the reference.
	 */
	private  DalvatoAdditionalAmounts additionalAmounts;
	private  String DE_56_messageReasonCode;
	private  String DE_70_networkManagementInformationCode;
	private  String DE_90_originalDataElements;
	/**
	 * Structured view of element 90, created by the 0420 constructor or when a parsed frame
	 * carries element 90. mk0420MsgToTransactionManager and setDE_90_originalDataElements
	 * dereference it, so it must exist before either of them runs.
	 */
	private  DalvatoOriginalDataElements originalDataElements;
	private  String DE_91_fileUpdateCode;
	private  String DE_95_replacementsAmounts;
	private  String DE_101_fileName;
	private  String DE_102_accountID1;
	private  String DE_103_accountID2;
	private  String DE_123_posInvoiceData;
	private  String DE_125_routingInfo;
	
	private  String DE_127_postilionPrivateField;
	/**
	 * Structured content of element 127. The secondary bitmap sets bit 127 from its hasData
	 * result, and the builders serialize it through getDataPrivateFields. clearData and the bitmap
	 * code dereference it, so it must never be replaced by null.
	 */
	private  DalvatoPrivateFields privateFields;
	
	/**
	 * Empty message to be filled by splitMsg or by setters. prop stays null, and both collections
	 * are created so that clearData can clear them.
	 */
	public DalvatoMsg() {
		arrayAdditionalAmounts = new ArrayList<>();
		privateFields = new DalvatoPrivateFields();
	}
	
	/**
	 * Seeds an outgoing message of type transactionCode with values from the configuration named
	 * by NOVOTRANS. transactionType selects per-type property keys, so type "01" reads
	 * "01_PROCESSINGCODE", "01_DESC" and "POS_INVOICE_DATA_01". A builder appends some elements
	 * without a null check, so fields a case leaves unset must be filled by the caller before
	 * building.
	 */
	public DalvatoMsg(String transactionCode, String transactionType) {
		
		prop= Utils.getConfig(NOVOTRANS);
		
		DE_0_msgId = transactionCode;	    
		arrayAdditionalAmounts = new ArrayList<>();	    
	    privateFields = new DalvatoPrivateFields();
		// An id with no case here, including the response ids 0210, 0430, 0330 and 0220, gets only
		// its message id and empty collections.
		switch (transactionCode) { 	
			/* _____________ 0800 NETWORK MANAGEMENT INFORMATION REQUEST _____________ */
		    case "0800":
		    	setProtocolIdentifier("EB0041");

		    	// Three separate clock reads in the formats MMddHHmmss, HHmmss and MMdd. These
		    	// match the 10-, 6- and 4-character widths that splitMsg reads for elements 7, 12
		    	// and 13.
		    	DE_7_transmissionDateTime = getTransmissionDateTime();
		    	DE_12_timeLocalTransaction = getTimeLocalTransaction(); 
		    	DE_13_dateLocalTransaction = getDateLocalTransaction();
		    	// The setter pads the value to six digits, so the trace becomes "000000".
		    	setDE_11_systemTrace("0");
		    	// The setter stores a missing property as the text "null", which later makes
		    	// mk0800MsgToTransactionManager return an empty string.
		    	setDE_70_networkManagementInformationCode(prop.getProperty("NETWORK_MANAGEMENT_INFORMATION_CODE"));		    	
		        break;
		        
		    /* _____________ 0810 NETWORK MANAGEMENT INFORMATION REQUEST RESPONSE _____________ */
		    case "0810":
		    	setProtocolIdentifier("EB0041");
		    	DE_7_transmissionDateTime = getTransmissionDateTime();
		    	DE_12_timeLocalTransaction = getTimeLocalTransaction(); 
		    	DE_13_dateLocalTransaction = getDateLocalTransaction();
		    	setDE_11_systemTrace("0");
		    	// A constructed 0810 always carries response code "00", the only value isValid
		    	// accepts for an 0810.
		    	setDE_39_responseCode("00");
		    	setDE_70_networkManagementInformationCode(prop.getProperty("NETWORK_MANAGEMENT_INFORMATION_CODE"));
		    	
		        break;
		        
		    /* _____________ 0200 AUTHORIZATION REQUEST _____________ */    
		    case "0200":
		    	setProtocolIdentifier("EB0041");
		    	
		    	// Assigned directly, so unlike setDE_3_procesingCode there is no zero padding. A
		    	// missing key leaves the field null, and mk0200 then appends the text "null" and
		    	// returns an empty string.
		    	DE_3_procesingCode = prop.getProperty(transactionType + "_PROCESSINGCODE");
		    	DE_7_transmissionDateTime = getTransmissionDateTime();
		    	DE_12_timeLocalTransaction = getTimeLocalTransaction(); 
		    	DE_13_dateLocalTransaction = getDateLocalTransaction();
		    	// MERCHANT_TYPE must be configured. A missing value leaves the field null, and the
		    	// equals call below throws NullPointerException.
		    	DE_18_merchantType = prop.getProperty("MERCHANT_TYPE");
		    	// A configured value equal to this code is logged and replaced by "9999"; any
		    	// other value is used as read.
		    	if(DE_18_merchantType.equals("5541")){
        			log.info("propertie no leido correctametne " + DE_18_merchantType);
        			DE_18_merchantType = "9999";
        		}
		    	setDE_22_POSEntryMode(prop.getProperty("POS_ENTRY_MODE"));
		    	setDE_25_POSConditionCode(prop.getProperty("POS_CONDITION_CODE"));
		    	
		    	// Only types "31" and "01" get a POS capture code. For other types element 26
		    	// stays null, its bitmap bit stays clear and mk0200 skips it.
		    	if(transactionType.equals("31") || transactionType.equals("01")) {
			    	DE_26_POSCaptureCode = prop.getProperty("POS_CAPTURE_CODE");		    		
		    	} 
		    	
    	    	setDE_41_cardAcceptorIDTerm(prop.getProperty("CARD_ACCEPTOR_ID_TERM"));
    	    	setDE_42_cardAcceptorIDCode(prop.getProperty("CARD_ACCEPTOR_ID_CODE"));
		    	// Name and description are joined by one space, and the setter pads the result on
		    	// the right to 40 characters. For example, "SHOP" and "PAY" give "SHOP PAY"
		    	// followed by 32 spaces.
		    	setDE_43_cardAcceptorNameLocation(prop.getProperty("CARD_ACCOUNT_NAME") + " " + prop.getProperty(transactionType + "_DESC"));
		    	setDE_49_currencyCode(prop.getProperty("TRANSACTION_CURRENCY_CODE"));

		    	// Keyed by transaction type. A missing key stores "null", which makes the later
		    	// build fail.
		    	setDE_123_posInvoiceData(prop.getProperty("POS_INVOICE_DATA_" + transactionType));

		    	break;
		    
		    /* _____________ 0420 REVERSAL ADVICE _____________ */    
		    case "0420":
		    	setProtocolIdentifier("EB0041");

		    	// Created empty here; the caller fills it through setDE_90_originalDataElements,
		    	// which also stores element 90. This case sets no amount, trace or date-time
		    	// fields, so the caller must supply them before mk0420MsgToTransactionManager.
		    	originalDataElements = new DalvatoOriginalDataElements();

		    	DE_3_procesingCode = prop.getProperty(transactionType + "_PROCESSINGCODE");

		    	setDE_22_POSEntryMode(prop.getProperty("POS_ENTRY_MODE"));
		    	setDE_25_POSConditionCode(prop.getProperty("POS_CONDITION_CODE"));
		    	
		    	setDE_41_cardAcceptorIDTerm(prop.getProperty("CARD_ACCEPTOR_ID_TERM"));
    	    	setDE_42_cardAcceptorIDCode(prop.getProperty("CARD_ACCEPTOR_ID_CODE"));
		    	// Reads the reversal description key "<type>_REV_DESC" rather than "<type>_DESC".
		    	setDE_43_cardAcceptorNameLocation(prop.getProperty("CARD_ACCOUNT_NAME") + " " + prop.getProperty(transactionType + "_REV_DESC"));
		    	setDE_49_currencyCode(prop.getProperty("TRANSACTION_CURRENCY_CODE"));

		    	setDE_123_posInvoiceData(prop.getProperty("POS_INVOICE_DATA_" + transactionType));
		    	
		    	break;
		    
		    /* _____________ 0320 FILE ACTION REQUEST _____________ */    
		    case "0320":
		    	setProtocolIdentifier("EB0041");

		    	DE_7_transmissionDateTime = getTransmissionDateTime();
		    	DE_12_timeLocalTransaction = getTimeLocalTransaction(); 
		    	DE_13_dateLocalTransaction = getDateLocalTransaction();
		    	
		    	setDE_41_cardAcceptorIDTerm(prop.getProperty("CARD_ACCEPTOR_ID_TERM"));
    	    	setDE_42_cardAcceptorIDCode(prop.getProperty("CARD_ACCEPTOR_ID_CODE"));
		    	setDE_43_cardAcceptorNameLocation(prop.getProperty("CARD_ACCOUNT_NAME") + " " + prop.getProperty(transactionType + "_DESC"));
		    	setDE_49_currencyCode(prop.getProperty("TRANSACTION_CURRENCY_CODE"));
		    	
		    	// File update code and file name are the elements specific to this request. The
		    	// structured data goes into privateFields and reaches the frame through
		    	// getDataPrivateFields when element 127 is built.
		    	setDE_91_fileUpdateCode(prop.getProperty("FILE_UPDATE_CODE"));
		    	setDE_101_fileName(prop.getProperty("FILE_NAME"));
	    	  	privateFields.setStructuredDataconstr(prop.getProperty("STRUCTURED_DATA_HEADER"), prop.getProperty("STRUCTURED_DATA_BODY"));

		    	break;
		    	
			default:
				
				break;
		}		
	}
	
	
	/**
	 * Clears all fields and drops a two-character length header when the frame does not start with
	 * a listed message id. It then reads id and both bitmaps through setMsgId, turns the bitmaps
	 * into bit strings and walks the elements in ascending order with the shared cursor i. An
	 * element is read only when its bit is set, so the order and width of every branch must match
	 * the sender exactly: one wrong width shifts every later element.
	 */
	public void splitMsg(String trama) {		
		int i = 0;		
		// Every field is reset first, so elements absent from this frame do not keep values from
		// an earlier parse or build.
		clearData();
		
		// Frames that do not start with a known message id carry a 2-byte length header
		if ((trama.startsWith("0800") || trama.startsWith("0810") || trama.startsWith("0200") || 
			trama.startsWith("0210") || trama.startsWith("0420") || trama.startsWith("0430") ||
			trama.startsWith("0320") || trama.startsWith("0330") || trama.startsWith("0220")) &&
			!(trama.startsWith("0120") || trama.startsWith("0130"))){}
		else {
			// Kept so the caller can inspect it; only the remaining body is parsed.
			headerMsgLength = trama.substring(0,2);
			trama = trama.substring(2);
		}
				
		// The cursor now points at the first data element: 48 for frames with the "ISO" prefix, 36
		// otherwise.
		i = setMsgId(trama);
		// After this call, substring(k, k + 1) of the primary bitmap is the bit for element k + 1,
		// and of the secondary bitmap the bit for element 65 + k. For example, primary index 1 is
		// element 2 and secondary index 5 is element 70.
		hexToBin();

 		if (DE_1_1_primaryBitMap.substring(1, 2).equals("1")) {
			// A two-digit decimal length is followed by that many characters, so a prefix "16"
			// consumes 2 + 16 = 18 characters. A non-numeric prefix throws NumberFormatException,
			// and a short frame throws StringIndexOutOfBoundsException, leaving the fields partly
			// filled.
			int llvar = Integer.parseInt(trama.substring(i, i + 2));
			i += 2;
			DE_2_PAN = trama.substring(i, i + llvar);
			i += llvar;
		}
		if (DE_1_1_primaryBitMap.substring(2, 3).equals("1")) {
			DE_3_procesingCode = trama.substring(i, i + 6);
			i += 6;
		}
		if (DE_1_1_primaryBitMap.substring(3, 4).equals("1")) {
			// Twelve characters, the same width that setDE_4_amountTransaction pads outgoing
			// amounts to.
			DE_4_amountTransaction = trama.substring(i, i + 12);
			i += 12;
		}

		if (DE_1_1_primaryBitMap.substring(6, 7).equals("1")){
			DE_7_transmissionDateTime = trama.substring(i, i + 10);
			i += 10;
		}
		if (DE_1_1_primaryBitMap.substring(10, 11).equals("1")) {
			DE_11_systemTrace = trama.substring(i, i + 6);
			i += 6;
		}
		if (DE_1_1_primaryBitMap.substring(11, 12).equals("1")){
			DE_12_timeLocalTransaction = trama.substring(i, i + 6);
			i += 6;
		}
		if (DE_1_1_primaryBitMap.substring(12, 13).equals("1")) {
			DE_13_dateLocalTransaction = trama.substring(i, i + 4);
			i += 4;
		}
		if (DE_1_1_primaryBitMap.substring(13, 14).equals("1")) {
			DE_14_dateExpiration = trama.substring(i, i + 4);
			i += 4;
		}
		if (DE_1_1_primaryBitMap.substring(14, 15).equals("1")) {
			DE_15_dateSettlement = trama.substring(i, i + 4);
			i += 4;
		}
		
		// Element 17 is consumed as four characters but not stored, so it is dropped from the
		// parsed message.
		if (DE_1_1_primaryBitMap.substring(16, 17).equals("1")) {
			i += 4;
		}
		
		if (DE_1_1_primaryBitMap.substring(17, 18).equals("1")) {
			DE_18_merchantType = trama.substring(i, i + 4);
			i += 4;
		}
			
		if (DE_1_1_primaryBitMap.substring(21, 22).equals("1")) {
			DE_22_POSEntryMode = trama.substring(i, i + 3);
			i += 3;
		}
		if (DE_1_1_primaryBitMap.substring(22, 23).equals("1")) {
			// Element 23 is skipped over three characters without being stored.
			i += 3;
		}
		if (DE_1_1_primaryBitMap.substring(24, 25).equals("1")) {
			DE_25_POSConditionCode = trama.substring(i, i + 2);
			i += 2;
		}
		if (DE_1_1_primaryBitMap.substring(25, 26).equals("1")) {
			DE_26_POSCaptureCode = trama.substring(i, i + 2);
			i += 2;
		}
		if (DE_1_1_primaryBitMap.substring(27, 28).equals("1")) {
			// Elements 28 and 30 are each read as nine characters.
			DE_28_amountTransactionFee = trama.substring(i, i + 9);
			i += 9;
		}
		if (DE_1_1_primaryBitMap.substring(29, 30).equals("1")) {
			DE_30_amountTransactionProcessingFee = trama.substring(i, i + 9);
			i += 9;
		}
		if (DE_1_1_primaryBitMap.substring(31, 32).equals("1")) {
			// Element 32 uses the same two-digit length prefix that the builders write through
			// getLLVARLong with width 2.
			int llvar = Integer.parseInt(trama.substring(i, i + 2));
			i += 2;
			DE_32_acquiringInstitutionIdCode = trama.substring(i, i + llvar);
			i += llvar;
		}
		if (DE_1_1_primaryBitMap.substring(32, 33).equals("1")) {
			int llvar = Integer.parseInt(trama.substring(i, i + 2));
			i += 2;
			DE_33_forwardingInstitutionIdCode = trama.substring(i, i + llvar);
			i += llvar;
		}
		if (DE_1_1_primaryBitMap.substring(34, 35).equals("1")) {
			int llvar = Integer.parseInt(trama.substring(i, i + 2));
			i += 2;
			DE_35_track2Data = trama.substring(i, i + llvar);
			i += llvar;
		}
		if (DE_1_1_primaryBitMap.substring(36, 37).equals("1")) {
			DE_37_retrievalReferenceNumber = trama.substring(i, i + 12);
			i += 12;
		}
		if (DE_1_1_primaryBitMap.substring(37, 38).equals("1")) {
			DE_38_authorizationIdResponse = trama.substring(i, i + 6);
			i += 6;
		}
		if (DE_1_1_primaryBitMap.substring(38, 39).equals("1")) {
			DE_39_responseCode = trama.substring(i, i + 2);
			i += 2;
		}
		if (DE_1_1_primaryBitMap.substring(39, 40).equals("1")) {
			DE_40_serviceRestrictionCode = trama.substring(i, i + 3);
			i += 3;
		}
		if (DE_1_1_primaryBitMap.substring(40, 41).equals("1")) {
			DE_41_cardAcceptorIDTerm = trama.substring(i, i + 8);
			i += 8;
		}
		if (DE_1_1_primaryBitMap.substring(41, 42).equals("1")) {
			DE_42_cardAcceptorIDCode = trama.substring(i, i + 15);
			i += 15;
		}
		if (DE_1_1_primaryBitMap.substring(42, 43).equals("1")) {
			// Fixed 40 characters, the width that setDE_43_cardAcceptorNameLocation pads outgoing
			// values to.
			DE_43_cardAcceptorNameLocation = trama.substring(i, i + 40);
			i += 40;
		}
		if (DE_1_1_primaryBitMap.substring(48, 49).equals("1")) {
			DE_49_currencyCode = trama.substring(i, i + 3);
			i += 3;
		}
		if (DE_1_1_primaryBitMap.substring(51, 52).equals("1")) {
			DE_52_pinData = trama.substring(i, i + 16);
			i += 16;
		}
		if (DE_1_1_primaryBitMap.substring(53, 54).equals("1")) {
			// A three-digit length, but the loop moves the cursor in 20-character steps, so i
			// advances by 20 per entry read rather than by the prefix value. With a prefix of 040,
			// entries at offsets 0 and 20 are parsed and i grows by 40. The count bound stops
			// after the entry at offset 120, so at most seven entries are read.
			int llvar = Integer.parseInt(trama.substring(i, i + 3));
			i += 3;
			DE_54_additionalAmounts = trama.substring(i, i + llvar);		
			
			// Each additional amount entry is 20 characters long
			for(int count = 0; count + 20 <= llvar && count <= 120;) {
				additionalAmounts = new DalvatoAdditionalAmounts();
				additionalAmounts.split(
						DE_54_additionalAmounts.substring(count, count + 20)
							);
				i += 20;
				count += 20;
				arrayAdditionalAmounts.add(additionalAmounts);
			}
		}
		// Elements 56, 59, 60 and 61 each carry a three-digit length and are skipped without being
		// stored.
		if (DE_1_1_primaryBitMap.substring(55, 56).equals("1")) {
			int llvar = Integer.parseInt(trama.substring(i, i + 3));
			i += 3;		
			i += llvar;
		}
		if (DE_1_1_primaryBitMap.substring(58, 59).equals("1")) {
			int llvar = Integer.parseInt(trama.substring(i, i + 3));
			i += 3;		
			i += llvar;
		} 
		if (DE_1_1_primaryBitMap.substring(59, 60).equals("1")) {
			int llvar = Integer.parseInt(trama.substring(i, i + 3));
			i += 3;		
			i += llvar;
		}
		if (DE_1_1_primaryBitMap.substring(60, 61).equals("1")) {
			int llvar = Integer.parseInt(trama.substring(i, i + 3));
			i += 3;		
			i += llvar;
		}
				
		// Secondary bits start at element 65, so index 5 is element 70, read as three characters.
		if (DE_1_2_secondaryBitMap.substring(5, 6).equals("1")) {
			DE_70_networkManagementInformationCode = trama.substring(i, i + 3);
			i += 3;
		}
		if (DE_1_2_secondaryBitMap.substring(25, 26).equals("1")) {
			// Fixed 42 characters. They are also split into a new originalDataElements object,
			// which replaces any earlier one on each parse.
			DE_90_originalDataElements = trama.substring(i, i + 42);
			originalDataElements = new DalvatoOriginalDataElements();
			originalDataElements.setOriginalDataElementsSplit(DE_90_originalDataElements);
			i += 42;
		}
		
		if (DE_1_2_secondaryBitMap.substring(26, 27).equals("1")) {
			DE_91_fileUpdateCode = trama.substring(i, i + 1);
			i += 1;
		}
		if (DE_1_2_secondaryBitMap.substring(30, 31).equals("1")) {
			DE_95_replacementsAmounts = trama.substring(i, i + 42);
			i += 42;
		}
		// Element 100 carries a two-digit length and is skipped.
		if (DE_1_2_secondaryBitMap.substring(35, 36).equals("1")) {
			int llvar = Integer.parseInt(trama.substring(i, i + 2));
			i += 2;
			i += llvar;
		}
		if (DE_1_2_secondaryBitMap.substring(36, 37).equals("1")) {
			// Element 101 is read as a fixed 17 characters with no length prefix, the same way
			// mk0330 writes it.
			DE_101_fileName = trama.substring(i, i + 17);
			i += 17;
		}
		if (DE_1_2_secondaryBitMap.substring(37, 38).equals("1")) {
			int llvar = Integer.parseInt(trama.substring(i, i + 2));
			i += 2;
			DE_102_accountID1 = trama.substring(i, i + llvar);
			i += llvar;
		}
		if (DE_1_2_secondaryBitMap.substring(38, 39).equals("1")) {
			int llvar = Integer.parseInt(trama.substring(i, i + 2));
			i += 2;
			DE_103_accountID2 = trama.substring(i, i + llvar);
			i += llvar;
		}
		// Element 123 has a three-digit length, matching getLLVARLong with width 3 in the
		// builders.
		if (DE_1_2_secondaryBitMap.substring(58, 59).equals("1")) {
			int llvar = Integer.parseInt(trama.substring(i, i + 3));
			i += 3;
			DE_123_posInvoiceData = trama.substring(i, i + llvar);
			i += llvar;
		}
		// Element 125 uses a two-digit length.
		if (DE_1_2_secondaryBitMap.substring(60, 61).equals("1")) {
			int llvar = Integer.parseInt(trama.substring(i, i + 2));
			i += 2;
			DE_125_routingInfo = trama.substring(i, i + llvar);
			i += llvar;
		}
		// Element 126 carries a three-digit length and is skipped.
		if (DE_1_2_secondaryBitMap.substring(61, 62).equals("1")) {
			int llvar = Integer.parseInt(trama.substring(i, i + 3));
			i += 3;		
			i += llvar;
		}
		if (DE_1_2_secondaryBitMap.substring(62, 63).equals("1")) {
			// Element 127 has a six-digit length, but the stored text is everything from the
			// cursor to the end of the frame, and privateFields then parses that text. It is the
			// highest element handled, so nothing is read after it.
			int llvar = Integer.parseInt(trama.substring(i, i + 6));
			i += 6;				
			DE_127_postilionPrivateField = trama.substring(i);	
			privateFields.setPrivateFields(DE_127_postilionPrivateField);
			i += llvar;
			
		}
		
		// Restore the bitmaps in their hexadecimal form
		if (trama.substring(0, 3).equalsIgnoreCase("ISO")) {
			// These offsets repeat those in setMsgId and turn both bitmaps back into their 16 hex
			// digits as received, so printMsg and callers see hex rather than bits.
			DE_1_1_primaryBitMap = trama.substring(16, 32);
			DE_1_2_secondaryBitMap = trama.substring(32, 48);
		} else {
			DE_1_1_primaryBitMap = trama.substring(4, 20);
			DE_1_2_secondaryBitMap = trama.substring(20, 36);
		}
	}
	
	/**
	 * Returns the decimal length of campo, left-padded with zeros to llvarLength digits, for use
	 * as the length prefix of a variable element. Example: a 16-character value with llvarLength 3
	 * gives longCampo "16", then "00016".substring(2) is "016". An llvarLength above 6 throws,
	 * because the zero source has only six characters. A length with more digits than llvarLength
	 * comes back unpadded and longer, and a null campo throws NullPointerException.
	 */
	public static String getLLVARLong(String campo, int llvarLength) {
		String CERO = "000000".substring(0, llvarLength);

		String longCampo = String.valueOf(campo.length());
		if (longCampo.length() < llvarLength)
			longCampo = (CERO + longCampo).substring(longCampo.length());

		return longCampo;
	}
	
	/* ____________   MK 0800 MSG TO TRANSACTION MANAGER   ____________ */

	public String mk0800MsgToTransactionManager() {

		// Builds an 0800 frame from the bitmaps followed by elements 0, 7, 11, 12, 13 and 70 in
		// element order. Each element is appended without a null check, so any unset one adds the
		// text "null" and the method returns an empty string.
		String isoMsg = "";

		// These calls return nothing; they recompute both hex bitmaps from which fields are
		// non-null and store them. They must run after every field is set and before the bitmaps
		// are appended.
		getDE_1_1_primaryBitMap();
		getDE_1_2_secondaryBitMap();

		isoMsg = isoMsg + DE_0_msgId;
 		isoMsg = isoMsg + DE_1_1_primaryBitMap;
		isoMsg = isoMsg + DE_1_2_secondaryBitMap;
 		isoMsg = isoMsg + DE_7_transmissionDateTime; 
 		isoMsg = isoMsg + DE_11_systemTrace; 
 		isoMsg = isoMsg + DE_12_timeLocalTransaction; 
 		isoMsg = isoMsg + DE_13_dateLocalTransaction;
          
 		isoMsg = isoMsg + DE_70_networkManagementInformationCode; 
 		
 		// The header is computed from the body alone, so the length excludes the two header
 		// characters.
 		setHeaderMsgLength(isoMsg);
		if (headerMsgLength != null)
			isoMsg = headerMsgLength + isoMsg;

		// The literal "null" marks a missing mandatory element. The method then clears every
		// field, so the caller gets an empty string and must rebuild the message from scratch. A
		// field whose own text contains those four letters trips the same check.
		if (isoMsg.contains("null")) {
			clearData();
			return "";
		}
		return isoMsg;
	}
	
	/* ____________   MK 0810 MSG TO TRANSACTION MANAGER   ____________ */

	public String mk0810MsgToTransactionManager() {

		// Same layout as the 0800 frame plus element 39 between elements 13 and 70, with every
		// element mandatory.
		String isoMsg = "";

		getDE_1_1_primaryBitMap();
		getDE_1_2_secondaryBitMap();

		isoMsg = isoMsg + DE_0_msgId;
 		isoMsg = isoMsg + DE_1_1_primaryBitMap;
		isoMsg = isoMsg + DE_1_2_secondaryBitMap;
 		isoMsg = isoMsg + DE_7_transmissionDateTime; 
 		isoMsg = isoMsg + DE_11_systemTrace; 
 		isoMsg = isoMsg + DE_12_timeLocalTransaction; 
 		isoMsg = isoMsg + DE_13_dateLocalTransaction;
          
 		isoMsg = isoMsg + DE_39_responseCode; 
 		isoMsg = isoMsg + DE_70_networkManagementInformationCode;      	
 		
 		setHeaderMsgLength(isoMsg);
		if (headerMsgLength != null)
			isoMsg = headerMsgLength + isoMsg;

		if (isoMsg.contains("null")) {
			clearData();
			return "";
		}
		return isoMsg;
	}
	
	/* ____________   MK 0200 MSG TO TRANSACTION MANAGER   ____________ */

	public String mk0200MsgToTransactionManager() {

		// Elements 2, 32 and 123 are made mandatory by appending "null" when absent. Elements 26,
		// 35, 52, 53, 102 and 103 are optional and simply skipped. The rest are appended
		// unchanged, so a null one also fails the build.
		String isoMsg = "";
		// Element 37 is derived from trace and local time when the caller has not set it. This
		// happens before the bitmap is computed, so bit 37 is set.
		if(DE_37_retrievalReferenceNumber == null){
			setDE_37_retrievalReferenceNumber();
		}
		getDE_1_1_primaryBitMap();
		getDE_1_2_secondaryBitMap();

		isoMsg = isoMsg + DE_0_msgId;
 		isoMsg = isoMsg + DE_1_1_primaryBitMap;
		isoMsg = isoMsg + DE_1_2_secondaryBitMap;
 		// Each variable element is written as a two-digit length prefix from getLLVARLong followed
 		// by the value.
 		if (DE_2_PAN != null)
 			isoMsg = isoMsg + getLLVARLong(DE_2_PAN, 2) + DE_2_PAN;
 		else
 			isoMsg = isoMsg + "null";
 		isoMsg = isoMsg + DE_3_procesingCode; 
 		isoMsg = isoMsg + DE_4_amountTransaction; 
 		isoMsg = isoMsg + DE_7_transmissionDateTime; 
 		isoMsg = isoMsg + DE_11_systemTrace; 
 		isoMsg = isoMsg + DE_12_timeLocalTransaction; 
 		isoMsg = isoMsg + DE_13_dateLocalTransaction; 
 		isoMsg = isoMsg + DE_14_dateExpiration;
 		isoMsg = isoMsg + DE_18_merchantType;
 		isoMsg = isoMsg + DE_22_POSEntryMode;
 		isoMsg = isoMsg + DE_25_POSConditionCode;
        
 		if (DE_26_POSCaptureCode != null)
 			isoMsg = isoMsg + DE_26_POSCaptureCode;
 		
 		if (DE_32_acquiringInstitutionIdCode != null)
 			isoMsg = isoMsg + getLLVARLong(DE_32_acquiringInstitutionIdCode, 2) + DE_32_acquiringInstitutionIdCode; 
 		else
 			isoMsg = isoMsg + "null";
 		if (DE_35_track2Data != null) {
 			isoMsg = isoMsg + getLLVARLong(DE_35_track2Data, 2) + DE_35_track2Data;
 		}
 		isoMsg = isoMsg + DE_37_retrievalReferenceNumber;
        
 		isoMsg = isoMsg + DE_41_cardAcceptorIDTerm;
 		isoMsg = isoMsg + DE_42_cardAcceptorIDCode;
 		
        isoMsg = isoMsg + DE_43_cardAcceptorNameLocation;
        isoMsg = isoMsg + DE_49_currencyCode;
        
 
 		if (DE_52_pinData != null)
 			isoMsg = isoMsg + DE_52_pinData; 
 		if (DE_53_securityRelatedControlInfo != null)
 			isoMsg = isoMsg + DE_53_securityRelatedControlInfo;         
 		
 		if (DE_102_accountID1 != null)
 			isoMsg = isoMsg + getLLVARLong(DE_102_accountID1, 2) + DE_102_accountID1; 
 		if (DE_103_accountID2 != null)
 			isoMsg = isoMsg + getLLVARLong(DE_103_accountID2, 2) + DE_103_accountID2;
 		
 		if (DE_123_posInvoiceData != null)
 			isoMsg = isoMsg + getLLVARLong(DE_123_posInvoiceData, 3) + DE_123_posInvoiceData;
 		else
 			isoMsg = isoMsg + "null";
 		
 		// Java evaluates the concatenation left to right, so getDataPrivateFields serializes
 		// privateFields into DE_127_postilionPrivateField before that field is read. The six-digit
 		// prefix and the appended text therefore describe the same string.
 		isoMsg = isoMsg + getLLVARLong(getDataPrivateFields(), 6) + DE_127_postilionPrivateField;

        setHeaderMsgLength(isoMsg);

		if(headerMsgLength != null) 
			isoMsg = headerMsgLength + isoMsg;
		

		if (isoMsg.contains("null")) {
			clearData();
			return "";
		}
		return isoMsg;
	}

	/* ____________   MK 0210 MSG TO TRANSACTION MANAGER   ____________ */

	public String mk0210MsgToTransactionManager() {

		// Builds an 0210 response frame. Unlike the request it carries element 39 and leaves out
		// elements 14, 18, 26, 32 and 35; elements 2 and 123 are mandatory.
		String isoMsg = "";
		if(DE_37_retrievalReferenceNumber == null){
			setDE_37_retrievalReferenceNumber();
		}
		getDE_1_1_primaryBitMap();
		getDE_1_2_secondaryBitMap();

		isoMsg = isoMsg + DE_0_msgId;
 		isoMsg = isoMsg + DE_1_1_primaryBitMap;
		isoMsg = isoMsg + DE_1_2_secondaryBitMap;
 		if (DE_2_PAN != null)
 			isoMsg = isoMsg + getLLVARLong(DE_2_PAN, 2) + DE_2_PAN;
 		else
 			isoMsg = isoMsg + "null";
 		isoMsg = isoMsg + DE_3_procesingCode; 
 		isoMsg = isoMsg + DE_4_amountTransaction; 
 		isoMsg = isoMsg + DE_7_transmissionDateTime; 
 		isoMsg = isoMsg + DE_11_systemTrace; 
 		isoMsg = isoMsg + DE_12_timeLocalTransaction; 
 		isoMsg = isoMsg + DE_13_dateLocalTransaction; 
 		isoMsg = isoMsg + DE_22_POSEntryMode; 
 		isoMsg = isoMsg + DE_25_POSConditionCode;

 		isoMsg = isoMsg + DE_37_retrievalReferenceNumber;
        isoMsg = isoMsg + DE_39_responseCode;
        isoMsg = isoMsg + DE_41_cardAcceptorIDTerm;
 		isoMsg = isoMsg + DE_42_cardAcceptorIDCode;
        isoMsg = isoMsg + DE_43_cardAcceptorNameLocation;
        isoMsg = isoMsg + DE_49_currencyCode;
                      
 		if (DE_123_posInvoiceData != null)
 			isoMsg = isoMsg + getLLVARLong(DE_123_posInvoiceData, 3) + DE_123_posInvoiceData;
 		else
 			isoMsg = isoMsg + "null";
 		
 		isoMsg = isoMsg + getLLVARLong(getDataPrivateFields(), 6) + DE_127_postilionPrivateField;
 		
        setHeaderMsgLength(isoMsg);

		if(headerMsgLength != null) 
			isoMsg = headerMsgLength + isoMsg;
		
		if (isoMsg.contains("null")) {
			clearData();
			return "";
		}
		return isoMsg;
	}

	/* ____________   MK 0420 MSG TO TRANSACTION MANAGER   ____________ */

	public String mk0420MsgToTransactionManager() {

		// Builds an 0420 reversal frame. Element 90 is taken from originalDataElements rather than
		// from DE_90_originalDataElements, so that object must exist, while bit 90 follows
		// DE_90_originalDataElements, which setDE_90_originalDataElements fills.
		String isoMsg = "";
		if(DE_37_retrievalReferenceNumber == null){
			setDE_37_retrievalReferenceNumber();
		}
		getDE_1_1_primaryBitMap();
		getDE_1_2_secondaryBitMap();

		isoMsg = isoMsg + DE_0_msgId;
 		isoMsg = isoMsg + DE_1_1_primaryBitMap;
		isoMsg = isoMsg + DE_1_2_secondaryBitMap;
 		if (DE_2_PAN != null)
 			isoMsg = isoMsg + getLLVARLong(DE_2_PAN, 2) + DE_2_PAN;
 		else
 			isoMsg = isoMsg + "null";
 		isoMsg = isoMsg + DE_3_procesingCode; 
 		isoMsg = isoMsg + DE_4_amountTransaction; 
 		isoMsg = isoMsg + DE_7_transmissionDateTime; 
 		isoMsg = isoMsg + DE_11_systemTrace; 
 		isoMsg = isoMsg + DE_12_timeLocalTransaction; 
 		isoMsg = isoMsg + DE_13_dateLocalTransaction; 
 		// Element 18 is mandatory here; the 0420 constructor does not set it, so the caller must.
 		if (DE_18_merchantType != null)
 			isoMsg = isoMsg + DE_18_merchantType;
 		else
 			isoMsg = isoMsg + "null";
 		isoMsg = isoMsg + DE_22_POSEntryMode; 
 		isoMsg = isoMsg + DE_25_POSConditionCode;
 		
 		
 		if (DE_32_acquiringInstitutionIdCode != null)
 			isoMsg = isoMsg + getLLVARLong(DE_32_acquiringInstitutionIdCode, 2) + DE_32_acquiringInstitutionIdCode; 
 		else
 			isoMsg = isoMsg + "null";
 		
 		isoMsg = isoMsg + DE_37_retrievalReferenceNumber;
        isoMsg = isoMsg + DE_39_responseCode;
        isoMsg = isoMsg + DE_41_cardAcceptorIDTerm;
 		isoMsg = isoMsg + DE_42_cardAcceptorIDCode;
        isoMsg = isoMsg + DE_43_cardAcceptorNameLocation;
        isoMsg = isoMsg + DE_49_currencyCode;
             
		isoMsg = isoMsg + originalDataElements.getOriginalDataElements();		
		
 		if (DE_123_posInvoiceData != null)
 			isoMsg = isoMsg + getLLVARLong(DE_123_posInvoiceData, 3) + DE_123_posInvoiceData; 
 		else
 			isoMsg = isoMsg + "null";
 		isoMsg = isoMsg + getLLVARLong(getDataPrivateFields(), 6) + DE_127_postilionPrivateField;

        setHeaderMsgLength(isoMsg);

		if(headerMsgLength != null) 
			isoMsg = headerMsgLength + isoMsg;
		

		if (isoMsg.contains("null")) {
			clearData();
			return "";
		}
		return isoMsg;
	}
	
	/* ____________   MK 0430 MSG TO TRANSACTION MANAGER   ____________ */
	public String mk0430MsgToTransactionManager() {

		// Builds an 0430 frame. It does not derive element 37, so a missing retrieval reference
		// number appends "null" and the build fails. Element 90 comes from the stored text as
		// parsed or set.
		String isoMsg = "";

		getDE_1_1_primaryBitMap();
		getDE_1_2_secondaryBitMap();

		isoMsg = isoMsg + DE_0_msgId;
 		isoMsg = isoMsg + DE_1_1_primaryBitMap;
		isoMsg = isoMsg + DE_1_2_secondaryBitMap;
 		if (DE_2_PAN != null)
 			isoMsg = isoMsg + getLLVARLong(DE_2_PAN, 2) + DE_2_PAN; 
 		else
 			isoMsg = isoMsg + "null";
 		isoMsg = isoMsg + DE_3_procesingCode; 
 		isoMsg = isoMsg + DE_4_amountTransaction; 
 		isoMsg = isoMsg + DE_7_transmissionDateTime; 
 		isoMsg = isoMsg + DE_11_systemTrace; 
 		isoMsg = isoMsg + DE_12_timeLocalTransaction; 
 		isoMsg = isoMsg + DE_13_dateLocalTransaction; 
        isoMsg = isoMsg + DE_22_POSEntryMode;
 		isoMsg = isoMsg + DE_25_POSConditionCode;
                      
 		isoMsg = isoMsg + DE_37_retrievalReferenceNumber;
        isoMsg = isoMsg + DE_39_responseCode;
        isoMsg = isoMsg + DE_41_cardAcceptorIDTerm;
 		isoMsg = isoMsg + DE_42_cardAcceptorIDCode;
        isoMsg = isoMsg + DE_43_cardAcceptorNameLocation;
        isoMsg = isoMsg + DE_49_currencyCode;
           
        isoMsg = isoMsg + DE_90_originalDataElements;
        
 		if (DE_123_posInvoiceData != null)
 			isoMsg = isoMsg + getLLVARLong(DE_123_posInvoiceData, 3) + DE_123_posInvoiceData;
 		else
 			isoMsg = isoMsg + "null";
 		
 		isoMsg = isoMsg + getLLVARLong(getDataPrivateFields(), 6) + DE_127_postilionPrivateField;

 		setHeaderMsgLength(isoMsg);
		if (headerMsgLength != null)
			isoMsg = headerMsgLength + isoMsg;
		

		if (isoMsg.contains("null")) {
			clearData();
			return "";
		}
		return isoMsg;
	}
	
	/* ____________   MK 0320 MSG TO TRANSACTION MANAGER   ____________ */

	public String mk0320MsgToTransactionManager() {

		// Builds an 0320 file-action frame. Element 2 is optional here, element 32 is mandatory,
		// and element 101 is written with a two-digit length prefix. A null DE_101_fileName throws
		// NullPointerException in getLLVARLong instead of producing an empty string.
		String isoMsg = "";
		if(DE_37_retrievalReferenceNumber == null){
			setDE_37_retrievalReferenceNumber();
		}
		    	
		getDE_1_1_primaryBitMap();
		getDE_1_2_secondaryBitMap();

		isoMsg = isoMsg + DE_0_msgId;
 		isoMsg = isoMsg + DE_1_1_primaryBitMap;
		isoMsg = isoMsg + DE_1_2_secondaryBitMap;
 		
		if (DE_2_PAN != null)
 			isoMsg = isoMsg + getLLVARLong(DE_2_PAN, 2) + DE_2_PAN;
 		isoMsg = isoMsg + DE_7_transmissionDateTime; 
 		isoMsg = isoMsg + DE_11_systemTrace; 
 		isoMsg = isoMsg + DE_12_timeLocalTransaction; 
 		isoMsg = isoMsg + DE_13_dateLocalTransaction; 
        
 		if (DE_32_acquiringInstitutionIdCode != null)
 			isoMsg = isoMsg + getLLVARLong(DE_32_acquiringInstitutionIdCode, 2) + DE_32_acquiringInstitutionIdCode; 
 		else 
 			isoMsg = isoMsg + "null";
 		isoMsg = isoMsg + DE_37_retrievalReferenceNumber;
        isoMsg = isoMsg + DE_41_cardAcceptorIDTerm;
 		isoMsg = isoMsg + DE_42_cardAcceptorIDCode;
        isoMsg = isoMsg + DE_43_cardAcceptorNameLocation;
        isoMsg = isoMsg + DE_49_currencyCode;
        
        isoMsg = isoMsg + DE_91_fileUpdateCode;
        isoMsg = isoMsg + getLLVARLong(DE_101_fileName, 2) + DE_101_fileName;        
                		
 		isoMsg = isoMsg + getLLVARLong(getDataPrivateFields(), 6) + DE_127_postilionPrivateField;

        setHeaderMsgLength(isoMsg);

		if (headerMsgLength != null)
			isoMsg = headerMsgLength + isoMsg;
		
		if (isoMsg.contains("null")) {
			clearData();
			return "";
		}
		return isoMsg;
	}
	
	/* ____________   MK 0330 MSG TO TRANSACTION MANAGER   ____________ */

	public String mk0330MsgToTransactionManager() {

		// Builds an 0330 frame with elements 15, 33 and 39. Element 101 is written without a
		// length prefix, matching the fixed 17-character width that splitMsg reads.
		String isoMsg = "";

		getDE_1_1_primaryBitMap();
		getDE_1_2_secondaryBitMap();
		
		isoMsg = isoMsg + DE_0_msgId;
 		isoMsg = isoMsg + DE_1_1_primaryBitMap;
		isoMsg = isoMsg + DE_1_2_secondaryBitMap;
 		if (DE_2_PAN != null)
 			isoMsg = isoMsg + getLLVARLong(DE_2_PAN, 2) + DE_2_PAN; 
 		else
 			isoMsg = isoMsg + "null";
 		isoMsg = isoMsg + DE_7_transmissionDateTime; 
 		isoMsg = isoMsg + DE_11_systemTrace; 
 		isoMsg = isoMsg + DE_12_timeLocalTransaction; 
 		isoMsg = isoMsg + DE_13_dateLocalTransaction; 
        isoMsg = isoMsg + DE_15_dateSettlement;
        
 		if (DE_33_forwardingInstitutionIdCode != null)
 			isoMsg = isoMsg + getLLVARLong(DE_33_forwardingInstitutionIdCode, 2) + DE_33_forwardingInstitutionIdCode; 
 		else
 			isoMsg = isoMsg + "null";
 		isoMsg = isoMsg + DE_37_retrievalReferenceNumber;
        isoMsg = isoMsg + DE_39_responseCode;
        isoMsg = isoMsg + DE_41_cardAcceptorIDTerm;
 		isoMsg = isoMsg + DE_42_cardAcceptorIDCode;
        
        isoMsg = isoMsg + DE_91_fileUpdateCode;
        isoMsg = isoMsg + DE_101_fileName;
          
        isoMsg = isoMsg + getLLVARLong(getDataPrivateFields(), 6) + DE_127_postilionPrivateField;

 		setHeaderMsgLength(isoMsg);
		if (headerMsgLength != null)
			isoMsg = headerMsgLength + isoMsg;
				
		if (isoMsg.contains("null")) {
			clearData();
			return "";
		}
		return isoMsg;
	}
	
	/* ____________   MK 0220 MSG TO TRANSACTION MANAGER   ____________ */

	public String mk0220MsgToTransactionManager() {

		// Builds an 0220 frame. Elements 2, 14, 18, 32, 37 and 90 are mandatory through explicit
		// "null" fallbacks, and element 26 is optional. Element 123 goes straight into
		// getLLVARLong, so a null value throws NullPointerException.
		String isoMsg = "";

		getDE_1_1_primaryBitMap();
		getDE_1_2_secondaryBitMap();

		isoMsg = isoMsg + DE_0_msgId;
 		isoMsg = isoMsg + DE_1_1_primaryBitMap;
		isoMsg = isoMsg + DE_1_2_secondaryBitMap;
 		
		if (DE_2_PAN != null)
 			isoMsg = isoMsg + getLLVARLong(DE_2_PAN, 2) + DE_2_PAN;
		else
 			isoMsg = isoMsg + "null";
 		isoMsg = isoMsg + DE_3_procesingCode; 
 		isoMsg = isoMsg + DE_4_amountTransaction; 
 		isoMsg = isoMsg + DE_7_transmissionDateTime; 
 		isoMsg = isoMsg + DE_11_systemTrace; 
 		isoMsg = isoMsg + DE_12_timeLocalTransaction; 
 		isoMsg = isoMsg + DE_13_dateLocalTransaction; 
		
 		// An empty expiry date, as stored by setDE_14_dateExpiration(null), is appended as nothing
 		// and its bitmap bit is clear, so that case passes the check.
 		if (DE_14_dateExpiration != null)
 			isoMsg = isoMsg + DE_14_dateExpiration;
 		else
 			isoMsg = isoMsg + "null";
 		
 		if (DE_18_merchantType != null)
 			isoMsg = isoMsg + DE_18_merchantType;
 		else
 			isoMsg = isoMsg + "null";
 		
        isoMsg = isoMsg + DE_22_POSEntryMode;
 		isoMsg = isoMsg + DE_25_POSConditionCode;
        
 		if (DE_26_POSCaptureCode != null)
 			isoMsg = isoMsg + DE_26_POSCaptureCode;
 		
 		if (DE_32_acquiringInstitutionIdCode != null)
 			isoMsg = isoMsg + getLLVARLong(DE_32_acquiringInstitutionIdCode, 2) + DE_32_acquiringInstitutionIdCode; 
 		else
 			isoMsg = isoMsg + "null";
 		
 		if (DE_37_retrievalReferenceNumber != null)
 			isoMsg = isoMsg + DE_37_retrievalReferenceNumber;
 		else 
 			isoMsg = isoMsg + "null";
 		
 		isoMsg = isoMsg + DE_41_cardAcceptorIDTerm;
 		isoMsg = isoMsg + DE_42_cardAcceptorIDCode;
        isoMsg = isoMsg + DE_43_cardAcceptorNameLocation;
        isoMsg = isoMsg + DE_49_currencyCode;
        
 		if (DE_90_originalDataElements != null)
 			isoMsg = isoMsg + DE_90_originalDataElements;
 		else
 			isoMsg = isoMsg + "null";

 		isoMsg = isoMsg + getLLVARLong(DE_123_posInvoiceData, 3) + DE_123_posInvoiceData;
        isoMsg = isoMsg + getLLVARLong(getDataPrivateFields(), 6) + DE_127_postilionPrivateField;

        setHeaderMsgLength(isoMsg);

		if(headerMsgLength != null)			
			isoMsg = headerMsgLength + isoMsg;

		if (isoMsg.contains("null")) {
			clearData();
			return "";
		}
		return isoMsg;
	}
	
	
	/* ****************   IS VALID MSG  **************** */	
	
	/*
	 * Method that checks from getDE_0_msgId() the validation is done with 
	 * each different type of message and all type are checked with the 
	 * sending and response information to see if the information corresponds,
	 * and if there is additional data required. 
	 */
	
	public boolean isValid(DalvatoMsg request) {
		// Dispatches on this message's own id and checks it against its counterpart, passed as
		// request, which must carry the paired id and the same key elements. For 0200 and 0420 a
		// mismatch only clears valid; for the other ids each mismatch adds a line through addMsg.
		// Every compared value on request must be non-null, or the call throws
		// NullPointerException. Error lines show this message's values, not the counterpart's.
		boolean valid = true;
		// Resets the error text so that addMsg can test isEmpty and earlier errors are not
		// reported again.
		setMsg("");
		
		switch (getDE_0_msgId()) {
			
			/* _____________ 0800 NETWORK MANAGEMENT INFORMATION REQUEST_____________ */
		    case "0800":	
				
		    	// An 0800 passes only against an 0810 with the same trace and network management
		    	// code.
		    	if(!request.DE_0_msgId.equals("0810")) {
		    		addMsg("Invalid MSD_ID: [" + DE_0_msgId + "]");
		    	}
		    	if(!request.getDE_11_systemTrace().equals(DE_11_systemTrace)) {
		    		addMsg("Invalid SYSTEM TRACE: [" + DE_11_systemTrace + "]");
		    	}
		    	if(!request.getDE_70_networkManagementInformationCode().equals(DE_70_networkManagementInformationCode)) {
		    		addMsg("Invalid NETWORK MANAGEMENT INFO CODE: [" + DE_70_networkManagementInformationCode + "]");
		    	}
		    	
		        break;

		    /* _____________ 0810 NETWORK MANAGEMENT INFORMATION REQUEST RESPONSE_____________ */
		        
		    case "0810":	
		    	if(!request.DE_0_msgId.equals("0800")) {
		    		addMsg("Invalid MSD_ID: [" + DE_0_msgId + "]");
		    	}
		    	if(!request.getDE_11_systemTrace().equals(DE_11_systemTrace)) {
		    		addMsg("Invalid SYSTEM TRACE: [" + DE_11_systemTrace + "]");
		    	}
		    	if(!request.getDE_70_networkManagementInformationCode().equals(DE_70_networkManagementInformationCode)) {
		    		addMsg("Invalid NETWORK MANAGEMENT INFO CODE: [" + DE_70_networkManagementInformationCode + "]");
		    	}
		    	// The response code is read from this message, so an 0810 must itself carry "00";
		    	// a null code throws.
		    	if(!DE_39_responseCode.equals("00")) {
		    		addMsg("Invalid RESPONSE CODE: [" + DE_39_responseCode + "]");
		    	}
		    
				
				break;
				
			/* _____________ 0200 AUTHORIZATION REQUEST _____________ */
				
		    case "0200":	
		    	// No text is added in this case, so getMsg stays empty and the failure is not
		    	// logged.
		    	if(!request.DE_0_msgId.equals("0210")) {
		    		valid = false;
		    	}
		    	if(!request.getDE_3_procesingCode().equals(DE_3_procesingCode)) {
		    		valid = false;
		    	}
		    	if(!request.getDE_4_amountTransaction().equals(DE_4_amountTransaction)) {
		    		valid = false;
		    	}
		    	if(!request.getDE_11_systemTrace().equals(DE_11_systemTrace)) {
		    		valid = false;
		    	}
		        if(!request.getDE_37_retrievalReferenceNumber().equals(DE_37_retrievalReferenceNumber)) {
		        	valid = false;
		        }
		        
				break;
				
			/* _____________ 0210 AUTHORIZATION REQUEST RESPONSE_____________ */
				
		    case "0210":	
		    	
		    	if(!request.DE_0_msgId.equals("0200")) {
		    		addMsg("Invalid MSD_ID: [" + DE_0_msgId + "]");
		    	}
		    	if(!request.getDE_3_procesingCode().equals(DE_3_procesingCode)) {
		    		addMsg("Invalid PROCESSING CODE: [" + DE_3_procesingCode + "]");
		    	}
		    	if(!request.getDE_4_amountTransaction().equals(DE_4_amountTransaction)) {
		    		addMsg("Invalid AMOUNT TRANSACTION: [" + DE_4_amountTransaction + "]");
		    	}
		    	if(!request.getDE_11_systemTrace().equals(DE_11_systemTrace)) {
		    		addMsg("Invalid SYSTEM TRACE: [" + DE_11_systemTrace + "]");
		    	}
		    	if(!request.getDE_37_retrievalReferenceNumber().equals(DE_37_retrievalReferenceNumber)) {
		    		addMsg("Invalid RETRIEVAL REFERENCE NUMBER: [" + DE_37_retrievalReferenceNumber + "]");
		    	}
		    	if(!DE_39_responseCode.equals("00")) {
		    		addMsg("Invalid RESPONSE CODE: [" + DE_39_responseCode + "]");
		    	}

				
				break;		
			
			/* _____________ 0420 REVERSAL ADVICE _____________ */
				
		    case "0420":	
		    	
		    	if(!request.DE_0_msgId.equals("0430")) {
		    		valid = false;
		    	}
		    	if(!request.getDE_3_procesingCode().equals(DE_3_procesingCode)) {
		    		valid = false;
		    	}
		    	if(!request.getDE_4_amountTransaction().equals(DE_4_amountTransaction)) {
		    		valid = false;
		    	}
		    	if(!request.getDE_11_systemTrace().equals(DE_11_systemTrace)) {
		    		valid = false;
		    	}
		        if(!request.getDE_37_retrievalReferenceNumber().equals(DE_37_retrievalReferenceNumber)) {
		        	valid = false;
		        }
		        
				break;
				
			/* _____________ 0430 REVERSAL ADVICE RESPONSE_____________ */
				
		    case "0430":	
		    	
		    	if(!request.DE_0_msgId.equals("0420")) {
		    		addMsg("Invalid MSD_ID: [" + DE_0_msgId + "]");
		    	}
		    	if(!request.getDE_3_procesingCode().equals(DE_3_procesingCode)) {
		    		addMsg("Invalid PROCESSING CODE: [" + DE_3_procesingCode + "]");
		    	}
		    	if(!request.getDE_4_amountTransaction().equals(DE_4_amountTransaction)) {
		    		addMsg("Invalid AMOUNT TRANSACTION: [" + DE_4_amountTransaction + "]");
		    	}
		    	if(!request.getDE_11_systemTrace().equals(DE_11_systemTrace)) {
		    		addMsg("Invalid SYSTEM TRACE: [" + DE_11_systemTrace + "]");
		    	}
		    	if(!request.getDE_37_retrievalReferenceNumber().equals(DE_37_retrievalReferenceNumber)) {
		    		addMsg("Invalid RETRIEVAL REFERENCE NUMBER: [" + DE_37_retrievalReferenceNumber + "]");
		    	}
		    	if(!DE_39_responseCode.equals("00")) {
		    		addMsg("Invalid RESPONSE CODE: [" + DE_39_responseCode + "]");
		    	}
 
				
				break;
				
			/* _____________ 0320 FILE ACTION REQUEST _____________ */
				
		    case "0320":	
		    	
		    	// Only the paired id is checked for the file-action pair; trace and reference
		    	// numbers are not compared.
		    	if(!request.DE_0_msgId.equals("0330")) {
		    		addMsg("Invalid MSD_ID: [" + DE_0_msgId + "]");
		    	}
		    
				
				break;

			/* _____________ 0330 FILE ACTION RESPONSE _____________ */
				
		    case "0330":	
		    	
		    	if(!request.DE_0_msgId.equals("0320")) {
		    		addMsg("Invalid MSD_ID: [" + DE_0_msgId + "]");
		    	}
		    	if(!DE_39_responseCode.equals("00")) {
		    		addMsg("Invalid RESPONSE CODE: [" + DE_39_responseCode + "]");
		    	}
		    	break;
	        
		    // Any id without a case, including one parsed from an unrecognized frame, produces an
		    // error and a false result.
		    default:
		    	addMsg("Error header, invalid msg.");
		    	break;
		}
		
		// Accumulated text is logged once at error level and forces false, including for cases
		// that never clear valid directly.
		if(getMsg() != null && !getMsg().isEmpty()) {
			log.error("ERROR: " + getMsg());
			valid = false;
		}
		
		return valid;
	}
	
	
	/* 
	 * Method that setting MSG ID, can be anything according to the message
	 * and this is decoded.
	 * i - variable indicating the number of characters to move.
	 */	
	public  int setMsgId(String trama){
		// Reads the message id and both hex bitmaps at fixed offsets and returns the cursor for
		// the first element. A frame beginning with "ISO", in any case, carries a 12-character
		// protocol identifier first, so the id sits at 12 to 16 and the bitmaps at 16 to 48;
		// otherwise the id sits at 0 to 4 and the bitmaps at 4 to 36. Shorter frames throw
		// StringIndexOutOfBoundsException.
		int i;

		if (trama.substring(0, 3).equalsIgnoreCase("ISO")) {
			protocolIdentifier = trama.substring(0, 12);
			DE_0_msgId = trama.substring(12, 16);
			DE_1_1_primaryBitMap = trama.substring(16, 32);
			DE_1_2_secondaryBitMap = trama.substring(32, 48);
			i = 48;
		} else {
			protocolIdentifier = "";
			DE_0_msgId = trama.substring(0, 4);
			DE_1_1_primaryBitMap = trama.substring(4, 20);
			DE_1_2_secondaryBitMap = trama.substring(20, 36);
			i = 36;
		}

		return i;
	}
	
	
	/* 
	 * hexToBin method that are made the conversion of hexadecimal data
	 * to binary, which contain the data received in the message.
	 * i - control variable.
	 * a - value of the current hexadecimal digit.
	 * bin - is the variable is used to record the transformation to hexBin
	 */
	private  void hexToBin() {
		// Replaces each 16-digit hex bitmap with its 64-character bit string, four bits per digit,
		// so splitMsg can test single elements by index. A non-hex digit throws
		// NumberFormatException.
		String bin = "";		
		String tmp;
		int a;
		for (int i = 0; i < 16; i++) {
			a = Integer.parseInt(DE_1_1_primaryBitMap.substring(i, i + 1), 16);
			// toBinaryString drops leading zeros, so each result is left-padded to four
			// characters. "1" becomes "0001", "A" gives "1010" unchanged, and "0" gives "0",
			// padded to "0000".
			tmp = Integer.toBinaryString(a);
			
			if (tmp.length() == 1)
				tmp = "000" + tmp;
			else if (tmp.length() == 2)
				tmp = "00" + tmp;
			else if (tmp.length() == 3)
				tmp = "0" + tmp;
			
			bin = bin + tmp; 
		}
		DE_1_1_primaryBitMap = bin;
		bin = "";
		for (int i = 0; i < 16; i++) {
			a = Integer.parseInt(DE_1_2_secondaryBitMap.substring(i, i + 1), 16);
			tmp = Integer.toBinaryString(a);

			if (tmp.length() == 1)
				tmp = "000" + tmp;
			else if (tmp.length() == 2)
				tmp = "00" + tmp;
			else if (tmp.length() == 3)
				tmp = "0" + tmp;

			bin = bin + tmp;
		}
		DE_1_2_secondaryBitMap = bin;
	}
	
	
	/* 
	 * printMsg method that is utilized to record any message that contains 
	 * some information in some of the data fields and this is recorded in
	 * the log.
	 */	
	public  void printMsg() {
		
		// Logs every non-null field with its length, one per line, and indents the parts of
		// elements 54, 90 and 127. Track 2, PIN data and CVV2 pass through maskField first.
		log.info("-------------------------------------------------------------------------------------------");
		
		if (DE_0_msgId != null)
			printField("DE_0_msgId", DE_0_msgId);
		if (DE_1_1_primaryBitMap != null)
			printField("DE_1_1_primaryBitMap", DE_1_1_primaryBitMap);
		if (DE_1_2_secondaryBitMap != null)
			printField("DE_1_2_secondaryBitMap", DE_1_2_secondaryBitMap);
		if (DE_2_PAN != null)
			printField("DE_2_PAN", DE_2_PAN);
		if (DE_3_procesingCode != null)
			printField("DE_3_procesingCode", DE_3_procesingCode);
		if (DE_4_amountTransaction != null)
			printField("DE_4_amountTransaction", DE_4_amountTransaction);
		if (DE_7_transmissionDateTime != null)
			printField("DE_7_transmissionDateTime", DE_7_transmissionDateTime);
		if (DE_11_systemTrace != null)
			printField("DE_11_systemTrace", DE_11_systemTrace);
		if (DE_12_timeLocalTransaction != null)
			printField("DE_12_timeLocalTransaction", DE_12_timeLocalTransaction);
		if (DE_13_dateLocalTransaction != null)
			printField("DE_13_dateLocalTransaction", DE_13_dateLocalTransaction);
		if (DE_14_dateExpiration != null)
			printField("DE_14_dateExpiration", DE_14_dateExpiration);
		if (DE_15_dateSettlement != null)
			printField("DE_15_dateSettlement", DE_15_dateSettlement);
		if (DE_18_merchantType != null)
			printField("DE_18_merchantType", DE_18_merchantType);
		if (DE_22_POSEntryMode != null)
			printField("DE_22_POSEntryMode", DE_22_POSEntryMode);
		if (DE_25_POSConditionCode != null)
			printField("DE_25_POSConditionCode", DE_25_POSConditionCode);
		if (DE_26_POSCaptureCode != null)
			printField("DE_26_POSCaptureCode", DE_26_POSCaptureCode);	
		if (DE_28_amountTransactionFee != null)
			printField("DE_28_amountTransactionFee", DE_28_amountTransactionFee);
		if (DE_30_amountTransactionProcessingFee != null)
			printField("DE_30_amountTransactionProcessingFee", DE_30_amountTransactionProcessingFee);
		if (DE_32_acquiringInstitutionIdCode != null)
			printField("DE_32_acquiringInstitutionIdCode", DE_32_acquiringInstitutionIdCode);
		if (DE_33_forwardingInstitutionIdCode != null)
			printField("DE_33_forwardingInstitutionIdCode", DE_33_forwardingInstitutionIdCode);
		if (DE_35_track2Data != null)
			printField("DE_35_track2Data", maskField(DE_35_track2Data));
		if (DE_37_retrievalReferenceNumber != null)
			printField( "DE_37_retrievalReferenceNumber", DE_37_retrievalReferenceNumber);
		if (DE_38_authorizationIdResponse != null)
			printField("DE_38_authorizationIdResponse", DE_38_authorizationIdResponse);
		if (DE_39_responseCode != null)
			printField("DE_39_responseCode", DE_39_responseCode);
		if (DE_40_serviceRestrictionCode != null)
			printField("DE_40_serviceRestrictionCode", DE_40_serviceRestrictionCode);	
		if (DE_41_cardAcceptorIDTerm != null)
			printField("DE_41_cardAcceptorIDTerm", DE_41_cardAcceptorIDTerm);
		if (DE_42_cardAcceptorIDCode != null)
			printField("DE_42_cardAcceptorIDCode", DE_42_cardAcceptorIDCode);
		if (DE_43_cardAcceptorNameLocation != null)
			printField("DE_43_cardAcceptorNameLocation", DE_43_cardAcceptorNameLocation);
		if (DE_49_currencyCode != null)
			printField("DE_49_currencyCode", DE_49_currencyCode);
		if (DE_52_pinData != null)
			printField("DE_52_PinData", maskField(DE_52_pinData));
		if (DE_53_securityRelatedControlInfo != null)
			printField("DE_53_securityRelatedControlInfo",DE_53_securityRelatedControlInfo);
		if (DE_54_additionalAmounts != null){
			printField("DE_54_additionalAmounts", DE_54_additionalAmounts);	
	        // Lists the entries parsed from element 54 in order, skipping the null parts of each
	        // entry.
	        Iterator<DalvatoAdditionalAmounts> it = arrayAdditionalAmounts.iterator();
	        DalvatoAdditionalAmounts addAm;
			while(it.hasNext()) {
				 addAm = it.next();	
				 if (addAm.getDE_01_accountType() != null)
					 printField("       DE_01_accountType", addAm.getDE_01_accountType());
				 if (addAm.getDE_02_amountType() != null)
					 printField("       DE_02_amountType", addAm.getDE_02_amountType());
				 if (addAm.getDE_03_currencyCode() != null)
					 printField("       DE_03_currencyCode", addAm.getDE_03_currencyCode());
				 if (addAm.getDE_04_amountSign()!= null)
					 printField("       DE_04_amountSign", addAm.getDE_04_amountSign());
				 if (addAm.getDE_05_amount() != null)
					 printField("       DE_05_amount", addAm.getDE_05_amount());
			}
		}	
		if (DE_70_networkManagementInformationCode != null)
			printField("DE_70_networkManagementInformationCode",DE_70_networkManagementInformationCode);
		if (DE_90_originalDataElements != null){
			printField("DE_90_originalDataElements", DE_90_originalDataElements);	
			// Assumes originalDataElements exists whenever element 90 text is present, which holds
			// after a parse or after setDE_90_originalDataElements.
			if (originalDataElements.getDE_01_originalMsgType() != null)
				printField("       DE_01_originalMsgType", originalDataElements.getDE_01_originalMsgType());
			if (originalDataElements.getDE_02_trace()!= null)
				printField("       DE_02_trace", originalDataElements.getDE_02_trace());
			if (originalDataElements.getDE_03_transmissionDateTime() != null)
				printField("       DE_03_transmissionDateTime", originalDataElements.getDE_03_transmissionDateTime());
			if (originalDataElements.getDE_04_acquiringInstitutionIdCode() != null)
				printField("       DE_04_acquiringInstitutionIdCode", originalDataElements.getDE_04_acquiringInstitutionIdCode());
			if (originalDataElements.getDE_05_forwardingInstitutionIdCode() != null)
				printField("       DE_05_forwardingInstitutionIdCode", originalDataElements.getDE_05_forwardingInstitutionIdCode());
		}
		if (DE_91_fileUpdateCode != null)
			printField( "DE_91_fileUpdateCode",DE_91_fileUpdateCode);
		if (DE_95_replacementsAmounts != null)
			printField("DE_95_replacementsAmounts", DE_95_replacementsAmounts);
		if (DE_101_fileName != null)
			printField("DE_101_fileName", DE_101_fileName);
		if (DE_102_accountID1 != null)
			printField("DE_102_accountID1", DE_102_accountID1);
		if (DE_103_accountID2 != null)
			printField("DE_103_accountID2", DE_103_accountID2);
		if (DE_123_posInvoiceData != null)
			printField("DE_123_posInvoiceData", DE_123_posInvoiceData);
		if (DE_125_routingInfo != null)
			printField("DE_125_routingInfo", DE_125_routingInfo);
		if (DE_127_postilionPrivateField != null){
			// The raw field is masked whole when it carries the CVV2, which is listed masked below.
			printField("DE_127_postilionPrivateField", privateFields.getCVV2() != null ? maskField(DE_127_postilionPrivateField) : DE_127_postilionPrivateField);	
			if (privateFields.getBitmap() != null)
				printField("       DE_01_bitmap", privateFields.getBitmap());			
			if (privateFields.getSwitchKey() != null)
				printField("       DE_02_switchKey", privateFields.getSwitchKey());			
			if (privateFields.getRoutingInformation() != null)
				printField("       DE_03_routingInformation", privateFields.getRoutingInformation());			
			if (privateFields.getAuthProfile()!= null)
				printField("       DE_06_authProfile", privateFields.getAuthProfile());			
			if (privateFields.getCVV2() != null)
				printField("       DE_10_CVV2", maskField(privateFields.getCVV2()));			
			if (privateFields.getOriginalKey() != null)
				printField("       DE_11_originalKey", privateFields.getOriginalKey());			
			if (privateFields.getValidationData() != null)
				printField("       DE_18_validationData", privateFields.getValidationData());			
			if (privateFields.getAuthDateSettlement()!= null)
				printField("       DE_20_authDateSettlement", privateFields.getAuthDateSettlement());			
			if (privateFields.getStructuredData() != null)
				printField("       DE_22_structuredData", privateFields.getStructuredData());			
			if (privateFields.getDE_26_originalNode() != null)
				printField("       DE_26_originalNode", privateFields.getDE_26_originalNode());			
			if (privateFields.getCardVerificationResult() != null)
				printField("       DE_27_cardVerificationResult", privateFields.getCardVerificationResult());
		}
	}
	
	private  void printField(String nameField, String infoField) {
		 // Writes the name left-aligned in 45 columns, then the value in brackets and its length
		 // in parentheses; a response code of 00 ends with "[00](2)". infoField must be non-null.
		 log.info(String.format("%-45s [%s](%s)", nameField, infoField, infoField.length()));
	}

	// Hides sensitive card data in the log while keeping its length
	private  String maskField(String infoField) {
		// Each character becomes an asterisk, so the log keeps the length. The regex dot does not
		// match line terminators, so any of them stay as they are.
		return infoField.replaceAll(".", "*");
	}

	
	/* 
	 * clearData method has the function of cleaning the 
	 * information stored in each of the fields so this
	 * can store them again without having any residual data
	 */	
	private  void clearData() {	
		// Returns every field to its unset state before a parse or after a failed build. The
		// additional-amount list, the last additional-amount entry, originalDataElements and
		// privateFields are cleared in place rather than dropped. Because originalDataElements
		// survives, a later 0420 build or setDE_90 call still finds it. headerMsgLength and prop
		// are left unchanged.
		rc = 0;
		msg = null;
		
		protocolIdentifier = null;
		DE_0_msgId = null;		
		DE_1_1_primaryBitMap = null;
		DE_1_2_secondaryBitMap = null;
		DE_2_PAN = null;
		DE_3_procesingCode = null;
		DE_4_amountTransaction = null;
		DE_7_transmissionDateTime = null;
		DE_11_systemTrace = null;
		DE_12_timeLocalTransaction 	= null;
		DE_13_dateLocalTransaction 	= null;
		DE_14_dateExpiration = null;
		DE_15_dateSettlement = null;
		DE_18_merchantType = null;
		DE_22_POSEntryMode = null;
		DE_25_POSConditionCode = null;
		DE_26_POSCaptureCode = null;
		DE_28_amountTransactionFee = null;
		DE_30_amountTransactionProcessingFee = null;
		DE_32_acquiringInstitutionIdCode = null;
		DE_33_forwardingInstitutionIdCode = null;
		DE_35_track2Data = null;
		DE_37_retrievalReferenceNumber = null;
		DE_38_authorizationIdResponse = null;
		DE_39_responseCode = null;
		DE_40_serviceRestrictionCode = null;
		DE_41_cardAcceptorIDTerm = null;
		DE_42_cardAcceptorIDCode = null;
		DE_43_cardAcceptorNameLocation = null;
		DE_49_currencyCode = null;
		DE_52_pinData = null;
		DE_53_securityRelatedControlInfo = null;
		DE_54_additionalAmounts = null;
		arrayAdditionalAmounts.clear();
		if(additionalAmounts != null){
			additionalAmounts.clearData();
		}
		DE_56_messageReasonCode = null;
		DE_70_networkManagementInformationCode = null;
		DE_90_originalDataElements = null;
		if(originalDataElements != null){
			originalDataElements.clearData();
		}
		DE_91_fileUpdateCode = null;
		DE_95_replacementsAmounts = null;
		DE_101_fileName = null;
		DE_102_accountID1 = null;
		DE_103_accountID2 = null;
		DE_123_posInvoiceData = null;
		DE_125_routingInfo = null;
		DE_127_postilionPrivateField = null;
		privateFields.clearData();
	}	
	
	/*
	 * addMsg method appends a validation error line to the
	 * accumulated message, preceded by a header with the
	 * message type the first time.
	 */	
	private  void addMsg(String msg) {
		// The parameter shadows the field, so this.msg is the accumulated text. The first call
		// writes a header naming this message's id: for an 0810 with a wrong trace the text
		// becomes "Invalid Msg type: [0810]\nInvalid SYSTEM TRACE: [000000]\n". A null line adds
		// only a newline.
		if (msg == null)
			msg = "";
		
		if (this.msg.isEmpty()) {
			this.msg = "Invalid Msg type: [" +  DE_0_msgId + "]\n"; 
		}
		this.msg = this.msg + msg + "\n";
	}
	
	/*
	 * The functions: get () and set () are to program
	 * each of the functions necessary to manipulate the
	 * information of the messages and the process that
	 * are going to carry out.
	 */

	/* *** get & set rc *** */
	public  int getRc() {
		return rc;
	}
	public  void setRc(int rc) {
		this.rc = rc;
	}
	
	/* *** get & set msg *** */
	public  String getMsg() {
		return msg;
	}
	public  void setMsg(String msg) {
		this.msg = msg;
	}
	
	/* *** get & set ProtocolIdentifier *** */
	public  String getProtocolIdentifier() {
		return protocolIdentifier;
	}
	/**
	 * Used by the constructor; a null value is stored as the text "null".
	 */
	private  void setProtocolIdentifier(String protocolIdentifier) {
		if(protocolIdentifier != null)
			this.protocolIdentifier = protocolIdentifier;
		else
			this.protocolIdentifier = "null";
	}
	
	/* *** get & set HeaderMsgLength *** */
	public  String getHeaderMsgLength() {
		return headerMsgLength;
	}
	/**
	 * Encodes the body length as two characters, high byte first, dividing by 256 through repeated
	 * subtraction. A 300-character body gives cont 1 and remainder 44, so the header is the
	 * characters with codes 1 and 44. Lengths under 65536 keep cont within one byte. The result
	 * replaces any header kept from a parse.
	 */
	private  void setHeaderMsgLength(String trama) {

		int isoLong = trama.length();
		int cont = 0;

		while (isoLong > 255) {
			cont++;
			isoLong = isoLong - 256;
		}

		char aux = (char) cont;
		trama = "" + aux;

		aux = (char) isoLong;
		trama = trama + aux;

		headerMsgLength = trama;
	}

	/* *** get & set DE_0_msgId *** */
	public  String getDE_0_msgId() {
		return DE_0_msgId;
	}
	public  void setDE_0_msgId(String DE_0_msgId) {
		// A null id is stored as "null", which isValid then sends to its default case.
		if(DE_0_msgId != null)
			this.DE_0_msgId = DE_0_msgId;
		else
			this.DE_0_msgId = "null";
	}
	
	/* *** get & set DE_1_1_primaryBitMap *** */
	
	private  void getDE_1_1_primaryBitMap() {

		// Builds the primary bitmap as 64 characters, one per element from 1 to 64, with literal
		// zero runs for elements this class never sends. The first bit is always 1 to announce the
		// secondary bitmap, so the number BigInteger converts always has 16 hex digits and needs
		// no padding, unlike the secondary bitmap.
		String binBitmap = "1";

		if (DE_2_PAN != null)
			binBitmap = binBitmap + "1";
		else
			binBitmap = binBitmap + "0";
		if (DE_3_procesingCode != null)
			binBitmap = binBitmap + "1";
		else
			binBitmap = binBitmap + "0";
		if (DE_4_amountTransaction != null)
			binBitmap = binBitmap + "1";
		else
			binBitmap = binBitmap + "0";

		binBitmap = binBitmap + "00";

		if (DE_7_transmissionDateTime != null)
			binBitmap = binBitmap + "1";
		else
			binBitmap = binBitmap + "0";

		binBitmap = binBitmap + "000";

		if (DE_11_systemTrace != null)
			binBitmap = binBitmap + "1";
		else
			binBitmap = binBitmap + "0";
		if (DE_12_timeLocalTransaction != null)
			binBitmap = binBitmap + "1";
		else
			binBitmap = binBitmap + "0";
		if (DE_13_dateLocalTransaction != null)
			binBitmap = binBitmap + "1";
		else
			binBitmap = binBitmap + "0";
		// Elements 14 and 18 also count as absent when empty, which is how
		// setDE_14_dateExpiration(null) leaves out the expiry date instead of failing the build.
		if (DE_14_dateExpiration != null && DE_14_dateExpiration.compareTo("") != 0)
			binBitmap = binBitmap + "1";
		else
			binBitmap = binBitmap + "0";
		if (DE_15_dateSettlement != null)
			binBitmap = binBitmap + "1";
		else
			binBitmap = binBitmap + "0";

		binBitmap = binBitmap + "00";

		if (DE_18_merchantType != null && DE_18_merchantType.compareTo("") != 0)
			binBitmap = binBitmap + "1";
		else
			binBitmap = binBitmap + "0";

		binBitmap = binBitmap + "000";

		if (DE_22_POSEntryMode != null)
			binBitmap = binBitmap + "1";
		else
			binBitmap = binBitmap + "0";
		binBitmap = binBitmap + "00";
		if (DE_25_POSConditionCode != null)
			binBitmap = binBitmap + "1";
		else
			binBitmap = binBitmap + "0";
		if (DE_26_POSCaptureCode != null)
			binBitmap = binBitmap + "1";
		else
			binBitmap = binBitmap + "0";
		binBitmap = binBitmap + "0";
		if (DE_28_amountTransactionFee != null)
			binBitmap = binBitmap + "1";
		else
			binBitmap = binBitmap + "0";
		binBitmap = binBitmap + "0";
		if (DE_30_amountTransactionProcessingFee != null)
			binBitmap = binBitmap + "1";
		else
			binBitmap = binBitmap + "0";
		binBitmap = binBitmap + "0";
		if (DE_32_acquiringInstitutionIdCode != null)
			binBitmap = binBitmap + "1";
		else
			binBitmap = binBitmap + "0";
		if (DE_33_forwardingInstitutionIdCode != null)
			binBitmap = binBitmap + "1";
		else
			binBitmap = binBitmap + "0";
		binBitmap = binBitmap + "0";
		if (DE_35_track2Data != null)
			binBitmap = binBitmap + "1";
		else
			binBitmap = binBitmap + "0";
		binBitmap = binBitmap + "0";
		if (DE_37_retrievalReferenceNumber != null)
			binBitmap = binBitmap + "1";
		else
			binBitmap = binBitmap + "0";
		if (DE_38_authorizationIdResponse != null)
			binBitmap = binBitmap + "1";
		else
			binBitmap = binBitmap + "0";
		if (DE_39_responseCode != null)
			binBitmap = binBitmap + "1";
		else
			binBitmap = binBitmap + "0";
		binBitmap = binBitmap + "0";
		if (DE_41_cardAcceptorIDTerm != null)
			binBitmap = binBitmap + "1";
		else
			binBitmap = binBitmap + "0";
		if (DE_42_cardAcceptorIDCode != null)
			binBitmap = binBitmap + "1";
		else
			binBitmap = binBitmap + "0";
		if (DE_43_cardAcceptorNameLocation != null)
			binBitmap = binBitmap + "1";
		else
			binBitmap = binBitmap + "0";
		
		binBitmap = binBitmap + "00000";
		
		if (DE_49_currencyCode != null)
			binBitmap = binBitmap + "1";
		else
			binBitmap = binBitmap + "0";
		
		binBitmap = binBitmap + "00";
		
		if (DE_52_pinData != null)
			binBitmap = binBitmap + "1";
		else
			binBitmap = binBitmap + "0";

		if (DE_53_securityRelatedControlInfo != null)
			binBitmap = binBitmap + "1";
		else
			binBitmap = binBitmap + "0";
		
		binBitmap = binBitmap + "00";
		
		if (DE_56_messageReasonCode != null)
			binBitmap = binBitmap + "1";
		else
			binBitmap = binBitmap + "0";

		// Elements 57 to 64 are never sent.
		binBitmap = binBitmap + "00000000";

		// Converts to uppercase hex, so a bit string starting "1011" gives a first digit "B".
		DE_1_1_primaryBitMap = new BigInteger(binBitmap, 2).toString(16).toUpperCase();

	}
	
	public  void setDE_1_1_primaryBitMap(String DE_1_1_primaryBitMap) {
		if(DE_1_1_primaryBitMap != null)
			this.DE_1_1_primaryBitMap = DE_1_1_primaryBitMap;
		else
			this.DE_1_1_primaryBitMap = "null";
	}
	
	
	/* *** get & set DE_1_2_secondaryBitMap *** */
	private  void getDE_1_2_secondaryBitMap(){
		// Builds the secondary bitmap for elements 65 to 128 the same way. Character k of the
		// string, counting from 1, stands for element 64 + k, so the sixth character is element
		// 70.
		String binBitmap = "";
		binBitmap = binBitmap + "00000";
		
		if (DE_70_networkManagementInformationCode != null)
			binBitmap = binBitmap + "1";
		else
			binBitmap = binBitmap + "0";
		
		binBitmap = binBitmap + "0000000000000000000";
		
		if (DE_90_originalDataElements != null)
			binBitmap = binBitmap + "1";
		else
			binBitmap = binBitmap + "0";
		
		if (DE_91_fileUpdateCode != null)
			binBitmap = binBitmap + "1";
		else
			binBitmap = binBitmap + "0";
		
		binBitmap = binBitmap + "000000000";
		
		if (DE_101_fileName != null)
			binBitmap = binBitmap + "1";
		else
			binBitmap = binBitmap + "0";
		
		if (DE_102_accountID1 != null)
			binBitmap = binBitmap + "1";
		else
			binBitmap = binBitmap + "0";
		if (DE_103_accountID2 != null)
			binBitmap = binBitmap + "1";
		else
			binBitmap = binBitmap + "0";
		
		binBitmap = binBitmap + "0000000000000000000";		

		if (DE_123_posInvoiceData != null)
			binBitmap = binBitmap + "1";
		else
			binBitmap = binBitmap + "0";
		
		binBitmap = binBitmap + "0";

		if (DE_125_routingInfo != null)
			binBitmap = binBitmap + "1";
		else
			binBitmap = binBitmap + "0";
		
		binBitmap = binBitmap + "0";
				
		// Bit 127 follows privateFields.hasData rather than the string field, which the builders
		// regenerate from privateFields.
		if (privateFields.hasData())
			binBitmap = binBitmap + "1";
		else
			binBitmap = binBitmap + "0";	
		
		binBitmap = binBitmap + "0";
		
		DE_1_2_secondaryBitMap = new BigInteger(binBitmap, 2).toString(16).toUpperCase();
		
		// BigInteger drops leading zeros, which the secondary bitmap often has. If only element
		// 127 is present, the bits end in "10", the hex is "2" and padding gives
		// "0000000000000002".
		if(DE_1_2_secondaryBitMap.length() < 16) {
			String CERO = "0000000000000000"; 
			DE_1_2_secondaryBitMap = (CERO + DE_1_2_secondaryBitMap).substring(DE_1_2_secondaryBitMap.length());
		}
	}
	
	public  void setDE_1_2_secondaryBitMap(String DE_1_2_secondaryBitMap) {
		if(DE_1_2_secondaryBitMap != null)
			this.DE_1_2_secondaryBitMap = DE_1_2_secondaryBitMap;
		else
			this.DE_1_2_secondaryBitMap = "null";
	}	
	
	/* *** get & set DE_2_PAN *** */	
	public  String getDE_2_PAN() {
		return DE_2_PAN;
	}
	public  void setDE_2_PAN(String DE_2_PAN) {
		if(DE_2_PAN != null)
			this.DE_2_PAN = DE_2_PAN;
		else
			this.DE_2_PAN = "null";
	}
	
	/* *** get & set DE_3_procesingCode *** */	
	public  String getDE_3_procesingCode() {
		return DE_3_procesingCode;
	}
	public  void setDE_3_procesingCode(String DE_3_procesingCode) {
		if(DE_3_procesingCode != null){
			if(DE_3_procesingCode.length()<6) {
				String CERO = "000000";
				// Left-pads to six digits: "3" gives "0000003".substring(1), which is "000003".
				// Longer values are kept whole.
				this.DE_3_procesingCode = (CERO + DE_3_procesingCode).substring(DE_3_procesingCode.length());
			}
			else
				this.DE_3_procesingCode = DE_3_procesingCode;
		}
		else
			this.DE_3_procesingCode = "null";
	}
	/* *** get & set DE_4_amountTransaction *** */	
	public  String getDE_4_amountTransaction() {
		return DE_4_amountTransaction;
	}
	public  void setDE_4_amountTransaction(String DE_4_amountTransaction) {
		if(DE_4_amountTransaction != null) {
			if(DE_4_amountTransaction.length() < 12) {
				final String CERO = "000000000000";
				// Pads amounts to twelve digits, so "1500" becomes "000000001500".
				this.DE_4_amountTransaction = (CERO + DE_4_amountTransaction).substring(DE_4_amountTransaction.length());
			}
			else
				this.DE_4_amountTransaction = DE_4_amountTransaction;
		}
		else
			this.DE_4_amountTransaction = "null";
	}
	

	/* *** set DE_7_transmissionDateTime *** */
	public  void setDE_7_transmissionDateTime(String DE_7_transmissionDateTime) {
		this.DE_7_transmissionDateTime = DE_7_transmissionDateTime;
	}
	public  String getTransmissionDateTime() {
		// Ten characters, MMddHHmmss, in the JVM's default time zone, the width splitMsg reads for
		// element 7.
		SimpleDateFormat sdf = new SimpleDateFormat("MMddHHmmss");
		return sdf.format(new Date());
	}
	/* *** get DE_7_transmissionDateTime *** */	
	public  String getDE_7_transmissionDateTime() {
		return DE_7_transmissionDateTime;
	}

	/* *** get & set DE_11_systemTrace *** */
	public  String getDE_11_systemTrace() {
		return DE_11_systemTrace;
	}
	public  void setDE_11_systemTrace(String DE_11_systemTrace) {
		if(DE_11_systemTrace != null){
			if(DE_11_systemTrace.length()<6){
				String CERO = "000000";
				// Same six-digit padding as the processing code, so "0" becomes "000000".
				this.DE_11_systemTrace = (CERO + DE_11_systemTrace).substring(DE_11_systemTrace.length());
			}
			else
				this.DE_11_systemTrace = DE_11_systemTrace;
		}
		else
			this.DE_11_systemTrace = "null";
	}
	
	/* *** set & get DE_12_timeLocalTransaction *** */	
	public  void setDE_12_timeLocalTransaction(String DE_12_timeLocalTransaction) {
		this.DE_12_timeLocalTransaction = DE_12_timeLocalTransaction;
	}
	public  String getDE_12_timeLocalTransaction() {
		return DE_12_timeLocalTransaction;
	}
	public  String getTimeLocalTransaction() {
		// HHmmss, six characters; it also forms the second half of the derived element 37.
		SimpleDateFormat sdf = new SimpleDateFormat("HHmmss");
		return sdf.format(new Date());
	}
	
	/* *** set & get DE_13_dateLocalTransaction *** */	
	public  void setDE_13_dateLocalTransaction(String DE_13_dateLocalTransaction) {
		this.DE_13_dateLocalTransaction = DE_13_dateLocalTransaction;
	}
	public  String getDE_13_dateLocalTransaction() {
		return DE_13_dateLocalTransaction;
	}
	public  String getDateLocalTransaction() {
		// MMdd, four characters, the width splitMsg reads for element 13.
		SimpleDateFormat sdf = new SimpleDateFormat("MMdd");
		return sdf.format(new Date());
	}
	
	/* *** get & set DE_14_dateExpiration *** */	
	public  String getDE_14_dateExpiration() {
		return DE_14_dateExpiration;
	}
	public  void setDE_14_dateExpiration(String DE_14_dateExpiration) {
		// Null becomes an empty string rather than "null". The bitmap then leaves element 14 out,
		// and builders that append it add nothing instead of failing.
		if(DE_14_dateExpiration != null)
			this.DE_14_dateExpiration = DE_14_dateExpiration;
		else
			this.DE_14_dateExpiration = "";
	}

	/* *** get & set DE_15_dateSettlement *** */	
	public  String getDE_15_dateSettlement() {
		return DE_15_dateSettlement;
	}
	public  void setDE_15_dateSettlement(String DE_15_dateSettlement) {
		this.DE_15_dateSettlement = DE_15_dateSettlement;
	}
	
	/* *** get & set DE_18_merchantType *** */	
	public  String getDE_18_merchantType() {
		return DE_18_merchantType;
	}
	public  void setDE_18_merchantType(String DE_18_merchantType) {
		this.DE_18_merchantType = DE_18_merchantType;
	}
	
	/* *** get & set DE_22_POSEntryMode *** */	
	public  String getDE_22_POSEntryMode() {
		return DE_22_POSEntryMode;
	}
	public  void setDE_22_POSEntryMode(String DE_22_POSEntryMode) {
		if(DE_22_POSEntryMode != null)
			this.DE_22_POSEntryMode = DE_22_POSEntryMode;
		else
			this.DE_22_POSEntryMode = "null";
	}
	
	/* *** set & get DE_25_POSConditionCode *** */	
	public  String getDE_25_POSConditionCode() {
		return DE_25_POSConditionCode;
	}
	public  void setDE_25_POSConditionCode(String DE_25_POSConditionCode) {
		if(DE_25_POSConditionCode != null)
			this.DE_25_POSConditionCode = DE_25_POSConditionCode;
		else
			this.DE_25_POSConditionCode = "null";
	}
	
	/* *** set & get DE_26_POSCaptureCode *** */	
	public  String getDE_26_POSCaptureCode() {
		return DE_26_POSCaptureCode;
	}
	public  void setDE_26_POSCaptureCode(String DE_26_POSCaptureCode) {
		if(DE_26_POSCaptureCode != null)
			this.DE_26_POSCaptureCode = DE_26_POSCaptureCode;
		else
			this.DE_26_POSCaptureCode = "null";
	}
	

	/* *** get & set DE_32_acquiringInstitutionIdCode *** */	
	public  String getDE_32_acquiringInstitutionIdCode() {
		return DE_32_acquiringInstitutionIdCode;
	}
	public  void setDE_32_acquiringInstitutionIdCode(String DE_32_acquiringInstitutionIdCode) {
		if(DE_32_acquiringInstitutionIdCode != null)
			this.DE_32_acquiringInstitutionIdCode = DE_32_acquiringInstitutionIdCode;
		else
			this.DE_32_acquiringInstitutionIdCode = "null";
	}
	
	/* *** get & set DE_33_forwardingInstitutionIdCode *** */	
	public  String getDE_33_forwardingInstitutionIdCode() {
		return DE_33_forwardingInstitutionIdCode;
	}
	private  void setDE_33_forwardingInstitutionIdCode(String DE_33_forwardingInstitutionIdCode) {
		if(DE_33_forwardingInstitutionIdCode != null)
			this.DE_33_forwardingInstitutionIdCode = DE_33_forwardingInstitutionIdCode;
		else
			this.DE_33_forwardingInstitutionIdCode = "null";
	}
	
	/* *** get & set DE_35_track2Data *** */	
	public  String getDE_35_track2Data() {
		return DE_35_track2Data;
	}
	public  void setDE_35_track2Data(String DE_2_PAN, String DE_14_dateExpiration, 
									 String serviceRestrictionCode, String discretionaryData) {
		// Assembles track 2 as PAN, "=", expiry, service code and discretionary data. A null PAN
		// falls back to the stored PAN, a null expiry to the stored expiry or "=", and a null
		// service code to "=". For example, "123456", "2512", "101" and "000" give
		// "123456=2512101000". A null discretionaryData is appended as the text "null", which
		// makes a later build fail.
		final String FIELD_SEPARATOR = "=";
		
		if(DE_2_PAN == null)
			DE_2_PAN = this.DE_2_PAN;
		if(DE_14_dateExpiration == null) {
			if(this.DE_14_dateExpiration != null)
				DE_14_dateExpiration = this.DE_14_dateExpiration;
			else
				DE_14_dateExpiration = FIELD_SEPARATOR;
		}
		if(serviceRestrictionCode == null)
			serviceRestrictionCode = FIELD_SEPARATOR;
		
		this.DE_35_track2Data = DE_2_PAN + FIELD_SEPARATOR + DE_14_dateExpiration + serviceRestrictionCode +
								discretionaryData;
	}
	
	public void setDE_35_track2Data(String track2Data) {
		this.DE_35_track2Data = track2Data;
	}
	
	/* *** get & set DE_37_retrievalReferenceNumber *** */	
	public  String getDE_37_retrievalReferenceNumber() {
		return DE_37_retrievalReferenceNumber;
	}
	
	public  void setDE_37_retrievalReferenceNumber() {
		// Derives element 37 as the trace followed by the local time, twelve characters when both
		// are six long: trace "000123" and time "142530" give "000123142530". If either one is
		// missing it stores "null", which makes the build fail.
		if(DE_11_systemTrace != null && DE_12_timeLocalTransaction != null)
			DE_37_retrievalReferenceNumber = DE_11_systemTrace + DE_12_timeLocalTransaction;
		else
			DE_37_retrievalReferenceNumber = "null";
	}
	public  void setDE_37_retrievalReferenceNumber(String DE_37_retrievalReferenceNumber) {
		if(DE_37_retrievalReferenceNumber != null)
			this.DE_37_retrievalReferenceNumber = DE_37_retrievalReferenceNumber;
		else
			this.DE_37_retrievalReferenceNumber = "null";
	}
	
	/* *** get & set DE_38_authorizationIdResponse *** */	
	public  String getDE_38_authorizationIdResponse() {
		return DE_38_authorizationIdResponse;
	}
	public  void setDE_38_authorizationIdResponse(String DE_38_authorizationIdResponse) {
		if(DE_38_authorizationIdResponse != null)
			this.DE_38_authorizationIdResponse = DE_38_authorizationIdResponse;
		else
			this.DE_38_authorizationIdResponse = "null";
	}
	
	/* *** get & set DE_39_responseCode *** */	
	public  String getDE_39_responseCode() {
		return DE_39_responseCode;
	}
	public  void setDE_39_responseCode(String DE_39_responseCode) {
		if(DE_39_responseCode != null)
			this.DE_39_responseCode = DE_39_responseCode;
		else
			this.DE_39_responseCode = "null";
	}
	
	/* *** get & set DE_41_cardAcceptorIDTerm *** */	
	public  String getDE_41_cardAcceptorIDTerm() {
		return DE_41_cardAcceptorIDTerm;
	}
	public  void setDE_41_cardAcceptorIDTerm(String DE_41_cardAcceptorIDTerm) {
		if(DE_41_cardAcceptorIDTerm != null)
			this.DE_41_cardAcceptorIDTerm = DE_41_cardAcceptorIDTerm;
		else
			this.DE_41_cardAcceptorIDTerm = "null";
	}
	
	/* *** get & set DE_42_cardAcceptorIDCode *** */	
	public  String getDE_42_cardAcceptorIDCode() {
		return DE_42_cardAcceptorIDCode;
	}
	public  void setDE_42_cardAcceptorIDCode(String DE_42_cardAcceptorIDCode) {
		if(DE_42_cardAcceptorIDCode != null)
			this.DE_42_cardAcceptorIDCode = DE_42_cardAcceptorIDCode;
		else
			this.DE_42_cardAcceptorIDCode = "null";
	}
	
	/* *** get & set DE_43_cardAcceptorNameLocation *** */	
	public  String getDE_43_cardAcceptorNameLocation() {
		return DE_43_cardAcceptorNameLocation;
	}
	public  void setDE_43_cardAcceptorNameLocation(String DE_43_cardAcceptorNameLocation) {
		// Pads on the right with spaces to 40 characters, the fixed width splitMsg reads; longer
		// values are kept whole.
		if(DE_43_cardAcceptorNameLocation != null){
			if(DE_43_cardAcceptorNameLocation.length() < 40) {
				final String ESPACIO = "                                        ";
				this.DE_43_cardAcceptorNameLocation = (DE_43_cardAcceptorNameLocation + ESPACIO).substring(0, ESPACIO.length());
			}
			else
				this.DE_43_cardAcceptorNameLocation = DE_43_cardAcceptorNameLocation;
		}
		else
			this.DE_43_cardAcceptorNameLocation = "null";
	}
	
	/* *** get & set DE_49_currencyCode *** */	
	public  String getDE_49_currencyCode() {
		return DE_49_currencyCode;
	}
	public  void setDE_49_currencyCode(String DE_49_currencyCode) {
		if(DE_49_currencyCode != null)
			this.DE_49_currencyCode = DE_49_currencyCode;
		else
			this.DE_49_currencyCode = "null";
	}
	
	/* *** get & set DE_52_pinData *** */	
	public  String getDE_52_pinData() {
		return DE_52_pinData;
	}
	public  void setDE_52_pinData(String DE_52_pinData) {
		// The POS condition code must be set first. With condition "00" the PIN is dropped and
		// element 52 is left out. With no condition code set the new value is ignored and the
		// field keeps its earlier value. A null argument stores "null", which fails the build.
		if(DE_52_pinData != null){
			if(DE_25_POSConditionCode != null){
				if(DE_25_POSConditionCode.equalsIgnoreCase("00"))
					this.DE_52_pinData = null;
				else
					this.DE_52_pinData = DE_52_pinData;
			}
		}
		else
			this.DE_52_pinData = "null";
			
	}
		
	/* *** get & set DE_70_networkManagementInformationCode *** */	
	public  String getDE_70_networkManagementInformationCode() {
		return DE_70_networkManagementInformationCode;
	}
	
	private  void setDE_70_networkManagementInformationCode(String DE_70_networkManagementInformationCode) {
		// Only the constructor sets element 70, from the configured code.
		if(DE_70_networkManagementInformationCode != null)
			this.DE_70_networkManagementInformationCode = DE_70_networkManagementInformationCode;
		else
			this.DE_70_networkManagementInformationCode = "null";
	}
	
	/* *** get & set DE_90_originalDataElements *** */	
	public  String getDE_90_originalDataElements() {
		return DE_90_originalDataElements;
	}

	public  void setDE_90_originalDataElements(String msgType, String trace, String transmissionDateTime,
			String acquiringInstitutionIdCode, String forwardingInstitutionIdCode) {
		// Delegates to originalDataElements, which must already exist, and stores the returned
		// text as element 90. A non-null result sets bit 90 for the builders.
		DE_90_originalDataElements = originalDataElements.setOriginalDataElements(msgType, trace, transmissionDateTime, 
																				  acquiringInstitutionIdCode, forwardingInstitutionIdCode);
    }
	
	/* *** get & set DE_91_fileUpdateCode *** */	
	public  String getDE_91_fileUpdateCode() {
		return DE_91_fileUpdateCode;
	}
	public  void setDE_91_fileUpdateCode(String DE_91_fileUpdateCode) {
		if(DE_91_fileUpdateCode != null)
			this.DE_91_fileUpdateCode = DE_91_fileUpdateCode;
		else
			this.DE_91_fileUpdateCode = "null";
	}
	
	/* *** get & set DE_101_fileName *** */	
	public  String getDE_101_fileName() {
		return DE_101_fileName;
	}
	public  void setDE_101_fileName(String DE_101_fileName) {
		if(DE_101_fileName != null)
			this.DE_101_fileName = DE_101_fileName;
		else
			this.DE_101_fileName = "null";
	}
	
	/* *** get & set DE_102_accountID1 *** */	
	public  String getDE_102_accountID1() {
		return DE_102_accountID1;
	}
	public  void setDE_102_accountID1(String DE_102_accountID1) {
		this.DE_102_accountID1 = DE_102_accountID1;
	}
	
	/* *** get & set DE_103_accountID2 *** */	
	public  String getDE_103_accountID2() {
		return DE_103_accountID2;
	}
	public  void setDE_103_accountID2(String DE_103_accountID2) {
		this.DE_103_accountID2 = DE_103_accountID2;
	}
	
	/* *** get & set DE_123_posInvoiceData *** */	
	public  String getDE_123_posInvoiceData() {
		return DE_123_posInvoiceData;
	}
	public  void setDE_123_posInvoiceData(String DE_123_posInvoiceData) {
		if(DE_123_posInvoiceData != null)
			this.DE_123_posInvoiceData = DE_123_posInvoiceData;
		else
			this.DE_123_posInvoiceData = "null";
	}
	
	/* *** get & set DE_125_routingInfo *** */	
	public  String getDE_125_routingInfo() {
		return DE_125_routingInfo;
	}
	public  void setDE_125_routingInfo(String DE_125_routingInfo) {
		if(DE_125_routingInfo != null)
			this.DE_125_routingInfo = DE_125_routingInfo;
		else
			this.DE_125_routingInfo = "null";
	}
	
	/* *** get & set DE_127_postilionPrivateField *** */	
	public  String getDE_127_postilionPrivateField() {
		return DE_127_postilionPrivateField;
	}
	
	public  void setDE_127_postilionPrivateField(String DE_127_postilionPrivateField) {
		// Stores the raw text and also parses it into privateFields. The builders later replace
		// this text with the serialization returned by getDataPrivateFields.
		if(DE_127_postilionPrivateField != null){
			this.DE_127_postilionPrivateField = DE_127_postilionPrivateField;
			privateFields.setPrivateFields(DE_127_postilionPrivateField);
		}
		else
			this.DE_127_postilionPrivateField = "null";
	}
	
	public  String getDataPrivateFields() {
		// Serializes privateFields, caches the result as element 127 and returns it. The builders
		// call it inside the length-prefix expression so that the prefix and the body match.
		DE_127_postilionPrivateField = privateFields.getPrivateFields();
		return DE_127_postilionPrivateField;
	}

	public ArrayList<DalvatoAdditionalAmounts> getArrayAdditionalAmounts() {
		return arrayAdditionalAmounts;
	}

	public void setArrayAdditionalAmounts(ArrayList<DalvatoAdditionalAmounts> arrayAdditionalAmounts) {
		// The list passed in becomes the one that clearData empties and splitMsg appends to, so it
		// must not be null.
		this.arrayAdditionalAmounts = arrayAdditionalAmounts;
	}

	public DalvatoAdditionalAmounts getAdditionalAmounts() {
		return additionalAmounts;
	}

	public void setAdditionalAmounts(DalvatoAdditionalAmounts additionalAmounts) {
		this.additionalAmounts = additionalAmounts;
	}

	public DalvatoOriginalDataElements getOriginalDataElements() {
		return originalDataElements;
	}

	public void setOriginalDataElements(DalvatoOriginalDataElements originalDataElements) {
		this.originalDataElements = originalDataElements;
	}

	public DalvatoPrivateFields getPrivateFields() {
		return privateFields;
	}

	public void setPrivateFields(DalvatoPrivateFields privateFields) {
		// The object passed in must not be null, since clearData and the secondary bitmap call
		// methods on it.
		this.privateFields = privateFields;
	}

	public String getDE_53_securityRelatedControlInfo() {
		return DE_53_securityRelatedControlInfo;
	}

	public void setDE_53_securityRelatedControlInfo(String DE_53_securityRelatedControlInfo) {
		this.DE_53_securityRelatedControlInfo = DE_53_securityRelatedControlInfo;
	}
}
