/*
 * The purchase request that the game fills before SuperPlatform.pay, which copies every field into
 * a PayParams of the merge SDK.
 */
package cn.mibetia.supersdk.open;

public class PayInfo {

	/**
	 * Passed on as an int unchanged, with no unit conversion here or in SuperPlatform.pay.
	 */
	private int price;
	private String productName;
	private String serverId;
	/**
	 * The game's own order id, which becomes PayParams.cpOrderId and travels in the order Bundle
	 * beside the order id that MergeCore creates.
	 */
	private String order;
	/**
	 * Becomes PayParams.productCount and is carried as a long under the count key of the order
	 * Bundle.
	 */
	private long productNumber;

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

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public long getProductNumber() {
		return productNumber;
	}

	public void setProductNumber(long productNumber) {
		this.productNumber = productNumber;
	}
}
