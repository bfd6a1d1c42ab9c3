// Stand-in for Fragmentation's SupportFragment: start/pop on a kept stack per container, root loading, show/hide, enter callback, back.
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportFragment extends Fragment {

    public static final int SINGLETASK = 1;

    protected FragmentActivity _mActivity;

    /** The fragments started in this fragment's child container, bottom first. */
    final ArrayList<SupportFragment> mChildStack = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = getActivity();
    }

    /** Calls onEnterAnimationEnd once for each view this fragment creates, after it exists. */
    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (getView() == view) {
                    onEnterAnimationEnd(savedInstanceState);
                }
            }
        });
    }

    public void onEnterAnimationEnd(Bundle savedInstanceState) {
    }

    public FragmentAnimator onCreateFragmentAnimator() {
        return null;
    }

    /** Returns true when the press is consumed. */
    public boolean onBackPressedSupport() {
        return false;
    }

    public void start(SupportFragment toFragment) {
        start(toFragment, 0); // any mode but SINGLETASK: always added on top
    }

    /**
     * Adds toFragment over the top of this fragment's stack, in this fragment's container. With
     * SINGLETASK an instance of the same class already on the stack is shown instead, and all
     * above it are removed.
     */
    public void start(SupportFragment toFragment, int launchMode) {
        List<SupportFragment> stack = stackOf(this);
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (launchMode == SINGLETASK) {
            for (int i = 0; i < stack.size(); i++) {
                if (stack.get(i).getClass() == toFragment.getClass()) {
                    while (stack.size() > i + 1) {
                        ft.remove(stack.remove(stack.size() - 1));
                    }
                    ft.show(stack.get(i));
                    run(fm, ft);
                    return;
                }
            }
        }
        if (stack.isEmpty()) {
            stack.add(this);
        }
        ft.add(getId(), toFragment, toFragment.getClass().getName());
        ft.hide(stack.get(stack.size() - 1));
        stack.add(toFragment);
        run(fm, ft);
    }

    /** Starts toFragment and removes the fragment that was on top of this fragment's stack. */
    public void startWithPop(SupportFragment toFragment) {
        List<SupportFragment> stack = stackOf(this);
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        SupportFragment top = stack.isEmpty() ? this : stack.remove(stack.size() - 1);
        ft.add(getId(), toFragment, toFragment.getClass().getName());
        ft.remove(top);
        stack.add(toFragment);
        run(fm, ft);
    }

    /** Removes the top of this fragment's stack and shows the one below it. */
    public void pop() {
        popStack(getFragmentManager(), stackOf(this));
    }

    /** Adds the fragments as children in containerId and shows only the one at showPosition. */
    public void loadMultipleRootFragment(int containerId, int showPosition, SupportFragment... toFragments) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < toFragments.length; i++) {
            ft.add(containerId, toFragments[i], toFragments[i].getClass().getName());
            if (i != showPosition) {
                ft.hide(toFragments[i]);
            }
        }
        run(fm, ft);
    }

    /** Shows the child showFragment and hides every other child. */
    public void showHideFragment(SupportFragment showFragment) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment f : fm.getFragments()) {
            if (f != showFragment) {
                ft.hide(f);
            }
        }
        ft.show(showFragment);
        run(fm, ft);
    }

    /** Finds a fragment of that class among this fragment's children. */
    @SuppressWarnings("unchecked")
    public <T extends SupportFragment> T findChildFragment(Class<T> fragmentClass) {
        return (T) getChildFragmentManager().findFragmentByTag(fragmentClass.getName());
    }

    static List<SupportFragment> stackOf(SupportFragment fragment) {
        Fragment parent = fragment.getParentFragment();
        if (parent instanceof SupportFragment) {
            return ((SupportFragment) parent).mChildStack;
        }
        return ((SupportActivity) fragment.getActivity()).mStack;
    }

    static void popStack(FragmentManager fm, List<SupportFragment> stack) {
        if (stack.size() <= 1) {
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        ft.remove(stack.remove(stack.size() - 1));
        ft.show(stack.get(stack.size() - 1));
        run(fm, ft);
    }

    /** Gives the press to the topmost visible child first (recursively), then to fragment. */
    static boolean dispatchBack(SupportFragment fragment) {
        if (fragment.isAdded()) {
            List<Fragment> children = fragment.getChildFragmentManager().getFragments();
            for (int i = children.size() - 1; i >= 0; i--) {
                Fragment child = children.get(i);
                if (child instanceof SupportFragment && child.isAdded() && !child.isHidden()
                        && child.getUserVisibleHint()) {
                    if (dispatchBack((SupportFragment) child)) {
                        return true;
                    }
                    break;
                }
            }
        }
        return fragment.onBackPressedSupport();
    }

    /**
     * Commits and runs the transaction at once; when the manager is busy (a start from inside a
     * view being created) it runs as soon as the manager is free.
     */
    static void run(FragmentManager fm, FragmentTransaction ft) {
        ft.commitAllowingStateLoss();
        try {
            fm.executePendingTransactions();
        } catch (IllegalStateException busy) {
            // already executing: the manager picks the transaction up after the current work
        }
    }
}
