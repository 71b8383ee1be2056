/*
 * Acts on the choice made in the update dialog that AppUpdateListener builds. Only result index 1
 * starts installing the APK that is already downloaded. Any other index does nothing.
 */
package com.calsazo.education.util;

import com.calsazo.education.widget.DialogResultListener;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;

final class ApkInstallDialogListener implements DialogResultListener {

    /**
     * Supplies the context handed to the installer.
     */
    final AppUpdateListener updateListener;
    final File apkFile;


    ApkInstallDialogListener(AppUpdateListener updateListener, File apkFile) {
        this.updateListener = updateListener;
        this.apkFile = apkFile;
    }

    @Override
    public void onResult(int index1) {
        if(index1 == 1) UmengUpdateAgent.startInstall(updateListener.context, apkFile);
    }
}
