/*
 * Bundles one ProductionInfoEntity item with two flags, isPraise and isCollection, each exposed
 * through a direct getter and setter; item stays null until setItem is called.
 */
package com.veltafen.Entity;

import java.io.Serializable;

public class ProductionOneInfoEntity implements Serializable{
	private static final long serialVersionUID = 787339999L;
	private ProductionInfoEntity item;
	private boolean isPraise;
	private boolean isCollection;
	public ProductionInfoEntity getItem() {
		return item;
	}
	public void setItem(ProductionInfoEntity item) {
		this.item = item;
	}
	public boolean isPraise() {
		return isPraise;
	}
	public void setPraise(boolean isPraise) {
		this.isPraise = isPraise;
	}
	public boolean isCollection() {
		return isCollection;
	}
	public void setCollection(boolean isCollection) {
		this.isCollection = isCollection;
	}
	
}
