/*
 * Init handler that also answers an exit request with a Boolean result.
 */
package sdk.ad;

public abstract class ExitHandler extends SdkInitHandler{
	public abstract Boolean onExit();
}
