/*
 * Holds a token, a secret and an expiry count, which start empty and zero.
 */
package com.selneria.yuikemallanlib.share;

public class TokenInfo {

	public String token      = "";
	public String secret     = "";
	public int    expiresIn  = 0;

}
