/*
 * Splits a fixed-width additional-amounts string by position into five parts of 2, 2, 3, 1 and 12
 * characters (20 in all), and also keeps the whole string. clearData resets every part to an empty
 * string, and the accessors read or replace one part at a time.
 */
package dalvato;

public class DalvatoAdditionalAmounts implements DalvatoConstants {
	private String additionalAmounts;
	private String DE_01_accountType;
	private String DE_02_amountType;
	private String DE_03_currencyCode;
	private String DE_04_amountSign;
	private String DE_05_amount;

	/**
	 * A running offset walks positions 0–1, 2–3, 4–6, 7 and 8–19, and anything after position 20
	 * is ignored. Input shorter than 20 characters throws StringIndexOutOfBoundsException partway
	 * through, so the parts read before the failure keep their new values. Null input throws
	 * before any part is set.
	 */
	public void split(String trama) {
		this.additionalAmounts = trama;
		int i=0;
		DE_01_accountType = trama.substring(i, i+2);i=i+2;
		DE_02_amountType = trama.substring(i, i+2);i=i+2;
		DE_03_currencyCode = trama.substring(i, i+3);i=i+3;
		DE_04_amountSign = trama.substring(i, i+1);i=i+1;
		DE_05_amount = trama.substring(i, i+12);i=i+12;
	}

	public void clearData() {
		this.additionalAmounts = "";
		this.DE_01_accountType = "";
		this.DE_02_amountType = "";
		this.DE_03_currencyCode = "";
		this.DE_04_amountSign = "";
		this.DE_05_amount = "";
	}

	public String getAdditionalAmounts() {
		return additionalAmounts;
	}

	/**
	 * Stores the whole string only and does not split it, so the five parts keep their old values.
	 * The part setters likewise never rebuild this string.
	 */
	public void setAdditionalAmounts(String additionalAmounts) {
		this.additionalAmounts = additionalAmounts;
	}

	public String getDE_01_accountType() {
		return DE_01_accountType;
	}

	public void setDE_01_accountType(String dE_01_accountType) {
		DE_01_accountType = dE_01_accountType;
	}

	public String getDE_02_amountType() {
		return DE_02_amountType;
	}

	public void setDE_02_amountType(String dE_02_amountType) {
		DE_02_amountType = dE_02_amountType;
	}

	public String getDE_03_currencyCode() {
		return DE_03_currencyCode;
	}

	public void setDE_03_currencyCode(String dE_03_currencyCode) {
		DE_03_currencyCode = dE_03_currencyCode;
	}

	public String getDE_04_amountSign() {
		return DE_04_amountSign;
	}

	public void setDE_04_amountSign(String dE_04_amountSign) {
		DE_04_amountSign = dE_04_amountSign;
	}

	public String getDE_05_amount() {
		return DE_05_amount;
	}

	public void setDE_05_amount(String dE_05_amount) {
		DE_05_amount = dE_05_amount;
	}

}
