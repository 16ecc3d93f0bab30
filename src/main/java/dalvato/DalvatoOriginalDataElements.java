/*
 * Builds or parses a 42-character original-data-elements string made of a 4-character message
 * type, a 6-character trace, a 10-character date-time and two 11-character institution codes, in
 * that order. The five-argument setOriginalDataElements stores the parts, pads the two codes
 * through their setters, concatenates everything and returns the result.
 * setOriginalDataElementsSplit does the reverse by fixed offsets. The first three parts are never
 * padded or checked, so a built string is 42 characters long only when they arrive at full width.
 */
package dalvato;

public class DalvatoOriginalDataElements {
	private String originalDataElements;
	private String DE_01_originalMsgType;
	private String DE_02_trace;
	private String DE_03_transmissionDateTime;
	private String DE_04_acquiringInstitutionIdCode;
	private String DE_05_forwardingInstitutionIdCode;

	/**
	 * The reset to an empty string must come before the private concatenation, because that method
	 * appends to the current value and would otherwise keep the previous result as a prefix. The
	 * two padding setters must also run before the concatenation so the padded codes are the ones
	 * that get appended.
	 */
	public String setOriginalDataElements(String DE_01_originalMsgType, String DE_02_trace, String DE_03_transmissionDateTime, String DE_04_acquiringInstitutionIdCode, String DE_05_forwardingInstitutionIdCode) {
		this.originalDataElements = "";
		this.DE_01_originalMsgType = DE_01_originalMsgType;
		this.DE_02_trace = DE_02_trace;
		this.DE_03_transmissionDateTime = DE_03_transmissionDateTime;
		setDE_04_acquiringInstitutionIdCode(DE_04_acquiringInstitutionIdCode);
		setDE_05_forwardingInstitutionIdCode(DE_05_forwardingInstitutionIdCode);
		setOriginalDataElements();
		return this.originalDataElements;
	}

	/**
	 * Offsets 0–4, 4–10, 10–20, 20–31 and 31–42 match the build order. Input shorter than 42
	 * characters throws StringIndexOutOfBoundsException after the earlier parts are already set.
	 * Extra characters are ignored, and no padding is applied here.
	 */
	public void setOriginalDataElementsSplit(String trama) {
		this.originalDataElements = trama;
		this.DE_01_originalMsgType = trama.substring(0, 4);
		this.DE_02_trace = trama.substring(4, 10);
		this.DE_03_transmissionDateTime = trama.substring(10, 20);
		this.DE_04_acquiringInstitutionIdCode = trama.substring(20, 31);
		this.DE_05_forwardingInstitutionIdCode = trama.substring(31, 42);
	}

	/**
	 * Appends to the existing value. Any part that is still null is appended as the four
	 * characters "null", which follows from Java string concatenation.
	 */
	private void setOriginalDataElements() {
		this.originalDataElements += this.DE_01_originalMsgType;
		this.originalDataElements += this.DE_02_trace;
		this.originalDataElements += this.DE_03_transmissionDateTime;
		this.originalDataElements += this.DE_04_acquiringInstitutionIdCode;
		this.originalDataElements += this.DE_05_forwardingInstitutionIdCode;
	}

	public void clearData() {
		this.originalDataElements = "";
		this.DE_01_originalMsgType = "";
		this.DE_02_trace = "";
		this.DE_03_transmissionDateTime = "";
		this.DE_04_acquiringInstitutionIdCode = "";
		this.DE_05_forwardingInstitutionIdCode = "";
	}

	public String getOriginalDataElements() {
		return originalDataElements;
	}

	/**
	 * This one-argument overload stores the string as given and does not split it, so the
	 * individual parts are left unchanged.
	 */
	public void setOriginalDataElements(String originalDataElements) {
		this.originalDataElements = originalDataElements;
	}

	public String getDE_01_originalMsgType() {
		return DE_01_originalMsgType;
	}

	public void setDE_01_originalMsgType(String dE_01_originalMsgType) {
		DE_01_originalMsgType = dE_01_originalMsgType;
	}

	public String getDE_02_trace() {
		return DE_02_trace;
	}

	public void setDE_02_trace(String dE_02_trace) {
		DE_02_trace = dE_02_trace;
	}

	public String getDE_03_transmissionDateTime() {
		return DE_03_transmissionDateTime;
	}

	public void setDE_03_transmissionDateTime(String dE_03_transmissionDateTime) {
		DE_03_transmissionDateTime = dE_03_transmissionDateTime;
	}

	public String getDE_04_acquiringInstitutionIdCode() {
		return DE_04_acquiringInstitutionIdCode;
	}

	/**
	 * Pads on the left with zeros, as the forwarding code: "123" becomes "00000000123". Codes of
	 * 11 or more characters are kept whole, not cut to 11.
	 */
	public void setDE_04_acquiringInstitutionIdCode(String dE_04_acquiringInstitutionIdCode) {
		// Null input throws NullPointerException on length(). An empty string gives 11 zeros,
		// because substring(0) keeps all of CERO.
		if (dE_04_acquiringInstitutionIdCode.length() < 11) {
			String CERO = "00000000000";
			DE_04_acquiringInstitutionIdCode = (CERO + dE_04_acquiringInstitutionIdCode)
					.substring(dE_04_acquiringInstitutionIdCode.length());
		} else
			DE_04_acquiringInstitutionIdCode = dE_04_acquiringInstitutionIdCode;
	}

	public String getDE_05_forwardingInstitutionIdCode() {
		return DE_05_forwardingInstitutionIdCode;
	}

	/**
	 * Pads on the left, as the acquiring code: "123" becomes "00000000123". Prepending 11
	 * zeros and dropping as many characters as the code has leaves the last 11.
	 */
	public void setDE_05_forwardingInstitutionIdCode(String dE_05_forwardingInstitutionIdCode) {
		// Null input throws NullPointerException here. A code of exactly 11 characters takes the
		// else branch unchanged.
		if (dE_05_forwardingInstitutionIdCode.length() < 11) {
			String CERO = "00000000000";
			DE_05_forwardingInstitutionIdCode = (CERO + dE_05_forwardingInstitutionIdCode)
					.substring(dE_05_forwardingInstitutionIdCode.length());
		} else {
			DE_05_forwardingInstitutionIdCode = dE_05_forwardingInstitutionIdCode;
		}
	}

}
