/*
 * Callback that receives share details in a Bundle, as CircleShareListener does.
 */
package com.calsazo.education;

import android.os.Bundle;

public interface ShareInfoCallback {
    void onShareData(Bundle data);
}
