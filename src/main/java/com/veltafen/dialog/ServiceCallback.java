/*
 * Handles the service-list response for ServiceListDialog: a body with data replaces the adapter's
 * rows with the returned kefu list, clearing first so a repeated load does not duplicate rows.
 */
package com.veltafen.dialog;

import com.veltafen.entity.ServiceEntity;
import com.veltafen.network.ReceiveDataWrapper;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ServiceCallback implements Callback<ReceiveDataWrapper.ServiceResponse> {
    final ServiceListDialog dialog;

    ServiceCallback(ServiceListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResponse(Call<ReceiveDataWrapper.ServiceResponse> call, Response<ReceiveDataWrapper.ServiceResponse> response) {
        // Retrofit gives a null body for non-2xx responses, so those leave the list unchanged.
        if (response.body() != null && response.body().data != null) {
            List<ServiceEntity> datas = response.body().data.kefu;
            dialog.adapter.clear();
            dialog.adapter.notifyDataSetChanged();
            dialog.adapter.addServices(datas);
            dialog.adapter.notifyDataSetChanged();
        }
    }

    /**
     * A failed request keeps the current rows and reports nothing.
     */
    @Override
    public void onFailure(Call<ReceiveDataWrapper.ServiceResponse> call, Throwable t) {
    }
}
