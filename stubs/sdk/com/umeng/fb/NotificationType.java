// Stand-in for the Umeng feedback SDK (com.umeng.fb.NotificationType): how a new reply to the
// user's feedback is announced.
package com.umeng.fb;

public enum NotificationType {
	AlertDialog, NotificationBar
}
