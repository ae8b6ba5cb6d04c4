/*
 * Covers both paths of KengSDK.exit(). With the payment channel initialised, the game activity
 * finishes and Robolectric records the process as killed. Without it, a confirm dialog appears:
 * cancel keeps the game alive, and confirm finishes and kills it.
 */
package rentebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Process;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import rentebex.baseframe.kengsdk.R;
import rentebex.core.KengSDK;
import rentebex.example.GameActivity;

/** 16 退出：KengSDK.exit() 先交给支付通道（MiPay），否则插件，否则确认框，然后关闭 */
public class ExitTest extends KengHarness {

    @Test
    public void payPlatformExitClosesGame() {
        GameActivity game = startGame();
        // Initialising the payment channel is what sends exit to it instead of to the confirm
        // dialog.
        KengSDK.payHandler.init();
        KengSDK.getInstance().exit();
        // This exit completes asynchronously, so the main looper is run for up to 3 s before
        // checking isFinishing.
        assertTrue("游戏没有关闭", waitFor(game::isFinishing, 3000));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** 没有支付通道与退出插件：确认框，取消留在游戏，确定关闭 */
    @Test
    public void confirmDialogWithoutPayPlatform() {
        GameActivity game = startGame();
        KengSDK.getInstance().exit();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("退出游戏", ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString());
        // Cancel must close only the dialog; the activity keeps running and no kill is recorded.
        dialog.findViewById(R.id.btn_neg).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(game.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // A second exit builds a new dialog, and its confirm finishes the game synchronously,
        // without any wait.
        KengSDK.getInstance().exit();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
