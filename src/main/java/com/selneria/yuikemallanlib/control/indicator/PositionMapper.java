/*
 * Maps a real item index to the index the indicator should show.
 */
package com.selneria.yuikemallanlib.control.indicator;

public interface PositionMapper {

    /**对真实的item索引返回一个虚拟的item索引*/
	int mapPosition(int position);
	
}
