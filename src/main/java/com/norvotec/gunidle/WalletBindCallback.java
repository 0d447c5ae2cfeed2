/*
 * Callback for a wallet bind result: success, or failure with an error code and message.
 */
package com.norvotec.gunidle;

public interface WalletBindCallback {
    void onSuccess();
    void onFailed(int errorCode, String message);
}
