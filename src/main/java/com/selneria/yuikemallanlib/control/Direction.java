/*
 * Two horizontal directions, left and right.
 */
package com.selneria.yuikemallanlib.control;

enum Direction {
    LEFT, RIGHT
}
