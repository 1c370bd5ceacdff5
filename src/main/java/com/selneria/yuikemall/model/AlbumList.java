/*
 * Holds one page of albums plus the cursors to the pages before and after it. fromJson() fills it
 * from a JSON object and toJson() writes it back. Integer.MIN_VALUE on a cursor and null on the
 * list mean "no value": reset() sets them, merge() never copies them over existing data, and
 * toString() leaves them out. This lets merge() update a held page field by field from a partial
 * one.
 */
package com.selneria.yuikemall.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class AlbumList extends JsonEntity {

	/* (non-Javadoc)
	 * @see com.selneria.yuikemall.model.JsonEntity#reset()
	 */
	@Override
	public void reset() {
		// MIN_VALUE is the unset marker that merge() and toString() test for, so a cursor that
		// really had this value would be treated as missing.
		nextCursor = Integer.MIN_VALUE;
		previousCursor = Integer.MIN_VALUE;
		albums = null;
	}

	/* (non-Javadoc)
	 * @see com.selneria.yuikemall.model.JsonEntity#toJson()
	 */
	@Override
	public JSONObject toJson() {
		JSONObject j = new JSONObject();
		// Cursors are put even when unset, so an unset cursor appears in the output as
		// -2147483648.
		try {j.put("next_cursor", this.nextCursor);} catch (JSONException e) {}
		try {j.put("previous_cursor", this.previousCursor);} catch (JSONException e) {}
		try {j.put("albums", toJsonArray(this.albums));} catch (JSONException e) {}
		return j;
	}

	/* (non-Javadoc)
	 * @see com.selneria.yuikemall.model.JsonEntity#merge(com.selneria.yuikemall.model.JsonEntity)
	 */
	@Override
	public void merge(JsonEntity j) {
		// Throws ClassCastException if j is any other JsonEntity subtype. The album list is
		// assigned by reference, so both objects then share one list.
		AlbumList r = (AlbumList)j;
		if(r.nextCursor != Integer.MIN_VALUE)
			this.nextCursor = r.nextCursor;
		if(r.previousCursor != Integer.MIN_VALUE)
			this.previousCursor = r.previousCursor;
		if(r.albums != null)
			this.albums = r.albums;
	}

	/* (non-Javadoc)
	 * @see com.selneria.yuikemall.model.JsonEntity#fromJson(com.selneria.json.JSONObject)
	 */
	@Override
	public void fromJson(JSONObject j) {
		// Each key is read in its own try, so a missing or unreadable key leaves only that field
		// at its earlier value while the other keys still load.
		try {this.nextCursor = j.getInt("next_cursor");} catch (JSONException e) {}
		try {this.previousCursor = j.getInt("previous_cursor");} catch (JSONException e) {}
		try {this.albums = parseArray(j.getJSONArray("albums"), Album.class);} catch (JSONException e) {}
	}

	/**
	 * @return the nextCursor
	 */
	public int getNextCursor() {
		return nextCursor;
	}
	/**
	 * @return the albums
	 */
	public ArrayList<Album> getAlbums() {
		return albums;
	}

	private int nextCursor;//		专辑列表翻页标记，下一页
	private int previousCursor;//		专辑列表翻页标记，上一页
	private ArrayList<Album> albums;//		专辑列表

	public String toString() {
		StringBuilder j = new StringBuilder("=== class Albumlist ===\n");
		if(this.nextCursor != Integer.MIN_VALUE)
			j.append("next_cursor: " + this.nextCursor+"\n");
		if(this.previousCursor != Integer.MIN_VALUE)
			j.append("previous_cursor: " + this.previousCursor+"\n");
		if(this.albums != null )
		{
			j.append("albums<class Album> size: " + this.albums.size()+"\n");
			if(this.albums.size() > 0)
			{
				j.append("--- the first Album begin ---\n");
				Album o = this.albums.get(0);
				j.append(o.toString()+"\n");
				j.append("--- the first Album end -----\n");
			}
		}
		// trim() drops the newline left by the last appended line.
		return j.toString().trim();
	}
	private static final long serialVersionUID = 6091105524814406725L;
}
