/*
 * Requests Android runtime permissions one at a time in list order and calls
 * OnApplyPermissionListener once every listed permission is granted. The owning Activity must
 * forward onRequestPermissionsResult and onActivityResult here; each result moves on to the next
 * missing permission, explains and asks again, or sends the user to the app's settings screen,
 * where refusing finishes the Activity.
 */
package app.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import sdk.callback.DialogListener;
import app.dialog.MessageDialog;
import sdk.util.KengLog;

import java.util.ArrayList;

public class PermissionHelper {
	public final static int WRITE_EXTERNAL_STORAGE_CODE = 100;
	public final static int READ_PHONE_STATE_CODE = 101;
	public final static int INTERNET_CODE = 102;

	private ArrayList<PermissionItem> mPermissionModels;
	private Activity mActivity;

	/**
	 * When true, a denial drops the list's first entry and continues instead of explaining or
	 * opening settings.
	 */
	public Boolean allowNotApplyPermission = false;

	private OnApplyPermissionListener mOnApplyPermissionListener;

	public void setOnApplyPermissionListener(
			OnApplyPermissionListener onApplyPermissionListener) {
		this.mOnApplyPermissionListener = onApplyPermissionListener;
	}

	public PermissionHelper(Activity activity,
			ArrayList<PermissionItem> permissions) {
		this.mActivity = activity;
		this.mPermissionModels = permissions;
	}

	/**
	 * 申请权限
	 */
	public void applyPermissions() {
		try {
			// Requests only the first permission not yet granted; its result arrives later in
			// onRequestPermissionsResult. An empty or fully granted list goes straight to the
			// listener.
			for (PermissionItem model : mPermissionModels) {
				KengLog.log("权限申请", model.name);
				if (ContextCompat.checkSelfPermission(mActivity,
						model.permission) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat
							.requestPermissions(mActivity, new String[] {model.permission,}, model.requestCode);
					return;
				}
			}

			if (null != mOnApplyPermissionListener)
				mOnApplyPermissionListener.onAfterApplyAllPermission();
					
		} catch (Throwable e) {
			// Failures such as a null list are only logged; the listener is not called.
			KengLog.log("权限申请抛出异常："+e.getMessage());
		}
	}

	/**
	 * 申请权限结果返回处理
	 */
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// Only codes 100 and 101 are handled; INTERNET_CODE and any other code are ignored.
		switch (requestCode) {
		case WRITE_EXTERNAL_STORAGE_CODE:
		case READ_PHONE_STATE_CODE:
			try {
				// Only the first result is read, since each request asks for one permission; an
				// empty grantResults array throws into the catch below.
				if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
					if (allowNotApplyPermission) {
						if (mPermissionModels.size() > 0) {
							// Removes the entry at index 0 and requests again; an emptied list
							// leads straight to the listener.
							mPermissionModels.remove(0);
						}
						applyPermissions();
						break;
					}

					// 如果用户没有授权，那么应该说明意图
					if (ActivityCompat.shouldShowRequestPermissionRationale(
							mActivity, permissions[0])) {

						// Shows the matching entry's explain text; OK requests again and cancel
						// does nothing further.
						MessageDialog.show("权限申请",
								findPermissionExplain(permissions[0]), "确定",
								null, new DialogListener() {
						
									@Override
									public Boolean onOk(MessageDialog alert) {
										applyPermissions();
										return true;
									}
						
									@Override
									public Boolean onCannel(MessageDialog alert) {
										return true;
									}
								});
					} else {
						// 没有授权，也不需要解释，引导用户去设置里面授权
						AlertDialog.Builder builder = new AlertDialog.Builder(
								mActivity)
								.setTitle("权限申请")
								.setMessage(
										"请在打开的窗口的权限中开启"
												+ findPermissionName(permissions[0])
												+ "权限，以正常使用本应用")
								.setPositiveButton("去设置",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												openApplicationSettings(REQUEST_OPEN_APPLICATION_SETTINGS_CODE);
												return;
											}
										})
								.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												mActivity.finish();
												return;
											}
										});
						// Not cancelable, so the user must choose settings or cancel, which
						// finishes the Activity.
						builder.setCancelable(false);
						builder.show();
					}
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				// On any exception the listener is still told all permissions are done, and the
				// all-granted check below runs as well.
				KengLog.error("PermissionHelper catch:Enter app");
				if (null != mOnApplyPermissionListener)
					mOnApplyPermissionListener.onAfterApplyAllPermission();
			}
			// If every listed permission now holds, the listener fires; otherwise the next missing
			// one is requested.
			if (isAllRequestedPermissionGranted()) {
				if (null != mOnApplyPermissionListener)
					mOnApplyPermissionListener.onAfterApplyAllPermission();
				break;
			} else {
				applyPermissions();
			}
		}
	}

	/**
	 * startActivityForResult返回值回调处理
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_OPEN_APPLICATION_SETTINGS_CODE:
			// Back from settings, full grants continue to the listener and anything still missing
			// finishes the Activity.
			if (isAllRequestedPermissionGranted()) {
				if (null != mOnApplyPermissionListener)
					mOnApplyPermissionListener.onAfterApplyAllPermission();
			} else {
				// 直接退出
				mActivity.finish();
			}
			break;
		}
	}

	/**
	 * 判断所有请求的权限是否都被授权了
	 */
	public boolean isAllRequestedPermissionGranted() {
		for (PermissionItem model : mPermissionModels) {
			if (ContextCompat.checkSelfPermission(mActivity,
					model.permission) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	public static final int REQUEST_OPEN_APPLICATION_SETTINGS_CODE = 12345;

	/**
	 * 打开应用设置界面
	 * 
	 * @param requestCode
	 *            请求码
	 * @return 是否成功打开
	 */
	private boolean openApplicationSettings(int requestCode) {
		try {
			// Opens this app's details page in system settings, with the result returning through
			// onActivityResult; a failure is logged and gives false.
			Intent intent = new Intent(
					Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
					Uri.parse("package:" + mActivity.getPackageName()));
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			mActivity.startActivityForResult(intent, requestCode);
			return true;
		} catch (Throwable e) {
			KengLog.log("打开设置界面抛出异常："+e.getMessage());
			return false;
		}
	}

	public interface OnApplyPermissionListener {
		/**
		 * 申请完所有权限回调方法
		 */
		void onAfterApplyAllPermission();
	}

	/**
	 * Returns the explain text of the first entry with an equal permission, or null when none
	 * matches or the list is null.
	 */
	private String findPermissionExplain(String permission) {
		if (mPermissionModels != null) {
			for (PermissionItem i : mPermissionModels) {
				if (i != null && i.permission != null
						&& i.permission.equals(permission)) {
					return i.explain;
				}
			}
		}

		return null;
	}

	private String findPermissionName(String permission) {
		if (mPermissionModels != null) {
			for (PermissionItem i : mPermissionModels) {
				if (i != null && i.permission != null
						&& i.permission.equals(permission)) {
					return i.name;
				}
			}
		}

		return null;
	}
}
