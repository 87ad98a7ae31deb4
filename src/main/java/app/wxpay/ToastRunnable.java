/*
 * Runnable that shows its stored message as a short Toast, using the Context held in h_2.j.
 */
package app.wxpay;

import android.widget.Toast;

import c.a.a.b.g.h_2;

public final class ToastRunnable implements Runnable {
    public final String message;

    public ToastRunnable(String message) {
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(h_2.j, message, Toast.LENGTH_SHORT).show();
    }
}
