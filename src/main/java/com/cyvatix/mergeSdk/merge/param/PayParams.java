/*
 * The merge SDK's payment request. SuperPlatform.pay fills it from PayInfo, and MergeCore reads
 * price and product name to create the order, then puts every field into the order Bundle.
 */
package com.cyvatix.mergeSdk.merge.param;

public class PayParams {

	private int price;
	private String productName;
	/**
	 * A long, matching PayInfo.productNumber, that MergeCore stores under count with putLong.
	 */
	private long productCount;
	private String serverId;
	/**
	 * The game's order id, kept in the Bundle as cpOrderId beside the order id that MergeCore
	 * creates.
	 */
	private String cpOrderId;

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public long getProductCount() {
		return productCount;
	}

	public void setProductCount(long productCount) {
		this.productCount = productCount;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getCpOrderId() {
		return cpOrderId;
	}

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}
}
