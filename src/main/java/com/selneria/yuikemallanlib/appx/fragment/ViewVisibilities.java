/*
 * Set of visibility flags for the parts of a list screen, such as header, footer, search, empty,
 * loading, error, sort and more, tied to a BaseListViewActivity. Every flag starts as GONE. The
 * fields are public and mutable, so owning code sets them directly. The protected constructor
 * limits creation to this package and subclasses.
 */
package com.selneria.yuikemallanlib.appx.fragment;

public class ViewVisibilities {
	final BaseListViewActivity activity;
	public VisibilityState headerVisibility;
	public VisibilityState footerVisibility;
	public VisibilityState searchVisibility;
	public VisibilityState emptyVisibility;
	public VisibilityState loadingVisibility;
	public VisibilityState errorVisibility;
	public VisibilityState sortVisibility;
	public VisibilityState filterVisibility;
	public VisibilityState bannerVisibility;
	public VisibilityState refreshVisibility;
	public VisibilityState progressVisibility;
	public VisibilityState retryVisibility;
	public VisibilityState listVisibility;
	public VisibilityState moreVisibility;
	
	protected ViewVisibilities(BaseListViewActivity activity) {
		this.activity = activity;
		this.headerVisibility =    VisibilityState.GONE;
		this.footerVisibility =    VisibilityState.GONE;
		this.searchVisibility =    VisibilityState.GONE;
		this.emptyVisibility =     VisibilityState.GONE;
		this.loadingVisibility =   VisibilityState.GONE;
		this.errorVisibility =     VisibilityState.GONE;
		this.sortVisibility =      VisibilityState.GONE;
		this.filterVisibility =    VisibilityState.GONE;
		this.bannerVisibility =    VisibilityState.GONE;
		this.refreshVisibility =   VisibilityState.GONE;
		this.progressVisibility =  VisibilityState.GONE;
		this.retryVisibility =     VisibilityState.GONE;
		this.listVisibility =      VisibilityState.GONE;
		this.moreVisibility = VisibilityState.GONE;
	}
}
