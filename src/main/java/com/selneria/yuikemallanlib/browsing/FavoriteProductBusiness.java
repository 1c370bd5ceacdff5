/*
 * Creates one shared ProductBusiness bound to ProductDatabase.favoriteTable; every product
 * operation comes from the parent class.
 */
package com.selneria.yuikemallanlib.browsing;

public class FavoriteProductBusiness extends ProductBusiness {

    public static final FavoriteProductBusiness instance = new FavoriteProductBusiness();

	FavoriteProductBusiness(){
		super(ProductDatabase.favoriteTable);
	}
	
    public String getTableName() {
        return "productfavorite";
    }

}
