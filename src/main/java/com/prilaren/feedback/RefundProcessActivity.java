/*
 * Shows the refund progress list. onCreate wires the back and apply buttons and the adapter's
 * refund callback, registers a connectivity receiver and loads the list at once. When the receiver
 * reports state 1 and no load is marked busy, it loads again and unregisters itself, so that
 * reload happens once; onDestroy unregisters it if it is still held. Results arrive on a
 * ReceiverCallback, which drops them once the screen is destroyed or finishing, and otherwise
 * posts an error toast or the list update to the UI thread.
 */
package com.prilaren.feedback;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.crash.LogCallback;
import app.feedback.ui.FinishClickListener;
import app.feedback.ui.NetworkErrorToastTask;
import app.feedback.ui.OpenRefundFormListener;
import app.feedback.ui.RefundProgressTask;
import app.feedback.ui.WechatRefundCallback;
import app.feedback.ui.error.http.HttpClient;
import app.support.ImageUploader;
import app.lib.feedback.refund.NetworkReceiver;
import app.support.RefundProgressCallback;
import app.res.IdRes;
import app.res.LayoutRes;

import com.prilaren.feedback.http.response.ListRefundProgressResponse;
import com.prilaren.feedback.refund.RefundProgressAdapter;

import java.util.HashMap;

public class RefundProcessActivity extends Activity {

    public ImageView backButton;
    public RecyclerView recyclerView;
    public RefundProgressAdapter adapter;
    public TextView applyButton;

    public NetworkReceiver receiver;

    /**
     * True until onCreate sets the layout and again after onDestroy; load results that arrive
     * while it is true are dropped.
     */
    public boolean destroyed = true;
    /**
     * While set, a connectivity change does not start another load.
     */
    public boolean networkBusy = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.activity_refund_process);
        destroyed = false;

        backButton = (ImageView) findViewById(IdRes.btn_back);
        recyclerView = (RecyclerView) findViewById(IdRes.recycler_view);
        applyButton = (TextView) findViewById(IdRes.tv_apply_new);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new RefundProgressAdapter();
        recyclerView.setAdapter(adapter);

        backButton.setOnClickListener(new FinishClickListener(this));
        applyButton.setOnClickListener(new OpenRefundFormListener(this));

        adapter.refundCallback = new WechatRefundCallback(this);

        // Kept in a field so either the network callback or onDestroy can unregister it; the
        // callback nulls it so the other does not unregister again.
        receiver = new NetworkReceiver(this, receiverCallback);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver, filter);

        loadRefundProgress();
    }

    /**
     * Field initializers run during construction, before onCreate, so this listener already exists
     * when onCreate hands it to the NetworkReceiver.
     */
    public NetworkReceiver.NetworkChangeListener receiverCallback = new NetworkReceiver.NetworkChangeListener() {
        @Override
        public void onNetworkChanged(int networkState) {
            if (networkState == 1) {
                if (!networkBusy) {
                    loadRefundProgress();
                    // After the reload the receiver is unregistered and nulled, making this a
                    // single retry and leaving nothing for onDestroy to unregister.
                    if (receiver != null) {
                        unregisterReceiver(receiver);
                        receiver = null;
                    }
                }
            }
        }
    };

    public final void loadRefundProgress() {
        ImageUploader uploader = ImageUploader.getInstance();
        // The UI tasks receive this callback, not the activity, and reach the screen through its
        // activity field.
        LogCallback callback = new ReceiverCallback() {
            @Override
            public void onResult(Object o) {
                ListRefundProgressResponse response = (ListRefundProgressResponse) o;
                // Checked when the response arrives, which may be after the screen has closed; a
                // late result is dropped.
                boolean destroyedOrFinishing = destroyed ||
                        RefundProcessActivity.this.isFinishing();
                if (destroyedOrFinishing) {
                    return;
                }

                // A null response gets only the network error toast; the list is not touched.
                if (response == null) {
                    RefundProcessActivity.this.runOnUiThread(new NetworkErrorToastTask(this));
                    return;
                }
                RefundProcessActivity.this.runOnUiThread(new RefundProgressTask(this, response));
            }
        };
        // The request sends the uploader's appId and token.
        HashMap<String, String> params = new HashMap<>(2);
        params.put("appId", uploader.appId);
        params.put("token", uploader.getToken());
        HttpClient.instance.request("https://feedback-api.example/guest/list/refund/progress", params,
                new RefundProgressCallback(uploader, callback));
    }

    /** The callback of the refund list request; the UI tasks reach the screen through it. */
    public abstract class ReceiverCallback implements LogCallback<Object> {
        /**
         * Captures the enclosing activity when the callback is created, so tasks given the
         * callback can reach the screen.
         */
        public final RefundProcessActivity activity = RefundProcessActivity.this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only when the network callback has not already done so and nulled the field.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        destroyed = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A RESULT_OK result for request 1001 closes this screen as well; any other result leaves
        // it open.
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                finish();
            }
        }
    }
}
