/*
 * Holds the resource IDs of ten styles and themes, 2131230720 to 2131230729, used with calls such
 * as Activity.setTheme or the Dialog(Context, int) constructor.
 */
package com.selneria.yuikemallanmobile;

public final class R$style {
    public static final int AnimationActivity = 2131230728;
    public static final int ContentOverlay = 2131230723;
    public static final int CustomTabPageIndicator = 2131230726;
    public static final int StyledIndicators = 2131230725;
    public static final int ThemeActivity = 2131230727;
    public static final int Theme_CustomDialog = 2131230722;
    public static final int Theme_Translucent = 2131230729;
    public static final int YkListView = 2131230720;
    public static final int loadmorestyle = 2131230721;
    public static final int popdialog = 2131230724;

    public R$style() {
    }
}
