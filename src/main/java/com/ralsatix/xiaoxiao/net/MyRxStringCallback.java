/*
 * Novate string callback that shows a loading dialog while a request runs. onStart checks the
 * network first. onHandleResponse turns the body into a String, the Call-taking onNext forwards it
 * to the abstract two-argument onNext, and onCompleted hides the dialog. The dialog is built once
 * per callback, so each request should get a new callback instance.
 */
package com.ralsatix.xiaoxiao.net;

import android.content.Context;
import android.widget.Toast;

import com.tamic.novate.callback.ResponseCallback;
import com.tamic.novate.util.NetworkUtil;

import okhttp3.Call;
import okhttp3.ResponseBody;

public abstract class MyRxStringCallback extends ResponseCallback<String, ResponseBody> {
    private Context context;
    private LoadingDialog progress;

    @Override
    public String onHandleResponse(ResponseBody response) throws Exception {
        // Reads the whole body into memory and decodes it with the platform default charset.
        return new String(response.bytes());

    }

    public MyRxStringCallback(Context context) {
        this.context = context;
        // Built from the same context, so the context must be able to host a dialog.
        progress = new LoadingDialog(context);
    }

    @Override
    public void onNext(Object tag, Call call, String response) {
        // Drops the OkHttp Call so subclasses implement only the tag-and-string form.
        onNext(tag, response);
    }

    @Override
    public void onStart(Object tag) {
        super.onStart(tag);
        if (!NetworkUtil.isNetworkAvailable(context)) {
            Toast.makeText(context, "无网络连接", Toast.LENGTH_SHORT).show();
            // With no network the dialog is never shown; calling onCompleted here still runs the
            // completion path and dismisses any dialog left open.
            onCompleted("");
        } else {
            if (progress != null) {
                // Dismissing before showing keeps a single visible dialog when the same callback
                // starts twice.
                if (progress.isShowing())
                    progress.dismiss();
                progress.show();
            }
        }
    }

    @Override
    public void onCompleted(Object tag) {
        super.onCompleted(tag);
        if (progress != null)
            if (progress.isShowing())
                progress.dismiss();
    }

    public abstract void onNext(Object tag, String response);
}
