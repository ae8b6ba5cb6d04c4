/*
 * PayHandler subclass adding Boolean hooks for opening more games, login and exit.
 */
package sdk.ad;

public abstract class PlatformCallback extends PayHandler{

	public abstract Boolean onOpenMoreGame();
	
	public abstract Boolean onLogin();
	
	public abstract Boolean onExit();
	
}
