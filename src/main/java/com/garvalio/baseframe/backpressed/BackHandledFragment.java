package com.garvalio.baseframe.backpressed;

import android.support.v4.app.Fragment;

/**
 * 可处理返回键的Fragment
 * A host activity that implements BackHandledInterface is told which fragment is showing, so it
 * can offer the back press to that fragment first.
 */
public abstract class BackHandledFragment extends Fragment {

    /**
     * 处理返回键，返回true表示已处理，Activity不再处理
     */
    public abstract boolean onBackPressed();

    @Override
    public void onStart() {
        super.onStart();
        // Hosts that do not implement the interface handle back presses themselves.
        if (getActivity() instanceof BackHandledInterface) {
            ((BackHandledInterface) getActivity()).setSelectedFragment(this);
        }
    }
}
