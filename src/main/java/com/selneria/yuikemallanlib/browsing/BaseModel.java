/*
 * Base for the browsing models. It holds a validity flag that subclass constructors check before
 * reading XML, plus helpers for yes/no text and numeric ranges.
 */
package com.selneria.yuikemallanlib.browsing;

import com.selneria.yuikemallanlib.xml.XmlTree;

import java.io.Serializable;

public class BaseModel implements Serializable {
	
	private static final long serialVersionUID = 1413051849748363098L;
	
	public static final Integer NO_ID = -1;
	
	private boolean valid = false;
	
	public BaseModel(XmlTree xmlTree) {
		this.valid = (xmlTree != null && xmlTree.getRoot() != null);
		
	}
	
	public BaseModel(boolean valid) {
		this.valid = valid;
	}
	
	public boolean isValid() {
		return valid;
	}
	
	/**
	 * True when the text contains y, Y, t, T or a digit 1 to 9 anywhere: "yes", "True" and "1"
	 * give true, while "0" and null give false.
	 */
	public static boolean isTruthy(String text) {
		return (text != null && text.matches("^.*[yYTt1-9].*$"));
	}
	
	/**
	 * Takes the first one or two numbers and returns them as an ordered pair. "10-20" gives 10,20;
	 * "30~5" gives 5,30 after the swap; "7" gives 7,7. A piece such as "1.2.3" that fails to parse
	 * becomes 0.
	 */
	public static Coordinate parseRange(String text) {
		Coordinate coord;
		if (text == null || text.trim().length() <= 0) {
			coord = new Coordinate();
			return coord;
		}
		text = text.trim();
		String[] array = text.split("[^0-9\\.]+");
		coord = new Coordinate();
		if (array != null) {
			int i = 0;
			for (String str : array) {
				// Text that starts with a separator splits into a leading empty piece; for
				// example, "-5" gives "" and then "5".
				if (str.length() <= 0)
					continue;
				if (i == 0) {
					try {
						coord.x = coord.y = Float.parseFloat(str);
					}
					catch (Exception e) {
						coord.x = coord.y = 0;
					}
					++i;
				}
				else if (i == 1) {
					try {
						coord.y = Float.parseFloat(str);
					}
					catch (Exception e) {
						coord.y = 0;
					}
					++i;
					break;
				}
			}
		}
		if (coord.x > coord.y) {
			float tmp = coord.x;
			coord.x = coord.y;
			coord.y = tmp;
		}
		return coord;
	}
	
}
