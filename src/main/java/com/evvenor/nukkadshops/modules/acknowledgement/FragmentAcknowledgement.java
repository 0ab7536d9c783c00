/*
 * Shows the acknowledgements by handing AccountListFragment the name "acknowledgements" and two
 * string resources: a heading and the text for when there are none.
 */
package com.evvenor.nukkadshops.modules.acknowledgement;

import com.evvenor.nukkadshops.R;
import com.evvenor.nukkadshops.modules.user.AccountListFragment;

/**
 * The acknowledgements pending for the user.
 */
public class FragmentAcknowledgement extends AccountListFragment {

    public FragmentAcknowledgement() {
        super("acknowledgements", R.string.acknowledgements, R.string.no_acknowledgements);
    }
}
