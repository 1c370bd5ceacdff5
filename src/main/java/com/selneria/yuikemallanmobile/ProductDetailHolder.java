/*
 * Inflates the product_detail layout and caches twenty child views in a holder: images, price,
 * seller and rating text, five star images, three thumbnails, and stock and share controls. create
 * inflates and tags only when no recycled view is given. bindViews resolves every field with a
 * flat search from the root view.
 */
package com.selneria.yuikemallanmobile;

import com.selneria.yuikemallanlib.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selneria.yuikemallanlib.control.YkImageView;
import com.selneria.yuikemallanlib.control.YkTextView;

public final class ProductDetailHolder
{
	public YkImageView topImage;
	public YkTextView titleText;
	public YkImageView bannerImage;
	public YkTextView priceText;
	public YkTextView originalPriceText;
	public YkTextView sellerText;
	public YkImageView sellerImage;
	public YkTextView ratingText;
	public YkImageView ratingImage;
	/**
	 * The five star views are bound to the cellImage1 to cellImage5 ids, in that order.
	 */
	public YkImageView starOne;
	public YkImageView starTwo;
	public YkImageView starThree;
	public YkImageView starFour;
	public YkImageView starFive;
	/**
	 * The three thumbnails continue the same id run, cellImage6 to cellImage8.
	 */
	public YkImageView thumbOne;
	public YkImageView thumbTwo;
	public YkImageView thumbThree;
	public YkTextView stockText;
	public YkImageView shareImage;
	public YkTextView shareText;

	/**
	 * The tag set here is the only link between a recycled view and its holder, so callers read it
	 * back with getTag.
	 */
	public static final View create(LayoutInflater inflater, final View convertView, final ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.product_detail, parent, false);
			ProductDetailHolder h = new ProductDetailHolder();
			h.bindViews(view);
			view.setTag(h);
		}
		return view;
	}

	/**
	 * Every lookup starts at convertView, so each id must be unique within product_detail;
	 * otherwise findViewById returns whichever match it reaches first.
	 */
	public void bindViews(View convertView) {
		topImage = (YkImageView)convertView.findViewById(R.id.topImage);
		titleText = (YkTextView)convertView.findViewById(R.id.titleText);
		bannerImage = (YkImageView)convertView.findViewById(R.id.bannerImage);
		priceText = (YkTextView)convertView.findViewById(R.id.priceText);
		originalPriceText = (YkTextView)convertView.findViewById(R.id.originalPriceText);
		sellerText = (YkTextView)convertView.findViewById(R.id.sellerText);
		sellerImage = (YkImageView)convertView.findViewById(R.id.sellerImage);
		ratingText = (YkTextView)convertView.findViewById(R.id.ratingText);
		ratingImage = (YkImageView)convertView.findViewById(R.id.ratingImage);
		starOne = (YkImageView)convertView.findViewById(R.id.cellImage1);
		starTwo = (YkImageView)convertView.findViewById(R.id.cellImage2);
		starThree = (YkImageView)convertView.findViewById(R.id.cellImage3);
		starFour = (YkImageView)convertView.findViewById(R.id.cellImage4);
		starFive = (YkImageView)convertView.findViewById(R.id.cellImage5);
		thumbOne = (YkImageView)convertView.findViewById(R.id.cellImage6);
		thumbTwo = (YkImageView)convertView.findViewById(R.id.cellImage7);
		thumbThree = (YkImageView)convertView.findViewById(R.id.cellImage8);
		stockText = (YkTextView)convertView.findViewById(R.id.stockText);
		shareImage = (YkImageView)convertView.findViewById(R.id.shareImage);
		shareText = (YkTextView)convertView.findViewById(R.id.shareText);
	}
}
