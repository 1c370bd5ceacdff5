/*
 * A subclass that adds nothing, so it behaves exactly like GlobalDialog and shares its
 * repeat-check state.
 */
package com.selneria.yuikemallanlib;

public class GlobalDialogToast extends GlobalDialog {
}
