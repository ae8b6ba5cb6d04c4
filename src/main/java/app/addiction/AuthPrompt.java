/*
 * Answers the guest time-limit prompt: confirming opens the authentication dialog with an
 * AuthPromptListener built around this prompt.
 */
package app.addiction;

import sdk.callback.DialogListener;
import app.dialog.AuthDialog;
import app.dialog.MessageDialog;

class AuthPrompt implements DialogListener {
    @Override
    public Boolean onOk(MessageDialog alert) {
        new AuthDialog(new AuthPromptListener(this));
        return true;
    }

    @Override
    public Boolean onCannel(MessageDialog alert) {
        return false;
    }
}
