// Stand-in for afinal's AjaxCallBack (net.tsz.afinal, not served): the callback type only; the
// app's api client (com.veltafen.api.BaseApi) calls it with the answer's JSON envelope.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {
    public void onStart() {
    }

    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, String strMsg) {
    }
}
