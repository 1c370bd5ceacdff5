/*
 * Wraps a ProductDao so that no exception leaves its methods. Each call catches any Exception,
 * prints the stack trace and returns a fallback: null for queries and lookups, false for existence
 * checks and writes. Subclasses choose the table by passing a dao to the constructor.
 */
package com.selneria.yuikemallanlib.browsing;

import android.text.TextUtils;

import com.selneria.yuikemallanlib.log.Logger;
import com.selneria.yuikemallanlib.log.LoggerFactory;

import java.util.List;

public class ProductBusiness {
	private static final Logger log = LoggerFactory.getLogger("ProductBusiness");
	
	protected ProductDao dao;

	public ProductBusiness(ProductDao dao){
		this.dao = dao;
	}
	
    public List<Product> queryProducts(String keyword, String activities, String categories, String orderBy, int from, int to, int type) {
        List<Product> localProducts = null;
        try {
        	// Passes null for the dao's types filter, so callers of this method can filter only by
        	// keyword, activities and categories. The type argument chooses which columns are
        	// loaded.
        	localProducts  = dao.queryProducts(keyword,null, activities,categories, orderBy, from, to,type);
        }catch (Exception e) {
        	e.printStackTrace();
        }
        return localProducts;
    }
    
    public Product getProduct(String productGuid) {
    	Product product = null;
        try {
        	product = dao.findByGuid(productGuid);
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return product;
    }
    
    
    public boolean exists(String productGuid) {
    	boolean exists = false;
        try {
        	exists = dao.countByGuid(productGuid) > 0;
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return exists;
    }

    public boolean saveProduct(Product product) {
    	boolean success = false;
    	try {
            // A null product or an empty guid skips the write and returns false.
            if (product != null && !TextUtils.isEmpty(product.guid)) {
                // If the guid is already stored, the call reports success and leaves the row
                // untouched, so saving twice never adds a duplicate and never refreshes stored
                // fields. If exists itself fails, it returns false and an insert is attempted.
                if (exists(product.guid)) {
                	success = true;
                } else {
                	success = dao.insertProduct(product);
                }
            }
    	} catch (Exception e) {
    		e.printStackTrace();
    	} 
    	return success;
    }
    
    public boolean updateProduct(Product product) {
    	boolean success = false;
    	try {
            if (product != null && !TextUtils.isEmpty(product.guid)) {
            	success = dao.updateProduct(product);
            }
    	} catch (Exception e) {
    		e.printStackTrace();
    	} 
    	return success;
    }
    
    public boolean deleteProduct(String productId) {
    	boolean success = false;
    	try {
            success = dao.deleteByGuid(productId);
    	} catch (Exception e) {
    		e.printStackTrace();
    	} 
    	return success;
    }

    public boolean deleteExpired(int daysago) {
    	boolean success = false;
    	try {
            success = dao.deleteOlderThan(daysago);
    	} catch (Exception e) {
    		e.printStackTrace();
    	} 
    	return success;
    }

}
