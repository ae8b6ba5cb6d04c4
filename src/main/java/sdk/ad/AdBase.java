package sdk.ad;

/**
 * 广告的接口父类
 * 
 *
 */
public abstract class AdBase {
	
	
}
