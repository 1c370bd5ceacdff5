/*
 * Holds the integer resource IDs of animation resources, for calls such as
 * Activity.overridePendingTransition or AnimationUtils.loadAnimation. The values run one apart
 * from 2130968576 to 2130968591, in the same order as the fields are listed.
 */
package com.selneria.yuikemallanmobile;

public final class R$anim {
    public static final int yk_enter_from_bottom = 2130968576;
    public static final int yk_enter_from_left = 2130968577;
    public static final int yk_enter_from_right = 2130968578;
    public static final int yk_enter_from_top = 2130968579;
    public static final int yk_enter_hold = 2130968580;
    public static final int yk_exit_hold = 2130968581;
    public static final int yk_exit_to_bottom = 2130968582;
    public static final int yk_exit_to_left = 2130968583;
    public static final int yk_exit_to_right = 2130968584;
    public static final int yk_exit_to_top = 2130968585;
    public static final int yk_rotate = 2130968586;
    public static final int yk_splash_fade = 2130968587;
    public static final int yka_back_b_of_in = 2130968588;
    public static final int yka_back_b_of_out = 2130968589;
    public static final int yka_to_b_of_in = 2130968590;
    public static final int yka_to_b_of_out = 2130968591;

    /**
     * Instances carry no state, because every member is a static constant.
     */
    public R$anim() {
    }
}
