/*
 * A final options subtype whose overrides forward to the base class and cast the result back, so
 * chained calls keep returning AppRequestOptions. AppRequestManager.s uses applyOptions to copy
 * other options into this type. Most setters delegate straight to super; v goes through the
 * inherited w with true, i sets the flag t in place, and clone returns the copy made by the base
 * d_4.
 */
package app.effects;

import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import e.e.a.g_2;
import e.e.a.p.m;
import e.e.a.p.n;
import e.e.a.p.s;
import e.e.a.p.u.k_2;
import e.e.a.p.w.c.l_2;
import e.e.a.t.a;
import e.e.a.t.f_2;

/**
 * Each cast below throws ClassCastException if a base method returns an object whose runtime class
 * is not AppRequestOptions.
 */
public final class AppRequestOptions extends f_2 implements Cloneable {

    @CheckResult
    @NonNull
    public AppRequestOptions applyOptions(@NonNull a<?> other) {
        // This does the same merge as a(other) below through super.a, but it declares the concrete
        // return type, so callers such as AppRequestManager.s need no cast.
        return (AppRequestOptions) super.a(other);
    }

    @Override
    @CheckResult
    public a d_4() {
        // The copy from the base d_4 is cast here, so that copy must have this same runtime class.
        return (AppRequestOptions) super.d_4();
    }

    @CheckResult
    @NonNull
    @Override
    public a a(@NonNull a other) {
        return (AppRequestOptions) super.a(other);
    }

    @CheckResult
    @NonNull
    @Override
    public a c() {
        return (AppRequestOptions) super.c();
    }

    @CheckResult
    @NonNull
    @Override
    public a e(@NonNull Class resourceClass) {
        return (AppRequestOptions) super.e(resourceClass);
    }

    @CheckResult
    @NonNull
    @Override
    public a f(@NonNull k_2 diskCacheStrategy) {
        return (AppRequestOptions) super.f(diskCacheStrategy);
    }

    @CheckResult
    @NonNull
    @Override
    public a g(@NonNull l_2 downsampleStrategy) {
        return (AppRequestOptions) super.g(downsampleStrategy);
    }

    @CheckResult
    @NonNull
    @Override
    public a j() {
        return (AppRequestOptions) super.j();
    }

    @CheckResult
    @NonNull
    @Override
    public a k() {
        return (AppRequestOptions) super.k();
    }

    @CheckResult
    @NonNull
    @Override
    public a l() {
        return (AppRequestOptions) super.l();
    }

    @CheckResult
    @NonNull
    @Override
    public a n(int width, int height) {
        return (AppRequestOptions) super.n(width, height);
    }

    @CheckResult
    @NonNull
    @Override
    public a o(@DrawableRes int resourceId) {
        return (AppRequestOptions) super.o(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public a p(@Nullable Drawable drawable) {
        return (AppRequestOptions) super.p(drawable);
    }

    @CheckResult
    @NonNull
    @Override
    public a q(@NonNull g_2 priority) {
        return (AppRequestOptions) super.q(priority);
    }

    @CheckResult
    @NonNull
    @Override
    public a s(@NonNull n option, @NonNull Object value) {
        return (AppRequestOptions) super.s(option, value);
    }

    @CheckResult
    @NonNull
    @Override
    public a t(@NonNull m key) {
        return (AppRequestOptions) super.t(key);
    }

    @CheckResult
    @NonNull
    @Override
    public a u(boolean skipMemoryCache) {
        return (AppRequestOptions) super.u(skipMemoryCache);
    }

    @CheckResult
    @NonNull
    @Override
    public a v(@NonNull s transformation) {
        // It skips super.v and passes the transformation to the inherited w with true as the
        // second argument.
        return (AppRequestOptions) w(transformation, true);
    }

    @Override
    @NonNull
    public a i() {
        // It sets the inherited flag t on this object and returns it, with no copy.
        t = true;
        return this;
    }

    @Override
    @CheckResult
    public Object clone() {
        // The return type stays Object to match Object.clone, but the copy is made by the base d_4
        // rather than by Object.clone.
        return (AppRequestOptions) super.d_4();
    }

    @Override
    @NonNull
    public a b() {
        return (AppRequestOptions) super.b();
    }

    @Override
    @CheckResult
    @NonNull
    public a z(boolean enabled) {
        return (AppRequestOptions) super.z(enabled);
    }
}
