/*
 * Checks the two text-input paths of KengSDK. showModelInputView opens a dialog with title, hint
 * and length limit, hands the edited text to onSure on the positive button and then closes.
 * showInput opens EditActivity, which sends each text change to a listener under its length limit
 * and calls the close callback when its close button is pressed.
 */
package rentebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import rentebex.activitys.AlertDialog;
import rentebex.activitys.EditActivity;
import rentebex.baseframe.kengsdk.R;
import rentebex.core.KengSDK;
import sdk.callback.SureListener;

/** 20 文字输入：输入框把文字交给 onSure；EditActivity 把每次改动交出去，关闭时通知 */
public class TextInputTest extends KengHarness {

    @Test
    public void modelInputViewHandsTextToOnSure() {
        startGame();
        // A one-element array lets the anonymous listener store the result.
        String[] sure = {null};
        KengSDK.getInstance().showModelInputView("昵称", "输入昵称", 5, new SureListener() {
            public void onSure(AlertDialog dialog) { sure[0] = dialog.getEditMsg(); }
            public void onChannel() { sure[0] = "取消"; }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("昵称", ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString());
        EditText edit = dialog.findViewById(R.id.edit_msg);
        assertEquals("输入昵称", edit.getHint().toString());
        // Trace: six characters go in and the limit is 5, so the field keeps "小明同学你", which is
        // what onSure receives.
        edit.setText("小明同学你好"); // 最多 5 个字
        dialog.findViewById(R.id.btn_pos).performClick();
        assertEquals("小明同学你", sure[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void editActivityHandsEachChangeOnAndCloses() {
        Activity game = startGame();
        List<String> texts = new ArrayList<>();
        boolean[] closed = {false};
        // The arguments are the hint, a limit of 4 characters, the close callback and the change
        // listener.
        KengSDK.getInstance().showInput("说点什么", 4, () -> closed[0] = true, texts::add);
        EditActivity input = next(game);
        EditText edit = input.findViewById(R.id.rentebex_editview);
        assertEquals("说点什么", edit.getHint().toString());
        // Trace: setText gives "你好". The append would make five characters, but the 4-character
        // limit cuts it to "你好世界". So the listener sees exactly two values, one per change.
        edit.setText("你好");
        edit.append("世界啊");
        assertEquals(List.of("你好", "你好世界"), texts);
        // The close button must both call the close callback and finish the activity.
        input.findViewById(R.id.close).performClick();
        assertTrue(closed[0]);
        assertTrue(input.isFinishing());
    }
}
