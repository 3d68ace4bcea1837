/*
 * Reports a demo build when the generated build type string equals "demo".
 */
package com.prilaren.prilaren;

public class BuildType {
	
	public static boolean isDemo() {
		return BuildConfig.BUILD_TYPE.equals("demo");
	}

}
