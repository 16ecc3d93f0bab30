/*
 * Parses and builds a private field made of a 16-hex-digit bitmap followed by the subfields whose
 * bits are set. setPrivateFields expands the bitmap to 64 binary characters with hexToBin, then
 * walks the input with a running offset, taking fixed-width or length-prefixed pieces for bits 2,
 * 3, 6, 10, 11, 18, 20, 22, 26 and 27. getPrivateFields goes the other way: it emits each non-null
 * subfield in the same order, sets its bit, and prepends the bitmap in hex. A field counts as
 * present whenever it is non-null, including when a setter stores the literal string "null".
 */
package dalvato;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.regex.Pattern;

public class DalvatoPrivateFields implements DalvatoConstants {
	/**
	 * Loaded once per instance when the object is constructed. It is read by setRoutingInformation
	 * for its template.
	 */
	private Properties prop = Utils.getConfig(NOVOTRANS);
	private String postilionPrivateField;
	private String DE_01_bitmap;
	private String DE_02_switchKey;
	private String DE_03_routingInformation;//opcional
	private String DE_06_authProfile;
	private String DE_10_CVV2;
	private String DE_11_originalKey;
	private String DE_18_validationData;
	private String DE_20_authDateSettlement;
	private String DE_22_structuredData;
	/**
	 * The header and body are held apart until setStructuredData joins them into
	 * DE_22_structuredData. Only that joined value is emitted or checked by hasData.
	 */
	private String DE_22_structuredDataHeader;
	private String DE_22_structuredDataBody;
	private String DE_26_originalNode;
	private String DE_27_cardVerificationResult;


	/**
	 * Bit k is tested at index k-1 of the expanded bitmap, and bit 1 is never checked. Pieces must
	 * appear in ascending bit order because the offset only moves forward. Length prefixes are
	 * decimal: 2 digits for bits 2, 11, 18 and 26, and 5 digits for bit 22. For example, bitmap
	 * "4000000000000000" followed by "05ABCDE" sets switchKey to "ABCDE" and leaves the offset at
	 * 23. Fields whose bit is off keep their earlier values, so call clearData before reusing an
	 * instance.
	 */
	public void setPrivateFields(String trama) {
		int i=0, llvar;
		DE_01_bitmap = trama.substring(i, i+16);i=i+16;
		// Must run after the 16 hex digits are stored and before any bit test. It replaces
		// DE_01_bitmap with 64 binary characters.
		hexToBin();
		/**============================ 02 ======================================*/
		if(DE_01_bitmap.substring(1, 2).equals(ON))
		{
			llvar = Integer.parseInt(trama.substring(i, i+2));i=i+2;
			DE_02_switchKey = trama.substring(i, i+llvar);i=i+llvar;
		}
		/**============================ 03 ======================================*/
		if(DE_01_bitmap.substring(2, 3).equals(ON))
		{
			DE_03_routingInformation = trama.substring(i, i+48);i=i+48;
		}
		/**============================ 06 ======================================*/
		if(DE_01_bitmap.substring(5, 6).equals(ON))
		{
			DE_06_authProfile = trama.substring(i, i+2);i=i+2;
		}
		/**============================ 10 ======================================*/
		if(DE_01_bitmap.substring(9, 10).equals(ON))
		{
			DE_10_CVV2 = trama.substring(i, i+3);i=i+3;
		}
		/**============================ 11 ======================================*/
		if(DE_01_bitmap.substring(10, 11).equals(ON))
		{
			llvar = Integer.parseInt(trama.substring(i, i+2));i=i+2;
			DE_11_originalKey = trama.substring(i, i+llvar);i=i+llvar;
		}
		/**============================ 18 ======================================*/
		if(DE_01_bitmap.substring(17, 18).equals(ON))
		{
			llvar = Integer.parseInt(trama.substring(i, i+2));i=i+2;
			DE_18_validationData = trama.substring(i ,i+llvar);i=i+llvar;
		}
		/**============================ 20 ======================================*/
		if(DE_01_bitmap.substring(19, 20).equals(ON))
		{
			DE_20_authDateSettlement = trama.substring(i ,i+8);i=i+8;
		}
		/**============================ 22 ======================================*/
		if(DE_01_bitmap.substring(21, 22).equals(ON))
		{
			llvar = Integer.parseInt(trama.substring(i, i+5));i=i+5;
			DE_22_structuredData = trama.substring(i ,i+llvar);i=i+llvar;
		}
		/**============================ 26 ======================================*/
		if(DE_01_bitmap.substring(25, 26).equals(ON))
		{
			llvar = Integer.parseInt(trama.substring(i, i+2));i=i+2;
			DE_26_originalNode = trama.substring(i ,i+llvar);i=i+llvar;
		}
		/**============================ 27 ======================================*/
		if(DE_01_bitmap.substring(26, 27).equals(ON))
		{
			DE_27_cardVerificationResult = trama.substring(i ,i+1);i=i+1;
		}
		// Restores the 16 hex digits that were read, leading zeros included.
		DE_01_bitmap = trama.substring(0, 16);
	}

	/**
	 * Each hex digit (either case) is parsed with radix 16 and written in binary, then left-padded
	 * to 4 characters, because toBinaryString drops leading zeros. For example, 'A' gives "1010",
	 * '1' gives "1" then "0001", and '0' gives "0000". A non-hex character throws
	 * NumberFormatException.
	 */
	private void hexToBin(){
		int digit;
		String tmp,bin = "";
		for(int i = 0; i < 16; i++)
		{
			digit = Integer.parseInt(DE_01_bitmap.substring(i, i+1),16);
			tmp = Integer.toBinaryString(digit);
			if(tmp.length() == 1 )tmp = "000"+tmp;
			else if(tmp.length() == 2 )tmp = "00"+tmp;
			else if(tmp.length() == 3 )tmp = "0"+tmp;
			bin+=tmp;
		}
		DE_01_bitmap = bin;
	}

	/**
	 * binBitmap starts with "0" for bit 1 and gets exactly one character per bit from 2 to 64,
	 * with the zero runs filling unused bits, so it totals 64. Subfields are appended in the order
	 * setPrivateFields reads them, and both methods must change together.
	 */
	public String getPrivateFields() {
		String binBitmap = "0";
		String isoMsg = "";
		/**============================ 02 ======================================*/
		if(DE_02_switchKey != null )
		{
			isoMsg += DalvatoMsg.getLLVARLong(DE_02_switchKey, 2) + DE_02_switchKey;
			binBitmap +="1";
		}else 
			binBitmap +="0";

		/**============================ 03 ======================================*/
		if(DE_03_routingInformation != null )
		{
			isoMsg += DE_03_routingInformation;
			binBitmap +="1";
		}else 
			binBitmap +="0";

		/**============================ 04 05 ======================================*/
		binBitmap +="00";

		/**============================ 06 ======================================*/
		if(DE_06_authProfile != null )
		{
			isoMsg += DE_06_authProfile;
			binBitmap +="1";
		}else 
			binBitmap +="0";

		/**============================ 07 08 09 ======================================*/
		binBitmap +="000";

		/**============================ 10 ======================================*/
		if(DE_10_CVV2 != null )
		{
			isoMsg += DE_10_CVV2;
			binBitmap +="1";
		}else 
			binBitmap +="0";

		/**============================ 11 ======================================*/
		if(DE_11_originalKey != null )
		{
			isoMsg += DalvatoMsg.getLLVARLong(DE_11_originalKey, 2) + DE_11_originalKey;
			binBitmap +="1";
		}else 
			binBitmap +="0";

		/**============================ 12 13 14 15 16 17 ======================================*/
		binBitmap +="000000";

		/**============================ 18 ======================================*/
		if(DE_18_validationData != null )
		{
			isoMsg += DalvatoMsg.getLLVARLong(DE_18_validationData, 2) + DE_18_validationData;
			binBitmap +="1";
		}else 
			binBitmap +="0";

		/**============================ 19 ======================================*/
		binBitmap +="0";

		/**============================ 20 ======================================*/
		if(DE_20_authDateSettlement != null )
		{
			isoMsg += DE_20_authDateSettlement;
			binBitmap +="1";
		}else 
			binBitmap +="0";

		/**============================ 21 ======================================*/
		binBitmap +="0";

		/**============================ 22 ======================================*/
		if(DE_22_structuredData != null )
		{
			isoMsg += DalvatoMsg.getLLVARLong(DE_22_structuredData, 5) + DE_22_structuredData;
			binBitmap +="1";
		}else 
			binBitmap +="0";

		/**============================ 23 24 25 ======================================*/
		binBitmap +="000";

		/**============================ 26 ======================================*/
		if(DE_26_originalNode != null )
		{
			isoMsg +=  DalvatoMsg.getLLVARLong(DE_26_originalNode, 2) + DE_26_originalNode ;
			binBitmap +="1";
		}else 
			binBitmap +="0";

		/**============================ 27 ======================================*/
		if(DE_27_cardVerificationResult != null )
		{
			isoMsg += DE_27_cardVerificationResult;
			binBitmap +="1";
		}else 
			binBitmap +="0";

		/**============================ 28 - 64 ======================================*/
		binBitmap +="0000000000000000000000000000000000000";

		// BigInteger drops leading zero digits. For example, with only bit 6 set the hex is
		// "400000000000000" (15 digits), and the padding turns it into "0400000000000000". With
		// nothing set, the result is 16 zeros.
		DE_01_bitmap = new BigInteger(binBitmap, 2).toString(16).toUpperCase();
		if(DE_01_bitmap.length() < 16){
			String CERO = "0000000000000000";
			DE_01_bitmap = (CERO+DE_01_bitmap).substring(DE_01_bitmap.length());
		}

		isoMsg = DE_01_bitmap + isoMsg;
		// The cached result matches what getPrivateFields last returned, and DE_01_bitmap now
		// holds the hex form.
		postilionPrivateField = isoMsg;
		return postilionPrivateField;
	}

	/**
	 * Checks the same ten subfields that getPrivateFields emits. A stored "null" string counts as
	 * data.
	 */
	public boolean hasData() {
		if(this.DE_02_switchKey != null)
			return true;
		if(this.DE_03_routingInformation != null)
			return true;
		if(this.DE_06_authProfile != null)
			return true;
		if(this.DE_10_CVV2 != null)
			return true;
		if(this.DE_11_originalKey != null)
			return true;
		if(this.DE_18_validationData != null)
			return true;
		if(this.DE_20_authDateSettlement != null)
			return true;
		if(this.DE_22_structuredData != null)
			return true;
		if(this.DE_26_originalNode != null)
			return true;
		if(this.DE_27_cardVerificationResult != null)
			return true;

		return false;
	}

	/**
	 * Null here means absent for both hasData and getPrivateFields. The loaded properties are
	 * kept.
	 */
	public void clearData() {
		this.postilionPrivateField = null;
		this.DE_01_bitmap = null;
		this.DE_02_switchKey = null;
		this.DE_03_routingInformation = null;
		this.DE_06_authProfile = null;
		this.DE_10_CVV2 = null;
		this.DE_11_originalKey = null;
		this.DE_18_validationData = null;
		this.DE_20_authDateSettlement = null;
		this.DE_22_structuredData = null;
		this.DE_22_structuredDataHeader = null;
		this.DE_22_structuredDataBody = null;
		this.DE_26_originalNode = null;
		this.DE_27_cardVerificationResult = null;
	}

	/**
	 * Pattern.quote makes SPLIT_ROWS a literal separator rather than a regular expression. Rows
	 * "a", the separator, then "b" give "<FileRow>a</FileRow><FileRow>b</FileRow>". An empty input
	 * yields one empty FileRow, and String.split drops trailing empty pieces.
	 */
	public String mkStructuredDataBody(String rows)
	{
		String finalRows = "";

		String [] rowsArray = rows.split(Pattern.quote(SPLIT_ROWS));
		for (int i = 0; i < rowsArray.length; i++){
			finalRows += "<FileRow>"+rowsArray[i]+"</FileRow>";
		}
		return finalRows;
	}


	/**
	 * getPrivateFields recomputes and overwrites this value from the fields that are set.
	 */
	public void setBitmap(String bitmap) {
		this.DE_01_bitmap = bitmap;
	}

	public String getBitmap() {
		return DE_01_bitmap;
	}

	public String getSwitchKey() {
		return DE_02_switchKey;
	}

	/**
	 * A null argument stores the literal "null", which marks bit 2 present, so the four characters
	 * "null" are emitted with a length prefix.
	 */
	public void setSwitchKey(String switchKey) {
		if(switchKey != null){
			this.DE_02_switchKey = switchKey;
		}
		else
			this.DE_02_switchKey = "null";
	}

	public String getRoutingInformation() {
		return DE_03_routingInformation;
	}

	/**
	 * "$TRACE " is replaced together with its trailing space by the trace written twice, so
	 * "123456" becomes "123456123456". setPrivateFields reads this subfield back as exactly 48
	 * characters. A missing property makes getProperty return null, and the replace call then
	 * throws NullPointerException.
	 */
	public void setRoutingInformation(String systemTrace) {
		if(systemTrace != null)
		{
			this.DE_03_routingInformation = prop.getProperty(ROUTING_INFORMATION)
					.replace("$TRACE ", systemTrace+systemTrace);
		}
		else
			this.DE_03_routingInformation = "null";
	}

	public String getAuthProfile() {
		return DE_06_authProfile;
	}

	public void setAuthProfile(String authProfile) {
		if(authProfile != null)
			this.DE_06_authProfile = authProfile;
		else
			this.DE_06_authProfile = "null";
	}

	public String getCVV2() {
		return DE_10_CVV2;
	}

	public void setCVV2(String CVV2) {
		if(CVV2 != null)
			this.DE_10_CVV2 = CVV2;
		else
			this.DE_10_CVV2 = "null";
	}

	public String getOriginalKey() {
		return DE_11_originalKey;
	}

	public void setOriginalKey(String originalKey) {
		if(originalKey != null)
			this.DE_11_originalKey = originalKey;
		else
			this.DE_11_originalKey = "null";
	}

	public String getValidationData() {
		return DE_18_validationData;
	}

	public void setValidationData(String validationData) {
		if(validationData != null)
			this.DE_18_validationData = validationData;
		else
			this.DE_18_validationData = "null";
	}

	public String getAuthDateSettlement() {
		return DE_20_authDateSettlement;
	}

	/**
	 * The argument is overwritten by today's date as yyMMdd in the default time zone. The "00"
	 * prefix makes the 8 characters that setPrivateFields reads for bit 20.
	 */
	public void setAuthDateSettlement(String authDateSettlement) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd");
		authDateSettlement = sdf.format(new Date(System.currentTimeMillis()));
		if(authDateSettlement != null)
			this.DE_20_authDateSettlement = "00"+authDateSettlement;
		else
			this.DE_20_authDateSettlement = "null";
	}

	public String getStructuredData() {
		return DE_22_structuredData;
	}

	/**
	 * Must be called before setStructuredData, which needs both templates to be non-null. A null
	 * in either argument stores "null" in all three fields, which marks bit 22 present.
	 */
	public void setStructuredDataconstr(String structuredDataHeader,String structuredDataBody) {
		if(structuredDataHeader != null && structuredDataBody != null)
		{
			this.DE_22_structuredDataHeader = structuredDataHeader;
			this.DE_22_structuredDataBody = structuredDataBody;
		}
		else
		{
			this.DE_22_structuredDataHeader = "null";
			this.DE_22_structuredDataBody = "null";
			this.DE_22_structuredData = "null";
		}
	}
	/**
	 * The body is changed in place: placeholders are filled, then it is prefixed with the digit
	 * count of its length followed by the length itself. For example, a 250-character body gets
	 * "3250" in front. Calling this again re-prefixes the body, and it finds no placeholders left
	 * to fill.
	 */
	public void setStructuredData(String nombreArchivo, String rows) {
		if(this.DE_22_structuredDataHeader != null && this.DE_22_structuredDataBody != null)
		{
			this.DE_22_structuredDataBody = this.DE_22_structuredDataBody.replace("$NOMBREARCHIVO",nombreArchivo);
			this.DE_22_structuredDataBody = this.DE_22_structuredDataBody.replace("$ROWS",rows);
			this.DE_22_structuredDataBody = ""+String.valueOf(this.DE_22_structuredDataBody.length()).length()+String.valueOf(this.DE_22_structuredDataBody.length())+this.DE_22_structuredDataBody;
			this.DE_22_structuredData = this.DE_22_structuredDataHeader + this.DE_22_structuredDataBody;
		}
		else
			this.DE_22_structuredData = "null";
	}

	public String getCardVerificationResult() {
		return DE_27_cardVerificationResult;
	}

	/**
	 * Stored as given, so null leaves bit 27 off, unlike the setters that store "null".
	 * setPrivateFields reads this subfield as exactly one character.
	 */
	public void setCardVerificationResult(String cardVerificationResult) {
		this.DE_27_cardVerificationResult = cardVerificationResult;
	}

	public String getDE_26_originalNode() {
		return DE_26_originalNode;
	}

	/**
	 * Stored as given, so null leaves bit 26 off. A non-null value is emitted with a 2-digit
	 * length prefix.
	 */
	public void setDE_26_originalNode(String dE_26_originalNode) {
		DE_26_originalNode = dE_26_originalNode;
	}

}
