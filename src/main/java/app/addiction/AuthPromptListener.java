/*
 * Forwards login results to the static Addiction methods: a guest login calls cheakCanPlay, and an
 * authenticated login calls start.
 */
package app.addiction;

import sdk.callback.LoginListener;

class AuthPromptListener implements LoginListener {
    final AuthPrompt prompt;

    AuthPromptListener(AuthPrompt prompt) {
        this.prompt = prompt;
    }

    @Override
    public void onGuest() {
        Addiction.cheakCanPlay();
    }

    @Override
    public void onAuthentication() {
        Addiction.start();
    }
}
