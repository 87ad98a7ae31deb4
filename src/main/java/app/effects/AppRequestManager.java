/*
 * A subclass of k_2 that makes each request builder it creates in j an AppRequestBuilder, and
 * wraps any options it stores in AppRequestOptions. The casts in k and l succeed only if the
 * superclass builds its builders through j.
 */
package app.effects;

import android.content.Context;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import e.e.a.c_2;
import e.e.a.j_2;
import e.e.a.k_2;
import e.e.a.q.l_2;
import e.e.a.q.q;
import e.e.a.t.f_2;

public class AppRequestManager extends k_2 {

    public AppRequestManager(@NonNull c_2 glide, @NonNull l_2 lifecycle,
                             @NonNull q requestTracker, @NonNull Context context) {
        super(glide, lifecycle, requestTracker, context);
    }

    @Override
    @CheckResult
    @NonNull
    public j_2 j(@NonNull Class resourceClass) {
        return new AppRequestBuilder<>(a, this, resourceClass, b);
    }

    @Override
    @NonNull
    @CheckResult
    public j_2 k() {
        return (AppRequestBuilder) super.k();
    }

    @Override
    @NonNull
    @CheckResult
    public j_2 l() {
        return (AppRequestBuilder) super.l();
    }

    @Override
    @NonNull
    @CheckResult
    public j_2 o(@DrawableRes @Nullable @RawRes Integer resourceId) {
        // This builds through l() and then J, so the extra options that J merges apply here too.
        return (AppRequestBuilder) l().J(resourceId);
    }

    @Override
    @NonNull
    @CheckResult
    public j_2 p(@Nullable String string) {
        // A String model goes through L, which calls M without merging extra options.
        return (AppRequestBuilder) l().L(string);
    }

    @Override
    public void s(@NonNull f_2 options) {
        if (options instanceof AppRequestOptions) {
            super.s(options);
        } else {
            // Any other options object is copied into a new AppRequestOptions before it is stored,
            // so this method only ever passes the subtype to the superclass.
            super.s(new AppRequestOptions().applyOptions(options));
        }
    }
}
