package com.evvenor.nukkadshops.modules.activity.home;

/**
 * Callbacks for taps in category lists. Both arguments are list positions, not ids.
 */
public interface OnCategoryClickListener {

	/**
	 * 
	 * @param position
	 *            of the category clicked
	 */
	void onCategeryClicked(int position);

	/**
	 * 
	 * @param categoryId
	 *            position of the category to which is subcategory belongs
	 * @param subCategoryId
	 *            position of the subcategory clicked
	 */
	void onSubCategoryClicked(int categoryId, int subCategoryId);

}
