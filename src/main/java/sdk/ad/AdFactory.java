/*
 * Declares a factory whose single method produces a new BannerAd instance.
 */
package sdk.ad;

public interface AdFactory {
	
	BannerAd createAd() ;
	
}
