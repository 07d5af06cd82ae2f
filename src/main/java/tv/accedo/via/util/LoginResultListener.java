/*
 * Callback that receives a login result code and its returned Intent data.
 */
package tv.accedo.via.util;

import android.content.Intent;

public interface LoginResultListener {
    void onLoginResult(int resultCode, Intent data);
}
