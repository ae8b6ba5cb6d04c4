/*
 * Full-screen text entry configured through static fields on KengSDK. onCreate reads the hint, the
 * length limit and the text listener from those fields, and every edit sends the whole current
 * text to that listener. The close button and the back key both go through close, which notifies
 * the close listener before finishing.
 */
package rentebex.activitys;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import sdk.util.KengLog;

import rentebex.baseframe.kengsdk.R;
import rentebex.core.KengSDK;

/**
 * 文字输入界面（KengSDK.showInput）
 */
public class EditActivity extends KengBaseActivity {

    private EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rentebex_editview);
        // Asks for the soft keyboard to be shown whenever this window gains focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        editText = (EditText) findViewById(R.id.rentebex_editview);
        // Read once here; changing KengSDK's fields later does not affect a screen that is already
        // open.
        editText.setHint(KengSDK.mHintText);
        // Zero or a negative value leaves the length unlimited; with 10, input past the tenth
        // character is cut off by the filter.
        if (KengSDK.mWordNumber > 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(KengSDK.mWordNumber)});
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (KengSDK.mEditTextListener != null) {
                    // Sends the full text after each change, not the difference; for example,
                    // typing ab gives a, then ab.
                    KengSDK.mEditTextListener.getText(s.toString());
                }
            }
        });

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    private void close() {
        KengLog.log("关闭输入界面");
        if (KengSDK.mCmmonCloseListener != null) {
            KengSDK.mCmmonCloseListener.onClose();
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default finish does not also run and the
        // close listener fires once.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
