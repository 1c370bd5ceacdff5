/*
 * Holds one page of comments together with two int cursors, read from and written to the keys
 * next_cursor, previous_cursor and comments. It follows the same unset convention as its elements:
 * MIN_VALUE for the cursors and null for the list, both skipped by merge() and toString().
 */
package com.selneria.yuikemall.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class CommentList extends JsonEntity {
	
	private static final long serialVersionUID = 738281840498314229L;
	
	private int nextCursor;
	private int previousCursor;
	private ArrayList<Comment> comments;
	
	@Override
	public void reset() {
		nextCursor=Integer.MIN_VALUE;
		previousCursor=Integer.MIN_VALUE;
		comments=null;
	}
	
	@Override
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		
		try { json.put("next_cursor",nextCursor); } catch (JSONException ignore) { }
		try { json.put("previous_cursor",previousCursor); } catch (JSONException ignore) { }
		// The list is handed to the inherited toJsonArray helper; after reset() both cursors are
		// still written as -2147483648.
		try { json.put("comments",toJsonArray(comments)); } catch (JSONException ignore) { }
		
		return json;
	}
	
	@Override
	public void merge(JsonEntity objmerge) {
		CommentList obj = (CommentList) objmerge;
		if(obj.nextCursor!=Integer.MIN_VALUE) nextCursor=obj.nextCursor;
		if(obj.previousCursor!=Integer.MIN_VALUE) previousCursor=obj.previousCursor;
		// The incoming list is assigned by reference, not copied, so both objects then share the
		// same ArrayList and see each other's changes to it.
		if(obj.comments!=null) comments=obj.comments;

	}

	@Override
	public void fromJson(JSONObject json) {
		try { nextCursor=json.getInt("next_cursor"); } catch (JSONException ignore) { }
		try { previousCursor=json.getInt("previous_cursor"); } catch (JSONException ignore) { }
		// If comments is absent or not an array, getJSONArray throws before parseArray runs and
		// the previous list is kept.
		try { comments=JsonEntity.parseArray(json.getJSONArray("comments"),Comment.class); } catch (JSONException ignore) { }

	}
	
	public ArrayList<Comment> getComments() {
		return comments;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("=== class Commentlist ===\n");
		if(nextCursor!=Integer.MIN_VALUE) sb.append("next_cursor: "+nextCursor+"\n");
		if(previousCursor!=Integer.MIN_VALUE) sb.append("previous_cursor: "+previousCursor+"\n");
		if(comments!=null) {
			// Prints the size and only the first element; an empty list prints just the size line.
			sb.append("comments<class Comment> size: "+comments.size()+"\n");
			if(comments.size()>0) {
				sb.append("--- the first Comment begin ---\n");
				sb.append(comments.get(0).toString()+"\n");
				sb.append("--- the first Comment end -----\n");
			}
		}

		return sb.toString().trim();
	}
}
