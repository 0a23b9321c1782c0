/*
 * A plain holder for one payment request, with a getter and setter for each value. Everything,
 * amounts and rates included, is stored as a String, and nothing is checked or converted here, so
 * parsing and unit conversion fall to whatever code reads these values.
 */
package com.obreno.platform.pojo;

/**
 * The payment that the game asks for, as U9Platform hands it to the passport and to Baidu.
 */
public class PayParams {

	/**
	 * Stored exactly as given, so a decimal such as 9.9 keeps its point until a reader converts
	 * it.
	 */
	private String amount;
	private String productId;
	private String productName;
	private String productDesc;
	private String extra;
	private String callbackUrl;
	private String serverId;
	/**
	 * Stored as given; no currency code is checked here.
	 */
	private String currency;
	private String quantity;
	private String virtualQuantity;
	private String rate;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getCallbackUrl() {
		return callbackUrl;
	}

	public void setCallbackUrl(String callbackUrl) {
		this.callbackUrl = callbackUrl;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getVirtualQuantity() {
		return virtualQuantity;
	}

	public void setVirtualQuantity(String virtualQuantity) {
		this.virtualQuantity = virtualQuantity;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}
}
