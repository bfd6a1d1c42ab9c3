// Stand-in for Fragmentation's SupportActivity: keeps the activity's fragment stack and routes back presses to the fragments.
package me.yokeyword.fragmentation;

import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;

public class SupportActivity extends AppCompatActivity {

    /** The fragments started in the activity's container, bottom first. */
    final ArrayList<SupportFragment> mStack = new ArrayList<>();

    public void loadRootFragment(int containerId, SupportFragment toFragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(containerId, toFragment, toFragment.getClass().getName());
        mStack.add(toFragment);
        SupportFragment.run(getSupportFragmentManager(), ft);
    }

    /**
     * The press goes to the deepest visible fragment, then up to each parent while they return
     * false. If none takes it, the top is popped while more than two fragments are on the stack
     * (the root and the first screen stay), else the activity handles it.
     */
    @Override
    public void onBackPressed() {
        if (!mStack.isEmpty() && SupportFragment.dispatchBack(mStack.get(mStack.size() - 1))) {
            return;
        }
        if (mStack.size() > 2) {
            SupportFragment.popStack(getSupportFragmentManager(), mStack);
        } else {
            onBackPressedSupport();
        }
    }

    public void onBackPressedSupport() {
        super.onBackPressed();
    }
}
