/*
 * An empty package-private class with no members or behavior.
 */
package com.selneria.yuikemallanlib;

class ReservedMarker {
}
