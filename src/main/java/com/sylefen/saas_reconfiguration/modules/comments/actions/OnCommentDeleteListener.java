/*
 * Receives the row position once a user confirms deleting their own comment.
 */
package com.sylefen.saas_reconfiguration.modules.comments.actions;

public interface OnCommentDeleteListener {

	void onDelete(int position);
	
}
