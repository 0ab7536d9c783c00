package com.evvenor.nukkadshops.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.l;
import android.support.v4.app.p;

public class FragmentHelper {

	/**
	 * The fragment's simple class name is passed in both calls below, so two fragments of the same
	 * class get the same name.
	 */
	public static void addFragment(l fragmentManager, int resourceId, Fragment fragment, boolean isBackStackRequired) {
		p transaction = fragmentManager.a();
		transaction.a(resourceId, fragment, fragment.getClass().getSimpleName());

		// When false, no name is passed for the second call.
		if (isBackStackRequired) {
			transaction.a(fragment.getClass().getSimpleName());
		}
		transaction.d();
	}
}
