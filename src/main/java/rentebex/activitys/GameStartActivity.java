/*
 * Start screen that only lets the game launch once the agreement checkbox is ticked. Tapping the
 * start text or the start image both go through startGame, which saves the acceptance in
 * SharedData under "GameStartActivty" and opens the activity whose name AppContext.getMetaDataKey
 * returns for "KENG_ACTIVITY". If the box is unticked, startGame shows a message instead. The
 * login button asks KengSDK to log in and closes this screen on success, and the exit button calls
 * AppContext.close. Two text links open the bundled user and privacy agreement pages in a
 * WebDialog, and the checkbox is restored at creation from the saved value.
 */
package rentebex.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import sdk.callback.SimpleCallback;
import app.dialog.WebDialog;
import app.dialog.MessageDialog;
import sdk.util.AppContext;
import sdk.util.SharedData;

import rentebex.baseframe.kengsdk.R;
import rentebex.core.KengSDK;

public class GameStartActivity extends KengBaseActivity {

	private TextView startTesxt;
	private LinearLayout loginLayout;
	private Button loginBtu;
	private Button exitBtu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// AppContext is initialised with this activity before any of the helpers below are called.
		AppContext.init(this);
		setContentView(R.layout.v2_gamestart);

		startTesxt = (TextView) findViewById(R.id.startgame2);
		loginLayout= (LinearLayout) findViewById(R.id.loginview_layout);
		loginBtu = (Button)findViewById(R.id.loginview_login);
		exitBtu = (Button)findViewById(R.id.loginview_exit);
		loginBtu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KengSDK.getInstance().loginCall(new SimpleCallback() {
					@Override
					public void onSuccess() {
						finish();
					}

					@Override
					public void onError(int errorCode, String msg) {

					}
				});
			}
		});
		exitBtu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppContext.close();
			}
		});

		TextView button=(TextView)findViewById(R.id.sxk_public);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WebDialog.show("file:///android_asset/sxk_public.html","【星河乐园】用户协议");
			}

		});
		button=(TextView)findViewById(R.id.sxk_private);

		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WebDialog.show("file:///android_asset/sxk_private.html","【星河乐园】隐私协议");
			}

		});
		
		
		startTesxt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				startGame();
				
			}
		});
		
		ImageView startImage=(ImageView)findViewById(R.id.startgame);

		startImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startGame();
			}
		});

		CheckBox cheakbox=(CheckBox)findViewById(R.id.cheakbox);

		// The stored value becomes 1 only after a successful startGame, so a player who accepted
		// earlier sees the box already ticked, and any other stored value leaves it unticked.
		int mCheak = SharedData.getInt("GameStartActivty");
		cheakbox.setChecked(mCheak ==1?true:false);

	}

	/**
	 * 得到勾选状态
	 */
	public Boolean isCheck() {
		// The checkbox is looked up again on each call instead of being kept in a field, so the
		// result reflects the tick state at the moment of the tap.
		CheckBox cheakbox=(CheckBox)findViewById(R.id.cheakbox);
		if (cheakbox.isChecked()) {
			return true;
		}
		return false;
	}

	private void startGame() {
		if (isCheck()) {
			// Saving 1 before launching is what makes onCreate tick the box again the next time
			// this screen is shown.
			SharedData.updateKey("GameStartActivty", 1);
			AppContext.runActivity(AppContext.getMetaDataKey("KENG_ACTIVITY"));
			this.finish();
		} else {
			MessageDialog.show("温馨提示", "请详细阅读并同意用户协议和隐私协议，才能开始游戏哟。");

		}
	}
	
}
