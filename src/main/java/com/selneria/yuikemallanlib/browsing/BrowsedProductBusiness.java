/*
 * Creates one shared ProductBusiness bound to ProductDatabase.browseTable; every product operation
 * comes from the parent class.
 */
package com.selneria.yuikemallanlib.browsing;

public class BrowsedProductBusiness extends ProductBusiness {

    public static final BrowsedProductBusiness instance = new BrowsedProductBusiness();

	BrowsedProductBusiness(){
		super(ProductDatabase.browseTable);
	}
	
    public String getTableName() {
        return "productbrowsered";
    }

}
