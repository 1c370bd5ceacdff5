/*
 * Declares a final class that holds no members.
 */
package com.selneria.yuikemallanmobile;

public final class AppConstants {
}
