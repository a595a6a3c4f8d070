// Stand-in for the Amazon In-App Purchasing SDK v1 (not served): an item for sale, as item data lists it.
package com.amazon.inapp.purchasing;

public class Item {

	public enum ItemType { CONSUMABLE, ENTITLED, SUBSCRIPTION }

	private final String sku;
	private final ItemType itemType;
	private final String title;
	private final String price;
	private final String description;

	public Item(String sku, ItemType itemType, String title, String price, String description) {
		this.sku = sku;
		this.itemType = itemType;
		this.title = title;
		this.price = price;
		this.description = description;
	}

	public String getSku() {
		return sku;
	}

	public ItemType getItemType() {
		return itemType;
	}

	public String getTitle() {
		return title;
	}

	public String getPrice() {
		return price;
	}

	public String getDescription() {
		return description;
	}
}
