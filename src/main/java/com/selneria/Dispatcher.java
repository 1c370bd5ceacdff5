/*
 * Applies a StrictMode policy to the process, choosing thread or VM policy by the argument's type.
 */
package com.selneria;

import android.os.StrictMode;

/**
 * Installs the develop-mode policies.
 */
public class Dispatcher {
	public static void dispatch(StrictMode.ThreadPolicy policy) {
		StrictMode.setThreadPolicy(policy);
	}

	public static void dispatch(StrictMode.VmPolicy policy) {
		StrictMode.setVmPolicy(policy);
	}
}
