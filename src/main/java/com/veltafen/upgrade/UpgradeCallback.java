/*
 * Receives the server's version answer for an UpgradeChecker, writing the remote version code and
 * name into that checker and closing its progress dialog. A newer remote code is announced with an
 * upgrade broadcast. Otherwise a no-upgrade broadcast is sent and the next automatic check is
 * scheduled. A missing body or data is handled as a failure.
 */
package com.veltafen.upgrade;

import android.content.Intent;
import android.widget.Toast;

import com.veltafen.common.DateUtils;
import com.veltafen.common.Logger;
import com.veltafen.meibangzaixian.R;
import com.veltafen.network.ReceiveDataWrapper;

import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class UpgradeCallback implements Callback<ReceiveDataWrapper.UpgradeResponse> {
    final UpgradeChecker upgradeChecker;

    UpgradeCallback(UpgradeChecker upgradeChecker) {
        this.upgradeChecker = upgradeChecker;
    }

    @Override
    public void onResponse(Call<ReceiveDataWrapper.UpgradeResponse> call, Response<ReceiveDataWrapper.UpgradeResponse> response) {
        if (null!=response && null!=response.body() && null!=response.body().data) {
            ReceiveDataWrapper.UpgradeResponse.UpgradeInfo info= response.body().data;

            // A version code that is not numeric text makes parseDouble throw.
            upgradeChecker.remoteVerCode = Double.parseDouble(info.android_verCode);
            upgradeChecker.remoteVerName = info.android_verName;

            int appVerCode = upgradeChecker.getVersionCode();

            Logger.info("upgrade;android_verCode:"+upgradeChecker.remoteVerCode+";appVerCode:"+appVerCode);
            upgradeChecker.getProgressDialog().dismiss();
            // getVersionCode returns -1 if the package lookup fails, in which case any remote code
            // counts as newer; for example, remote 12.0 against installed 11 broadcasts the
            // upgrade.
            if (upgradeChecker.remoteVerCode > appVerCode) {
                Intent intent = new Intent(UpgradeChecker.ACTION_UPGRADE);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra(UpgradeChecker.KEY_VER_NAME, upgradeChecker.remoteVerName);
                upgradeChecker.context.sendBroadcast(intent);
            } else {
                Intent intent = new Intent(UpgradeChecker.ACTION_NO_UPGRADE);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra(UpgradeChecker.KEY_VER_NAME, upgradeChecker.remoteVerName);
                upgradeChecker.context.sendBroadcast(intent);
                // Schedules the next automatic check that many days ahead, read from the
                // updateInterval resource.
                Date date = DateUtils.addToNow(DateUtils.UNIT_DAY, Integer.parseInt(upgradeChecker.context.getString(R.string.updateInterval)));
                String upgradeTime = DateUtils.formatDate("", date);
                upgradeChecker.saveUpdateTime(upgradeTime);
            }
        } else {
            onFailure(call, null);
        }
    }

    @Override
    public void onFailure(Call<ReceiveDataWrapper.UpgradeResponse> call, Throwable t) {
        upgradeChecker.getProgressDialog().dismiss();
        // Only a user-started check (autoCheck false) shows the network toast; automatic checks
        // fail silently.
        if (!upgradeChecker.autoCheck) {
            Toast.makeText(upgradeChecker.context, upgradeChecker.context.getString(R.string.upgrade_net_tip), Toast.LENGTH_SHORT).show();
        }
    }
}
