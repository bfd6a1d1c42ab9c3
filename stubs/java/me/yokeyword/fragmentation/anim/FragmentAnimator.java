// Stand-in for Fragmentation's FragmentAnimator: takes the four transition animation ids (neither kept nor applied here).
package me.yokeyword.fragmentation.anim;

public class FragmentAnimator {

    public FragmentAnimator(int enter, int exit, int popEnter, int popExit) {
    }
}
