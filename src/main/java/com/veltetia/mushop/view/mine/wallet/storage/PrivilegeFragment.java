/*
 * Inflates the fragment_privilege layout and returns it; it binds no views, loads no data and
 * keeps no state.
 */
package com.veltetia.mushop.view.mine.wallet.storage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltetia.mushop.R;
import com.veltetia.mushop.base.BaseFragment;

public class PrivilegeFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_privilege, container, false);
    }
}
