/*
 * Immutable set of four animation resource IDs for a fragment transition: enter, exit, pop-enter
 * and pop-exit. The five-argument constructor replaces an argument with -1 when its bit in
 * defaultMask is set, and the no-arg constructor sets all four to -1. equals and hashCode cover
 * all four fields.
 */
package app.wallet.ui;


public final class FragmentAnimation {
    public final int enterAnimationResId;
    public final int exitAnimationResId;
    public final int popEnterResId;
    public final int popExitResId;

    /**
     * defaultMask 的每個位元表示對應參數改用預設值 -1
     */
    public FragmentAnimation(int enterAnimationResId, int exitAnimationResId, int popEnterResId, int popExitResId,
                             int defaultMask) {
        // Bits 1, 2, 4 and 8 map to enter, exit, popEnter and popExit; e.g. mask 5 sets enter and
        // popEnter to -1 and keeps the exit and popExit arguments. Bits above 8 are ignored.
        int enter = (defaultMask & 1) != 0 ? -1 : enterAnimationResId;
        int exit = (defaultMask & 2) != 0 ? -1 : exitAnimationResId;
        int popEnter = (defaultMask & 4) != 0 ? -1 : popEnterResId;
        int popExit = (defaultMask & 8) != 0 ? -1 : popExitResId;
        this.enterAnimationResId = enter;
        this.exitAnimationResId = exit;
        this.popEnterResId = popEnter;
        this.popExitResId = popExit;
    }

    @Override
    public int hashCode() {
        // Integer.hashCode returns the int itself; e.g. all four fields at -1 give ((-31 - 1)*31 -
        // 1)*31 - 1 = -30784.
        int result = Integer.hashCode(this.enterAnimationResId) * 31;
        int withExit = (result + Integer.hashCode(exitAnimationResId)) * 31;
        int withPopEnter = (withExit + Integer.hashCode(popEnterResId)) * 31;
        return Integer.hashCode(popExitResId) + withPopEnter;
    }

    @Override
    public String toString() {
        return new StringBuilder("FragmentAnimation(enter=")
                .append(enterAnimationResId).append(", exit=")
                .append(exitAnimationResId).append(", popEnter=").append(popEnterResId).append(", popExit=")
                .append(popExitResId).append(')').toString();
    }

    public FragmentAnimation() {
        // Mask 15 sets all four bits, so the zero arguments are discarded and every field is -1.
        this(0, 0, 0, 0, 15);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FragmentAnimation)) {
            return false;
        }
        FragmentAnimation other = (FragmentAnimation) o;
        if (enterAnimationResId != other.enterAnimationResId) {
            return false;
        }
        if (exitAnimationResId != other.exitAnimationResId) {
            return false;
        }
        if (popEnterResId != other.popEnterResId) {
            return false;
        }
        return popExitResId == other.popExitResId;
    }
}
