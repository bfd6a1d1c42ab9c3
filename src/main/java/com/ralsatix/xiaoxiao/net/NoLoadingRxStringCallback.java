/*
 * Novate string callback without a loading dialog. Before a request it shows a toast and runs
 * onCompleted when the network is unavailable. The response body is turned into a String and
 * passed to the abstract two-argument onNext, with the Call dropped.
 */
package com.ralsatix.xiaoxiao.net;

import android.content.Context;
import android.widget.Toast;

import com.tamic.novate.callback.ResponseCallback;
import com.tamic.novate.util.NetworkUtil;

import okhttp3.Call;
import okhttp3.ResponseBody;

public abstract class NoLoadingRxStringCallback extends ResponseCallback<String, ResponseBody> {
    private Context context;

    @Override
    public String onHandleResponse(ResponseBody response) throws Exception {
        // Reads the entire body and decodes it with the platform default charset.
        return new String(response.bytes());

    }

    public NoLoadingRxStringCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onNext(Object tag, Call call, String response) {
        onNext(tag, response);
    }

    @Override
    public void onStart(Object tag) {
        super.onStart(tag);
        // A null context skips the network check entirely rather than failing, so the request goes
        // ahead without the toast.
        if (context != null) {
            if (!NetworkUtil.isNetworkAvailable(context)) {
                Toast.makeText(context, "无网络连接", Toast.LENGTH_SHORT).show();
                onCompleted("");
            }
        }
    }

    @Override
    public void onCompleted(Object tag) {
        super.onCompleted(tag);
    }

    public abstract void onNext(Object tag, String response);
}
