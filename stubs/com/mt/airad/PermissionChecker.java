/*
 * Stand-in for the com.mt.airad ad SDK's permission check: whether the app holds a permission.
 */
package com.mt.airad;

import android.content.Context;
import android.content.pm.PackageManager;

class PermissionChecker {
	static boolean hasPermission(Context context, String permission) {
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}
}
