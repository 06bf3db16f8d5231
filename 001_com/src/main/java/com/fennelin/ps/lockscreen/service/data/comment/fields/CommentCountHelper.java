/*
 * Holds a comment-count key name and maps booleans to the integers 1 and 0.
 */
package com.fennelin.ps.lockscreen.service.data.comment.fields;

public final class CommentCountHelper {
	
	public static String keyCommentCount = "commentCount";
	
	public static int toInt(boolean flag){
		return flag ? 1 : 0;
	}
	
	
	public static int toFlag(boolean flag){
		return flag ? 1 : 0;
	}
}
