/*
 * Singleton holding one string constant; the private constructor leaves instance as the only
 * object.
 */
package app.constants;

import org.jetbrains.annotations.NotNull;

public final class AppConstants {
	
	@NotNull
	public final static AppConstants instance = new AppConstants();
	@NotNull
	public final static String rechargeTag = "Recharge";
	
	private AppConstants() {
	}
}
