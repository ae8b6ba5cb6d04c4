/*
 * A lazily created singleton holding the Application passed to init, which
 * AppContext.getApplication prefers over its own context. Until init runs, getApplication returns
 * null.
 */
package sdk.util;

import android.app.Application;

/**
 * SDK核心：保存应用的Application
 */
public class SdkCore {

	private static SdkCore _instance;

	private Application _application;

	public static SdkCore getInstance(){
		if(_instance == null){
			_instance = new SdkCore();
		}
		return _instance;
	}

	public void init(Application application){
		_application = application;
		KengLog.log("SdkCore初始化：" + application.getPackageName());
	}

	public Application getApplication(){
		return _application;
	}
}
