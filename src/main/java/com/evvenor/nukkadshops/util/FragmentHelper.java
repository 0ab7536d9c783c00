/*
 * Adds a fragment into a container in one transaction, tagging it with its class's simple name.
 */
package com.evvenor.nukkadshops.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class FragmentHelper {

	public static void addFragment(FragmentManager fragmentManager, int resourceId, Fragment fragment, boolean isBackStackRequired) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.add(resourceId, fragment, fragment.getClass().getSimpleName());

		if (isBackStackRequired) {
			// The simple name also serves as the back-stack entry name, so two instances of one
			// class share it.
			transaction.addToBackStack(fragment.getClass().getSimpleName());
		}
		transaction.commit();
	}
}
